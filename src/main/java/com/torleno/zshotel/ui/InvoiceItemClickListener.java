/*
 * Forwards a tapped invoice row to the fragment's item-selected callback.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;

class InvoiceItemClickListener implements AdapterView.OnItemClickListener {

	final InvoiceListFragment fragment;

	InvoiceItemClickListener(InvoiceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {					
		// With no callback registered the tap is ignored; getItemAtPosition returns the adapter's
		// InvoiceInfoItemModel for that row.
		if(this.fragment.itemSelectedListener != null) {
			InvoiceInfoItemModel item = (InvoiceInfoItemModel) parent.getItemAtPosition(position);
			this.fragment.itemSelectedListener.onItemSelected(item);
		}						
	}
}
