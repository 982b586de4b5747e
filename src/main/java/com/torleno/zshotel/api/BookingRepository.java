/*
 * Sends booking calls through ApiCall: new orders posted to /Booking/NewOrder or
 * /contracts/NewOrder, payment info for an existing order, and payment from the credit line. Each
 * method builds a string map of arguments and passes a fresh result object as the failure default,
 * so it returns either that default or the parsed reply. New-order requests go through
 * toFlatParams so that nested guest, card and invoice objects reach the server as dotted keys.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public final class BookingRepository {
	/**
	 * BookingModel declares no fields, so this shared instance only serves as the enclosing object
	 * that model.new needs to build the inner result classes.
	 */
	private static BookingModel model = new BookingModel();

	public static BookingModel.BookingNewOrderResult createNewOrder(
			BookingModel.BookingNewOrderRequest request, Context context) {
		// A new default result is made per call because ApiCall writes Successed and ErrorMessage
		// into the object it is given.
		return ApiCall.post("/Booking/NewOrder", toFlatParams(request),
				model.new BookingNewOrderResult(), BookingModel.BookingNewOrderResult.class, context);
	}

	public static BookingModel.BookingNewOrderResult createContractOrder(
			BookingModel.BookingNewOrderRequest request, Context context) {
		// Same body and flattening as createNewOrder; only the server path differs.
		return ApiCall.post("/contracts/NewOrder", toFlatParams(request),
				model.new BookingNewOrderResult(), BookingModel.BookingNewOrderResult.class, context);
	}

	/**
	 * Fetches an existing order with its Sign for the given payment gateway.
	 */
	public static BookingModel.BookingNewOrderResult fetchPayInfo(int orderId, int gateWayType,
			Context context) {
		// Ids go out as decimal strings, and the keys are sent with the casing written here.
		Map<String, String> args = new HashMap<String, String>();
		args.put("orderId", String.valueOf(orderId));
		args.put("GateWayType", String.valueOf(gateWayType));
		return ApiCall.post("/Booking/PayInfo", args, model.new BookingNewOrderResult(),
				BookingModel.BookingNewOrderResult.class, context);
	}

	public static BookingModel.PayWithCreditLineResult payWithCreditLine(int orderId, String orderNo,
			String password, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("orderId", String.valueOf(orderId));
		args.put("orderNo", orderNo);
		args.put("password", password);
		return ApiCall.post("/Booking/PayWithCreditLine", args, model.new PayWithCreditLineResult(),
				BookingModel.PayWithCreditLineResult.class, context);
	}

	/**
	 * The request's fields, with each nested guest, card or invoice object sent as its own fields
	 * under the parent's name: GuestInfo.GuestName=...
	 */
	private static Map<String, String> toFlatParams(BookingModel.BookingNewOrderRequest request) {
		// Nested objects are handled below, so this map holds only what toParamMap gives for the
		// request's own fields.
		Map<String, String> params = JsonUtil.toParamMap(request);
		// This array and names are parallel: index i pairs an object with its key prefix, so their
		// order must match.
		Object[] nested = { request.GuestInfo, request.GuestInfo2, request.GuestInfo3,
				request.GuestInfo4, request.CreditCardInfo, request.InvoiceInfo };
		String[] names = { "GuestInfo", "GuestInfo2", "GuestInfo3", "GuestInfo4", "CreditCardInfo",
				"InvoiceInfo" };
		for (int i = 0; i < names.length; i++) {
			// Any top-level entry under the nested object's name is dropped so the object is sent
			// only in dotted form, and a null object sends nothing. For example, GuestInfo with
			// GuestName "A" and Mobile "1" becomes GuestInfo.GuestName=A and GuestInfo.Mobile=1.
			params.remove(names[i]);
			if (nested[i] != null) {
				for (Map.Entry<String, String> entry : JsonUtil.toParamMap(nested[i]).entrySet()) {
					// The outer-instance field (this$0) stays out, as HttpUtil leaves it out at the top.
					if (!entry.getKey().startsWith("this$")) {
						params.put(names[i] + "." + entry.getKey(), entry.getValue());
					}
				}
			}
		}
		return params;
	}
}
