/*
 * Runs on a worker thread. It calls ContactRepository.listContacts with 1 and the application
 * context, then sends the result as message 0 to fragment.handler. The fragment must still have
 * its activity when run() executes.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.api.ContactRepository;
import com.torleno.zshotel.model.ContactModel.ContactsListResult;

class ContactListLoader implements Runnable {
	final ContactSelectFragment fragment;

	ContactListLoader(ContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ContactsListResult result = ContactRepository.listContacts(1, fragment.getActivity().getApplicationContext());

		Message msg = fragment.handler.obtainMessage(0);
		msg.obj = result;
		msg.sendToTarget();
	}
}
