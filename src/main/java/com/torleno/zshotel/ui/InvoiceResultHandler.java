package com.torleno.zshotel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoCreateResult;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoDeleteResult;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * UI update handler
 * 
 * <h4>Note</h4>
 * 
 * <p>
 * <ul>
 * <li>Handler can process the message requests in a Looper's message queue. Each handler instances
 *  are associated with a single thread and that thread's message queue.
 * <li>When a new handler is created, it is bound to a looper of current thread. the message (or a Runnable)
 *  can be delivered through the new hanlder.
 * </ul>
 */
class InvoiceResultHandler extends Handler {

	/**
	 * Held weakly so pending messages do not keep a finished activity alive. Messages arriving
	 * after it is collected are dropped.
	 */
	WeakReference<InvoiceActivity> activityRef;
	InvoiceResultHandler(InvoiceActivity activity) {
		activityRef = new WeakReference<InvoiceActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		Context ctx = null;
		String msgText = null;
		InvoiceActivity activity = activityRef.get();
		if (activity == null)
			return;

		// What codes are 0 for list, 1 for create and 2 for delete, matching the tasks that post
		// them.
		switch(msg.what) {

		case 0: {

			InvoiceInfoListResult result = (InvoiceInfoListResult) msg.obj;
			// A null list result shows nothing here, unlike create and delete, which show a
			// generic error.
			if (result != null && result.Successed) {

				// Add invoices
				List<InvoiceInfoItemModel> invoices = result.Data != null ? result.Data : new ArrayList<InvoiceInfoItemModel>();
				// Appends to the existing list rather than replacing it. Null Data counts as
				// empty.
				activity.invoices.addAll(invoices);
				activity.invoiceAdapter.notifyDataSetChanged();

				// Show content
				activity.showContent();
			} else if (msg.obj != null) {

				// Show error message if any
				Toast.makeText(activity.getApplicationContext(), 
						result.ErrorMessage, Toast.LENGTH_SHORT).show();
			}
			
		} // case 0:
		break;
		case 1: {

			InvoiceInfoCreateResult result = null;
			if(msg.obj != null) {

				result = (InvoiceInfoCreateResult) msg.obj;
				if(result != null && result.Successed) {

					msgText = "添加成功";

					// Load the list again, so the new header shows
					activity.invoices.clear();
					activity.invoiceAdapter.notifyDataSetChanged();
					activity.startLoading();
				}
				else {

					msgText = result.ErrorMessage;
				}
			}
			else {

				msgText = "发生错误";
			}

			// Show message
			ctx = activity.getApplicationContext();
			Toast.makeText(ctx, msgText, Toast.LENGTH_SHORT).show();
				
		} // case 1:
		break;
		case 2: {

			InvoiceInfoDeleteResult result = null;
			if(msg.obj != null) {

				result = (InvoiceInfoDeleteResult) msg.obj;
				if(result != null && result.Successed) {

					msgText = "删除成功";

					// Remove this data line from main ListView
					if(activity.invoiceList != null && activity.invoiceAdapter != null && activity.selectedPosition != -1) {

						// A selectedPosition of -1 means no row is selected. Resetting it stops a
						// later delete result from removing another row.
						activity.invoices.remove(activity.selectedPosition);

						// Reset selected item position
						activity.selectedPosition = -1;

						activity.invoiceAdapter.notifyDataSetChanged();
					}
				}
				else {

					msgText = result.ErrorMessage;
				}
			}
			else {

				msgText = "发生错误";
			}

			// Show message
			ctx = activity.getApplicationContext();
			Toast.makeText(ctx, msgText, Toast.LENGTH_SHORT).show();
		} // case 2:
		break;

		} // switch(msg.what)
	}
}
