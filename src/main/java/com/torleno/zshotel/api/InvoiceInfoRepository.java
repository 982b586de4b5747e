/*
 * Lists, creates and deletes the user's saved invoice headers through ApiCall. Each call gets a
 * fresh default result from the shared InvoiceInfoModel instance and returns it as a failure when
 * offline or on an unusable reply.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.InvoiceInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's saved invoice headers.
 */
public final class InvoiceInfoRepository {
	private static InvoiceInfoModel model = new InvoiceInfoModel();

	public static InvoiceInfoModel.InvoiceInfoListResult listInvoiceInfos(Context context) {
		// An empty argument map, so the list has no paging.
		return ApiCall.get("/InvoiceInfos/List", new HashMap<String, String>(),
				model.new InvoiceInfoListResult(), InvoiceInfoModel.InvoiceInfoListResult.class, context);
	}

	public static InvoiceInfoModel.InvoiceInfoCreateResult createInvoiceInfo(String contactName,
			String address, String headerName, String phoneNumber, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		// These four keys are written by hand rather than mapped from a model object, so their
		// spelling is what the server receives.
		args.put("ContactName", contactName);
		args.put("Address", address);
		args.put("HeaderName", headerName);
		args.put("PhoneNumber", phoneNumber);
		return ApiCall.post("/InvoiceInfos/Create", args, model.new InvoiceInfoCreateResult(),
				InvoiceInfoModel.InvoiceInfoCreateResult.class, context);
	}

	public static InvoiceInfoModel.InvoiceInfoDeleteResult deleteInvoiceInfo(int id, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("id", String.valueOf(id));
		return ApiCall.post("/InvoiceInfos/Delete", args, model.new InvoiceInfoDeleteResult(),
				InvoiceInfoModel.InvoiceInfoDeleteResult.class, context);
	}
}
