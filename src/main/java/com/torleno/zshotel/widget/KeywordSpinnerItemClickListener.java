package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class KeywordSpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final KeywordSpinner spinner;
	KeywordSpinnerItemClickListener(KeywordSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.onGroupSelected(position);
	}
}
