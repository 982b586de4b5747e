/*
 * Dismisses the owning AccountFragment's share popup when the view it is attached to is clicked.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class AccountShareBgClickListener implements View.OnClickListener {
    final AccountFragment owner;

    AccountShareBgClickListener(AccountFragment a) {
        owner = a;
    }

    @Override
    public void onClick(View v) {
        // Assumes sharePopup exists before this listener fires.
        owner.sharePopup.dismiss();
    }
}
