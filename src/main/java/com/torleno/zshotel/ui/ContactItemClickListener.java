/*
 * Forwards a tapped contact row to the fragment's selectListener, passing the adapter item at that
 * position cast to ContactItemModel. When no listener is set, the tap is ignored.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.torleno.zshotel.model.ContactModel.ContactItemModel;

class ContactItemClickListener implements OnItemClickListener {
	final ContactSelectFragment fragment;

	ContactItemClickListener(ContactSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(fragment.selectListener != null) {
			fragment.selectListener.onContactSelected((ContactItemModel)parent.getItemAtPosition(position));
		}
	}
}
