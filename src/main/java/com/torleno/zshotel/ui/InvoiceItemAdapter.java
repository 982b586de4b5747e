/*
 * Supplies invoice header rows to the fragment's list view from the list it was given, held by
 * reference, so InvoiceHandler's additions to invoiceItems show after notifyDataSetChanged. Rows
 * are inflated once, their four text views are cached in an InvoiceItemViewHolder tag, and each
 * row is refilled when reused.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;

import java.util.List;

class InvoiceItemAdapter extends BaseAdapter {
	
	final InvoiceListFragment fragment;
	
	private LayoutInflater inflater;
	private List<InvoiceInfoItemModel> items = null;
	
	public InvoiceItemAdapter(InvoiceListFragment fragment, Context context, List items) {
		super();		
		this.fragment = fragment;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = (List<InvoiceInfoItemModel>) items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids shift when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceInfoItemModel item = this.items.get(position);

		InvoiceItemViewHolder tag;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.book_invoice_item, null);
			tag = new InvoiceItemViewHolder(this);

			tag.headerNameView = (TextView) convertView.findViewById(R.id.invoice_item_header_name);
			tag.addressView = (TextView) convertView.findViewById(R.id.invoice_item_address);
			tag.contactNameView = (TextView) convertView.findViewById(R.id.invoice_item_contact_name);
			tag.phoneView = (TextView) convertView.findViewById(R.id.invoice_item_phone);

			convertView.setTag(tag);
		} else {
			// A reused row keeps the holder attached at its first inflation, which skips four
			// findViewById calls.
			tag = (InvoiceItemViewHolder) convertView.getTag();
		}
		
		// Every text view is set on each call, since a reused row still shows the previous item's
		// text.
		tag.headerNameView.setText(item.HeaderName);
		tag.addressView.setText(item.Address);
		tag.contactNameView.setText(item.ContactName);
		tag.phoneView.setText(item.PhoneNumber);

		return convertView;
	}
}
