/*
 * Deletes the activity's selectedContact through ContactRepository only while UserSession reports
 * a logon, and posts message 2 on every path.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.ContactModel.ContactItemDeleteResult;
import com.torleno.zshotel.api.ContactRepository;
import com.torleno.zshotel.api.UserSession;

class ContactDeleteTask implements Runnable {
	
	final ContactActivity activity;
	
	ContactDeleteTask(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The message is taken first so it is sent in every case; when not logged on, or after an
		// exception, its obj stays null and ContactHandler shows its fallback text.
		Message msg = this.activity.handler.obtainMessage(2);						

		ContactItemDeleteResult result = null;

		try {
			if(UserSession.getInstance(this.activity.getApplicationContext()).isLogon()) {
				result = ContactRepository.deleteContact(this.activity.selectedContact.Id, this.activity.getApplicationContext());
			}
			
		}catch(Exception ex) {
			ex.printStackTrace();
		}

		msg.obj = result;
		msg.sendToTarget();
	}
}
