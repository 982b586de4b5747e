/*
 * Caches an invoice row's four text views; it is kept as the row's tag so reuse avoids lookups.
 */
package com.torleno.zshotel.ui;

import android.widget.TextView;

final class InvoiceItemViewHolder {

	final InvoiceItemAdapter adapter;

	InvoiceItemViewHolder(InvoiceItemAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView headerNameView;
	public TextView addressView;
	public TextView contactNameView;
	public TextView phoneView;
}
