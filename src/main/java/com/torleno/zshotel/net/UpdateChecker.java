/*
 * Reports whether an app update is available. It asks the api-package UpdateChecker only when
 * NetworkUtils.isMobile returns false; otherwise it returns false.
 */
package com.torleno.zshotel.net;

import android.app.Activity;

import com.torleno.zshotel.model.UpdateInfo;

public class UpdateChecker {
					
	public static boolean hasUpdate(Activity activity) {
		
		boolean hasUpdate = false;

		if (!NetworkUtils.isMobile(activity)) {
			UpdateInfo updateInfo = com.torleno.zshotel.api.UpdateChecker.getInstance(activity)
					.getUpdateInfo(false);

			// A null answer is replaced by a fresh UpdateInfo carrying an error message, so the
			// Successed check below never reads null.
			if (updateInfo == null) {
				updateInfo = new UpdateInfo();
				updateInfo.ErrorMessage = "发生错误";
			}

			if (updateInfo.Successed) {
				hasUpdate = com.torleno.zshotel.api.UpdateChecker.getInstance(activity).isUpdateAvailable();
			} 
		} 
		return hasUpdate;
	}
}
