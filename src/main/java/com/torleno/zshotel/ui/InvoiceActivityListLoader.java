/*
 * Fetches the invoice list from InvoiceInfoRepository and sends the result to the activity's
 * uiHandler as code 0, the code InvoiceResultHandler handles as a list load.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoListResult;
import com.torleno.zshotel.api.InvoiceInfoRepository;

class InvoiceActivityListLoader implements Runnable {
	final InvoiceActivity activity;
	InvoiceActivityListLoader(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Fetch invoices
		InvoiceInfoListResult result = InvoiceInfoRepository.listInvoiceInfos(activity.getApplicationContext());
			
		Message msg = activity.uiHandler.obtainMessage(0);
		msg.obj = result;
		msg.sendToTarget();
	}
}
