/*
 * Cancel button of the update dialog; calling cancel() closes it and fires any cancel listener set
 * on the dialog.
 */
package com.torleno.zshotel.ui;

import android.content.DialogInterface;

class OnUpdateCancelListener implements DialogInterface.OnClickListener {
    final AccountFragmentHandler outer;
    OnUpdateCancelListener(AccountFragmentHandler handler) {
        outer = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
