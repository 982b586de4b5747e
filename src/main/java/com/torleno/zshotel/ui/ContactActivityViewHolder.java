/*
 * Caches one contact row's three text views; it is stored as the row's tag so reused rows skip
 * lookups.
 */
package com.torleno.zshotel.ui;

import android.widget.TextView;

final class ContactActivityViewHolder {

	final ContactAdapter adapter;

	ContactActivityViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView realNameView;
	public TextView idDescView;
	public TextView mobileView;
}
