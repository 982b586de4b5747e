/*
 * Lists, creates and deletes the user's saved guests through ApiCall. Listing is a GET carrying a
 * page index, creating posts the contact's fields as JsonUtil.toParamMap maps them, and deleting
 * posts the id. Each call gets a fresh default result built from the shared ContactModel instance,
 * and that default comes back unchanged when offline or when the reply is missing or unparsable.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.net.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's saved guests.
 */
public final class ContactRepository {
	private static ContactModel model = new ContactModel();

	public static ContactModel.ContactsListResult listContacts(int pageIndex, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageIndex", String.valueOf(pageIndex));
		return ApiCall.get("/UserGuests/List", args, model.new ContactsListResult(),
				ContactModel.ContactsListResult.class, context);
	}

	public static ContactModel.ContactItemCreateResult createContact(
			ContactModel.ContactItemModel contact, Context context) {
		return ApiCall.post("/UserGuests/Create", JsonUtil.toParamMap(contact),
				model.new ContactItemCreateResult(), ContactModel.ContactItemCreateResult.class, context);
	}

	/**
	 * The id is the contact's Id as returned by listContacts.
	 */
	public static ContactModel.ContactItemDeleteResult deleteContact(int id, Context context) {
		Map<String, String> args = new HashMap<String, String>();
		args.put("id", String.valueOf(id));
		return ApiCall.post("/UserGuests/Delete", args, model.new ContactItemDeleteResult(),
				ContactModel.ContactItemDeleteResult.class, context);
	}
}
