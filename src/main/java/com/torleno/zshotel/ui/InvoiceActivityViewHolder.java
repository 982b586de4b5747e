package com.torleno.zshotel.ui;

import android.widget.TextView;

/**
 * List Item View Holder (To reduce the query cost, speq up operation)
 */
final class InvoiceActivityViewHolder {

	final InvoiceActivityAdapter adapter;
	InvoiceActivityViewHolder(InvoiceActivityAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Looked up once per inflated row and reused while that row is recycled.
	 */
	public TextView headerName;
	public TextView address;
	public TextView contactName;
	public TextView phone;
	
}
