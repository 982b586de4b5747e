/*
 * Fetches the contact list through ContactRepository, passing 1 and the application context, and
 * hands the result to the activity's handler as message 0, where ContactHandler appends it to the
 * list.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.ContactModel.ContactsListResult;
import com.torleno.zshotel.api.ContactRepository;

class ContactActivityListLoader implements Runnable {

	final ContactActivity activity;

	ContactActivityListLoader(ContactActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		ContactsListResult list = ContactRepository.listContacts(1, activity.getApplicationContext());

		Message msg = activity.handler.obtainMessage(0);
		msg.obj = list;
		msg.sendToTarget();
	}
}
