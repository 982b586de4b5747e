package com.torleno.zshotel.ui;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
    final AccountFragment owner;

    PopupDismissListener2(AccountFragment a) {
        owner = a;
    }

    @Override
    public void onClick(View v) {
        // Assumes sharePopup exists before this listener fires.
        owner.sharePopup.dismiss();
    }
}
