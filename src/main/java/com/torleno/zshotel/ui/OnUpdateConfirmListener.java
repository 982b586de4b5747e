/*
 * Update button of the update dialog: starts the download through UpdateChecker, passing a null
 * context to getInstance; AlertDialog closes itself after the button click.
 */
package com.torleno.zshotel.ui;

import android.content.DialogInterface;

import com.torleno.zshotel.api.UpdateChecker;

class OnUpdateConfirmListener implements DialogInterface.OnClickListener {
    final AccountFragmentHandler outer;
    OnUpdateConfirmListener(AccountFragmentHandler handler) {
        outer = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateChecker.getInstance(null).downloadUpdate();
    }
}
