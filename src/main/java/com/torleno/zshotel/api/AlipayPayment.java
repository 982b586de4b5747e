/*
 * Opens the Alipay WAP trade page for a booking order in AlipayWebActivity, started for a result
 * under requestCode; AlipayResultHandler uses the static tag, context and dismissProgress.
 */
package com.torleno.zshotel.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torleno.zshotel.ui.AlipayWebActivity;
import com.torleno.zshotel.net.ApiConfig;

public class AlipayPayment {

	static String tag = "AlipayController";

	private static Handler resultHandler = new AlipayResultHandler();

	static Context context = null;

	// 进度条
	private static ProgressDialog progressDialog = null;

	// 隐藏ProgressDialog
	static void dismissProgress() {

		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 启动支付
	public static void startPayment(int bookingOrderId, int requestCode,
			Activity activity) {
		
		// 拼出url
		String zhifubaoUrl = ApiConfig.getInstance().getApiBaseUrl() + "/AlipayWap/Trade?";

		zhifubaoUrl += "id=" + String.valueOf(bookingOrderId);

		Intent intent = new Intent(activity.getApplicationContext(),
				AlipayWebActivity.class);
		// For order 57 the url ends in "/AlipayWap/Trade?id=57", and the web activity gets it
		// under the extra key "1".
		intent.putExtra("1", zhifubaoUrl);
		activity.startActivityForResult(intent, requestCode);
	}
}
