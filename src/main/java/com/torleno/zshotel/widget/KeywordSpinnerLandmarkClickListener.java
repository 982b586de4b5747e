/*
 * Stores the tapped landmark row in selectedLandmark, then calls notifyLandmarkChange. Unlike the
 * group listener, the field is written here rather than inside the spinner.
 */
package com.torleno.zshotel.widget;

import android.view.View;
import android.widget.AdapterView;

class KeywordSpinnerLandmarkClickListener implements AdapterView.OnItemClickListener {
	final KeywordSpinner spinner;
	KeywordSpinnerLandmarkClickListener(KeywordSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		spinner.selectedLandmark = position;
		spinner.notifyLandmarkChange();
	}
}
