/*
 * Shows BookActivity's invoice panel while the switch is checked and hides it when unchecked, so
 * the panel always follows the switch state.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.CompoundButton;

class InvoicePanelToggleListener implements CompoundButton.OnCheckedChangeListener {
    final BookActivity activity;
    InvoicePanelToggleListener(BookActivity book) {
        activity = book;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE, unlike INVISIBLE, also frees the panel's layout space when unchecked.
        if (isChecked) {
            activity.invoicePanel.setVisibility(View.VISIBLE);
        }
        else {
            activity.invoicePanel.setVisibility(View.GONE);
        }
    }
}
