package com.torleno.zshotel.ui;

import android.content.DialogInterface;

import com.torleno.zshotel.service.UpdateDownloader;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainResultHandler handler;
    UpdateConfirmListener(MainResultHandler handler){
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Start downloading the update
        UpdateDownloader downloader = UpdateDownloader.getInstance(null);
        // The download starts from the shared UpdateDownloader. The dialog closes by itself after
        // a button click.
        downloader.downloadUpdate();
    }
}
