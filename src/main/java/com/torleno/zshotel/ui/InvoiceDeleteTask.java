/*
 * Deletes the selected invoice on the server and posts the outcome as message code 2, which
 * InvoiceResultHandler turns into a toast and, on success, a list removal.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoDeleteResult;
import com.torleno.zshotel.api.InvoiceInfoRepository;
import com.torleno.zshotel.api.UserSession;

class InvoiceDeleteTask implements Runnable {
	final InvoiceActivity activity;
	InvoiceDeleteTask(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Message msg = activity.uiHandler.obtainMessage(2);
		InvoiceInfoDeleteResult result = null;

		try {

			UserSession session = UserSession.getInstance(activity.getApplicationContext());
			// The message still goes out when the session is not logged on or the call throws, and
			// it then carries null.
			if(session.isLogon())
				result = InvoiceInfoRepository.deleteInvoiceInfo(activity.selectedInvoice.Id, activity.getApplicationContext());
		}
		catch(Exception e) {

			e.printStackTrace();
		}

		msg.obj = result;
		msg.sendToTarget();
	}
}
