/*
 * Creates the contact held in activity.editingContact through ContactRepository and posts the
 * result as message 1, which ContactHandler toasts and follows with a reload or a reopened form.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.ContactModel.ContactItemCreateResult;
import com.torleno.zshotel.api.ContactRepository;

class ContactCreateTask implements Runnable {

	final ContactActivity activity;

	ContactCreateTask(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 服务器端的处理
		ContactItemCreateResult result = ContactRepository.createContact(activity.editingContact, activity.getApplicationContext());
		Message msg = activity.handler.obtainMessage(1);
		msg.obj = result;
		msg.sendToTarget();
	}
}
