/*
 * Toggles the ID-type picker on each click.
 */
package com.torleno.zshotel.ui;

import android.view.View;

import com.torleno.zshotel.R;

class IdTypeToggleListener implements View.OnClickListener {

	final ContactActivity activity;

	IdTypeToggleListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only GONE becomes VISIBLE; a VISIBLE or INVISIBLE picker becomes GONE.
		if (activity.findViewById(R.id.idtype_select).getVisibility() == View.GONE) {
			activity.findViewById(R.id.idtype_select).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.idtype_select).setVisibility(View.GONE);
		}
	}
}
