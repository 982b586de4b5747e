/*
 * Callback that receives the invoice header a user taps in InvoiceListFragment.
 */
package com.torleno.zshotel.ui;

import com.torleno.zshotel.model.InvoiceInfoModel.InvoiceInfoItemModel;

public interface OnItemSelectedListener {
	
	/**
	 * 在选中项改变时候调用的函数
	 */
	void onItemSelected(InvoiceInfoItemModel item);
}
