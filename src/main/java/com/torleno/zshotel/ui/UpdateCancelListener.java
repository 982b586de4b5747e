/*
 * Handles the update dialog's negative button by cancelling the dialog; no download is started.
 */
package com.torleno.zshotel.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final MainResultHandler handler;
    UpdateCancelListener(MainResultHandler handler){
        this.handler = handler;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
