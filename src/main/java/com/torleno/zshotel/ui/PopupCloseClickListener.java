package com.torleno.zshotel.ui;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final AccountFragment fragment;
    PopupCloseClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Assumes the fragment has already shown and stored sharePopup.
     */
    public void onClick(View view) {
        fragment.sharePopup.dismiss();
    }
}
