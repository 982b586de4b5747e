/*
 * Starts UmpayPayWebActivity for an order, passing the payment URL under extra "1" and a screen
 * title under extra "0". The caller receives the outcome through onActivityResult with the given
 * requestCode.
 */
package com.torleno.zshotel.api;

import android.app.Activity;
import android.content.Intent;

import com.torleno.zshotel.R;
import com.torleno.zshotel.ui.UmpayPayWebActivity;

public final class UmpayPayLauncher {

	public static void startUmpayCreditPay(int orderId, int requestCode, Activity act) {
        // The credit and debit launchers build the same URL from orderId and differ only in the
        // title string resource.
        String url = "https://pay.company.example/umpay/WapTest" + "?id=" + String.valueOf(orderId); 

		Intent intent = new Intent(act.getApplicationContext(), UmpayPayWebActivity.class);
		intent.putExtra("1", url);
		String title = act.getString(R.string.pay_umpay_credit);
		intent.putExtra("0", title);
		act.startActivityForResult(intent, requestCode);
	}

	public static void startUmpayDebitPay(int orderId, int requestCode, Activity act) {
        String url = "https://pay.company.example/umpay/WapTest" + "?id=" + String.valueOf(orderId); 

		Intent intent = new Intent(act.getApplicationContext(), UmpayPayWebActivity.class);
		intent.putExtra("1", url);
		String title = act.getString(R.string.pay_umpay_debit);
		intent.putExtra("0", title);
		act.startActivityForResult(intent, requestCode);
	};

}
