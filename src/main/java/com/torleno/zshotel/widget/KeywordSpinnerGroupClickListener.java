/*
 * Forwards the tapped group row's position to KeywordSpinner.onGroupSelected, leaving any state
 * change and notification to that method.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class KeywordSpinnerGroupClickListener implements AdapterView.OnItemClickListener {
	final KeywordSpinner spinner;
	KeywordSpinnerGroupClickListener(KeywordSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.onGroupSelected(position);
	}
}
