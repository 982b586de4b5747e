/*
 * Applies the invoice list result from InvoiceListLoader on the handler's looper. On success it
 * appends the items to the fragment's list, refreshes the adapter and swaps the loading view for
 * content. On failure it toasts the result's error text. The fragment is held weakly, and only
 * message code 0 is handled.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class InvoiceHandler extends Handler {
	
	WeakReference<InvoiceListFragment> fragmentRef;
	
	InvoiceHandler(InvoiceListFragment fragment) {
		this.fragmentRef = new WeakReference<InvoiceListFragment>(fragment);
	}
	
	@Override
	public void handleMessage(Message msg) {
		InvoiceListFragment fragment = this.fragmentRef.get();
		if(fragment == null) {
			return;
		}
		switch (msg.what) {
		case 0: {
				// A null obj does nothing, which leaves the loading view on screen.
				if(msg.obj != null) {
					InvoiceInfoListResult result = (InvoiceInfoListResult)msg.obj;
					if(result != null && result.Successed) {
						//正常的结果
						List<InvoiceInfoItemModel> items = result.Data;
						if(items == null) {
							items = new ArrayList<InvoiceInfoItemModel>();								
						}
							
						fragment.invoiceItems.addAll(items);
						fragment.adapter.notifyDataSetChanged();
						fragment.showContent();
					} else {
						Toast.makeText(fragment.getActivity().getApplicationContext(), result.ErrorMessage, Toast.LENGTH_SHORT).show();								
					}
				}
			}
			break;
		default:
			break;
		}				
	}
}
