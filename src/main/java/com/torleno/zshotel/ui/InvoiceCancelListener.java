/*
 * Closes the add-invoice form without saving anything: the add button gets its add icon back, the
 * form is hidden and the invoice list is shown again.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.ImageButton;

import com.torleno.zshotel.R;

class InvoiceCancelListener implements View.OnClickListener {
	final InvoiceActivity activity;
	InvoiceCancelListener(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		ImageButton btn = (ImageButton) this.activity.findViewById(R.id.btn_add);
		btn.setImageResource(R.drawable.add_btn);

		// Hide the add form
		activity.addViewWrapper.setVisibility(View.GONE);

		// Show the invoice list
		activity.invoiceList.setVisibility(View.VISIBLE);
	}
}
