package com.torleno.zshotel.ui;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final AccountFragment holder;
    PopupCloseClickListener(AccountFragment holder) {
        this.holder = holder;
    }
    /**
     * Assumes the holder has already shown and stored sharePopup.
     */
    public void onClick(View view) {
        holder.sharePopup.dismiss();
    }
}
