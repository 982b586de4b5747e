package com.torleno.zshotel.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shows the order's cancel terms (OrderInfo.CancelText) in a dialog.
 */
class TermsClickListener implements android.view.View.OnClickListener{
	final OrderDetailActivity activity;

	TermsClickListener(OrderDetailActivity act){
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until the order details have loaded.
		if(activity.orderInfo == null)
			return;
		String terms = activity.orderInfo.CancelText;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("取消规则");
		builder.setMessage(terms == null || terms.isEmpty() ? "无" : terms);
		builder.setPositiveButton("确定", null);
		builder.show();
	}
}
