package com.torleno.zshotel.ui;

import android.content.DialogInterface;

import com.torleno.zshotel.api.UpdateChecker;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainResultHandler handler;
    UpdateConfirmListener(MainResultHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start downloading the update
        UpdateChecker downloader = UpdateChecker.getInstance(null);
        // The download starts from the shared UpdateChecker. The dialog closes by itself after
        // a button click.
        downloader.downloadUpdate();
    }
}
