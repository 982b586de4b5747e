/*
 * Applies the contact-list result to ContactSelectFragment on the handler's thread. On success,
 * the contacts are appended to fragment.contacts, the adapter is notified and the content replaces
 * the spinner. A null Data list counts as empty, so the content still shows.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torleno.zshotel.model.ContactModel.ContactItemModel;
import com.torleno.zshotel.model.ContactModel.ContactsListResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ContactListHandler extends Handler {
	/**
	 * Held weakly so a pending message does not keep a destroyed fragment alive. If the fragment
	 * is gone, the message is ignored.
	 */
	WeakReference<ContactSelectFragment> fragmentRef;

	ContactListHandler(ContactSelectFragment fragment) {
		this.fragmentRef = new WeakReference<ContactSelectFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ContactSelectFragment fragment = fragmentRef.get();
		if(fragment == null) {
			return;
		}

		switch (msg.what) {
			case 0: {
				String errorMessage = null;
				if(msg.obj != null) {
					ContactsListResult result = (ContactsListResult)msg.obj;
					if (result != null && result.Successed) {
						List<ContactItemModel> contacts = result.Data;
						if(contacts == null) {
							contacts = new ArrayList<ContactItemModel>();
						}
						// Rows are appended to the list the adapter reads, and
						// notifyDataSetChanged then redraws the ListView.
						fragment.contacts.addAll(contacts);
						fragment.adapter.notifyDataSetChanged();
						fragment.showContent();
					} else {
						errorMessage = result.ErrorMessage;
					}
				} else {
					// A message with no result object gets a fixed generic error text.
					errorMessage = "发生错误";
				}

				// On failure the spinner gives way to the list, and a toast is shown while the
				// fragment still has its activity.
				if(errorMessage != null) {
					fragment.showContent();
					if(fragment.getActivity() != null) {
						Toast.makeText(fragment.getActivity().getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}
}
