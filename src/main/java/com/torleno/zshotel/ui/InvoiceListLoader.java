/*
 * Fetches the invoice header list from the /InvoiceInfos/List path with no parameters, parses the
 * JSON into an InvoiceInfoListResult and posts it as message 0 to the fragment's handler.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoListResult;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;

class InvoiceListLoader implements Runnable {

	final InvoiceListFragment fragment;

	InvoiceListLoader(InvoiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		
		String json = HttpUtil.getJsonWithParams("/InvoiceInfos/List", new HashMap<String,String>());
		InvoiceInfoListResult result = JsonUtil.fromJson(json, InvoiceInfoListResult.class);
								
		Message msg = this.fragment.handler.obtainMessage(0);
		msg.obj = result;
		msg.sendToTarget();
	}
}
