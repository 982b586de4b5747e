package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.torleno.zshotel.R;

/**
 * Copies the add-form fields into the activity, then refreshes the list and swaps the form out for
 * it.
 */
class InvoiceFormSubmitListener implements View.OnClickListener {
	final InvoiceActivity activity;
	InvoiceFormSubmitListener(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The header-name field is stored in headerName, which InvoiceCreateTask passes as
		// its third argument.
		EditText input = (EditText) activity.addViewWrapper.findViewById(R.id.invoice_add_header_name);
		activity.headerName = input.getText().toString();

		input = (EditText) activity.addViewWrapper.findViewById(R.id.invoice_add_phone);
		activity.phoneNumber = input.getText().toString();

		input = (EditText) activity.addViewWrapper.findViewById(R.id.invoice_add_address);
		activity.address = input.getText().toString();

		input = (EditText) activity.addViewWrapper.findViewById(R.id.invoice_add_contact_name);
		activity.contactName = input.getText().toString();

		// All four fields are stored before createInvoice runs, so anything it starts sees the
		// submitted values.
		activity.createInvoice();

		// Hide the add form and restore the add icon
		((ImageButton) activity.findViewById(R.id.btn_add)).setImageResource(R.drawable.add_btn);
		activity.addViewWrapper.setVisibility(View.GONE);

		// Show the invoice list
		activity.invoiceList.setVisibility(View.VISIBLE);
	}
}
