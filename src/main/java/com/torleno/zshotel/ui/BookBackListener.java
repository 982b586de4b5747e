/*
 * Click handler that closes the booking activity by calling its finish method.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

class BookBackListener implements OnClickListener {
	final BookActivity activity;

	BookBackListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
