package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoCreateResult;
import com.torleno.zshotel.api.InvoiceInfoRepository;

/**
 * Creates an invoice from the form fields last stored by InvoiceFormSubmitListener.
 */
class InvoiceCreateTask implements Runnable {
	final InvoiceActivity activity;
	InvoiceCreateTask(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
			
		// Create an invoice from the form fields
		InvoiceInfoCreateResult result = InvoiceInfoRepository.createInvoiceInfo(
				activity.contactName,
				activity.address,
				activity.headerName,
				activity.phoneNumber,
				activity.getApplicationContext());
			
		// What code 1 routes to the create branch of InvoiceResultHandler.
		Message msg = activity.uiHandler.obtainMessage(1);
		msg.obj = result;
		msg.sendToTarget();
	}
}
