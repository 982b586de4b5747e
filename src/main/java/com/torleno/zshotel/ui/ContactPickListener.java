/*
 * Opens the system picker for contact phone numbers on RegisterActivity.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class ContactPickListener implements View.OnClickListener {

	final RegisterActivity activity;
	
	ContactPickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		// Request code 0 is what RegisterActivity.onActivityResult receives with the picked phone
		// entry.
		activity.startActivityForResult(intent, 0);
	}
}
