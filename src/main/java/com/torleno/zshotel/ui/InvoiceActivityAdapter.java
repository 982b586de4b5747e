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

/**
 * Data adapter to fill data in a template layout
 * 
 * <p>
 * <h4>Note</h4><p>
 * Be able to retrieve data from Java list
 * <p>
 * Be able to inflate the specified Layout (template) <br>
 * Be able to get the target View from current template, and fill data<br>
 * Be able to assign a ViewHolder to bind the inflated view
 * 
 * <p>
 *@param activity target activity context
 *@param context target parent context (maybe application or activity)
 *@param aListModel the target data collection as template
 */
class InvoiceActivityAdapter extends BaseAdapter  {
	
	final InvoiceActivity activity;
	/**
	 * The list is kept by reference, not copied, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	public InvoiceActivityAdapter(InvoiceActivity activity, Context context,
			final List aListModel) {
		super();
		this.activity = activity;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = aListModel;
	}

	/**
	 * Raw list from the constructor. Every element must be an InvoiceInfoItemModel, or getView
	 * fails with a ClassCastException.
	 */
	private List<InvoiceInfoItemModel> items = null;
	private LayoutInflater inflater;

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
		// The position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InvoiceInfoItemModel model = this.items.get(position);

		// Inflate from current listView item layout
		InvoiceActivityViewHolder holder;
		// A non-null convertView is a recycled row whose tag already holds its holder. Only new
		// rows inflate and look up their TextViews.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.invoice_item, null);
			holder = new InvoiceActivityViewHolder(this);
			holder.headerName = (TextView) convertView.findViewById(R.id.invoice_item_header_name);
			holder.address = (TextView) convertView.findViewById(R.id.invoice_item_address);
			holder.contactName = (TextView) convertView.findViewById(R.id.invoice_item_contact_name);
			holder.phone = (TextView) convertView.findViewById(R.id.invoice_item_phone);

			// View item to ViewHolder binding
			convertView.setTag(holder);
		} else {
			// View item recycling
			holder = (InvoiceActivityViewHolder) convertView.getTag();
		}

		//
        // Fill data for each TextView of the list item
		//
		holder.headerName.setText(model.HeaderName);
		// Every field is set on each call, so a recycled row never keeps the previous item's text.
		holder.address.setText(model.Address);
		holder.contactName.setText(model.ContactName);
		holder.phone.setText(model.PhoneNumber);

		return convertView;
	}
}
