/*
 * Each click builds a fresh ContactItemModel from the form text as it reads at that moment, so
 * values from an earlier attempt are never carried over.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torleno.zshotel.R;

/**
 * Reads the add-contact form into a new editingContact, then saves it and hides the form.
 */
class ContactSaveListener implements View.OnClickListener {

	final ContactActivity activity;

	ContactSaveListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The model is an inner class, so it is created through the activity's contactModel
		// instance.
		activity.editingContact = activity.contactModel.new ContactItemModel();

		EditText socialtyIdInput = (EditText) activity.addViewWrapper.findViewById(R.id.contact_add_socialty_id);
		activity.editingContact.SocialtyId = socialtyIdInput.getText().toString();

		TextView socialtyIdTypeView = (TextView) activity.addViewWrapper.findViewById(R.id.contact_add_socialty_id_type);
		// The ID type comes from a label view rather than an input, and its displayed text is
		// stored as it is.
		activity.editingContact.SocialtyIdType = socialtyIdTypeView.getText().toString();

		EditText mobileInput = (EditText) activity.addViewWrapper.findViewById(R.id.contact_add_mobile);
		activity.editingContact.Mobile = mobileInput.getText().toString();

		EditText realNameInput = (EditText) activity.addViewWrapper.findViewById(R.id.contact_add_real_name);
		activity.editingContact.RealName = realNameInput.getText().toString();

		activity.editingContact.Email = "";

		// Every field is set before saveContact runs.
		activity.saveContact();
		// The form is hidden once saveContact returns, whatever the outcome; ContactHandler
		// reopens it if the create fails.
		activity.setAddViewVisible(false);
	}
}
