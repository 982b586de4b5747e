package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class KeywordSpinnerIndexClickListener implements AdapterView.OnItemClickListener {
	final KeywordSpinner spinner;
	KeywordSpinnerIndexClickListener(KeywordSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedGroup = position;
		spinner.notifyLandmarkChange();
	}
}
