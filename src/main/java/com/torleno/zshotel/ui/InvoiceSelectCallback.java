/*
 * Passes an invoice chosen through OnItemSelectedListener straight to the booking activity's
 * fillInvoice method.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;

class InvoiceSelectCallback implements OnItemSelectedListener {
	final BookActivity activity;

	InvoiceSelectCallback(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(InvoiceInfoItemModel invoice) {
		activity.fillInvoice(invoice);
	}
}
