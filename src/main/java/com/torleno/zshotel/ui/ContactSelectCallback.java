/*
 * Connects the contact selector to the booking screen by handing the chosen contact straight to
 * activity.fillContact.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.model.ContactModel.ContactItemModel;

class ContactSelectCallback implements ContactSelectListener {
	final BookActivity activity;

	ContactSelectCallback(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactSelected(ContactItemModel contact) {
		activity.fillContact(contact);
	}
}
