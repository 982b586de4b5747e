/*
 * Opens SpecialRequestActivity with the booking activity's current twin-bed, big-bed, non-smoking,
 * quiet-room and other-request values as extras "0" to "4". It is started for a result with
 * request code 0, so any result returns to the activity's onActivityResult with that code.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SpecialRequestClickListener implements OnClickListener {
	final BookActivity activity;

	SpecialRequestClickListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SpecialRequestActivity.class);
		intent.putExtra("0", activity.twinBeds);
		intent.putExtra("1", activity.bigBed);
		intent.putExtra("2", activity.nonSmoking);
		intent.putExtra("3", activity.quietRoom);
		intent.putExtra("4", activity.otherRequest);
		activity.startActivityForResult(intent, 0);
	}
}
