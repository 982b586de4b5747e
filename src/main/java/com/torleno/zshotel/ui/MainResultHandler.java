/*
 * Handles main-screen messages for MainActivity through a weak reference, so a pending message
 * does nothing once the activity has been collected. Code 0 offers an update dialog whose buttons
 * use UpdateConfirmListener and UpdateCancelListener. Code 1 restarts the app.
 */
package com.torleno.zshotel.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.R;

import java.lang.ref.WeakReference;

class MainResultHandler extends Handler {

	WeakReference<MainActivity> activityRef;
	MainResultHandler(MainActivity activity) {
		activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = activityRef.get();
		if(activity != null) {

			switch(msg.what) {
			case 0: {

				// Show update dialog
				boolean isUpdateFound = (Boolean) msg.obj;
				if(isUpdateFound) {

					String message = activity.getString(R.string.personal_center_others_update_result_found);
					AlertDialog.Builder alert = new AlertDialog.Builder(activity);
					alert.setMessage(message);
					alert.setPositiveButton(R.string.personal_center_others_update_result_btn_update, new UpdateConfirmListener(this));
					alert.setNegativeButton(R.string.personal_center_others_update_result_btn_cancel, new UpdateCancelListener(this));
					alert.setCancelable(true);

					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}

			} break;

			// Code 1 matches what MainPollTask sends when the session role name no longer equals
			// currentCompanyType.
			case 1: {//Deal with the company type change.
				if(activity != null){

					activity.restartApp();
				}
			} break;
			}
		}
	}
}
