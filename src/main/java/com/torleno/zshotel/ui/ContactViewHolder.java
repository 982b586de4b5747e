/*
 * Caches one contact row's three text views, so getView can skip findViewById when a row is
 * recycled.
 */
package com.torleno.zshotel.ui;

import android.widget.TextView;

final class ContactViewHolder {
	public TextView realNameText;
	public TextView mobileText;
	public TextView idDescText;
	final ContactListAdapter adapter;

	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
