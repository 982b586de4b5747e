/*
 * Lists, creates and deletes the user's saved credit cards through ApiCall. Listing is a GET
 * carrying a page index, creating posts the card's fields as JsonUtil.toParamMap maps them, and
 * deleting posts the id. Each call gets a fresh default result from the shared CreditCardModel
 * instance, so offline or unparsable replies come back as a failed result rather than null.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.CreditCardModel;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's saved credit cards.
 */
public final class CreditCardRepository {
	private static CreditCardModel model = new CreditCardModel();

	public static CreditCardModel.CreditCardItemListResult listCreditCards(int pageIndex,
			Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(pageIndex));
		return ApiCall.get("/CreditCards/List", args, model.new CreditCardItemListResult(),
				CreditCardModel.CreditCardItemListResult.class, context);
	}

	public static CreditCardModel.CreditCardItemCreateResult createCreditCard(
			CreditCardModel.CreditCardItemModel card, Context context) {
		return ApiCall.post("/CreditCards/Create", JsonUtil.toParamMap(card),
				model.new CreditCardItemCreateResult(), CreditCardModel.CreditCardItemCreateResult.class,
				context);
	}

	public static CreditCardModel.CreditCardItemDeleteResult deleteCreditCard(int id, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("id", String.valueOf(id));
		return ApiCall.post("/CreditCards/Delete", args, model.new CreditCardItemDeleteResult(),
				CreditCardModel.CreditCardItemDeleteResult.class, context);
	}
}
