/*
 * Hides the add-contact form on click without reading its inputs or touching editingContact.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class ContactCancelListener implements View.OnClickListener {

	final ContactActivity activity;

	ContactCancelListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.setAddViewVisible(false);
	}
}
