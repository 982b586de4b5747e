/*
 * Callback that receives the contact the user picks in ContactSelectFragment.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.model.ContactModel.ContactItemModel;

public interface ContactSelectListener {
	void onContactSelected(ContactItemModel contact);
}
