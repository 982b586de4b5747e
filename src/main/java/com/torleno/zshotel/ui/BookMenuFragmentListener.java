package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.torleno.zshotel.R;

class BookMenuFragmentListener implements OnClickListener {
	final BookActivity activity;

	BookMenuFragmentListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.slidingMenu.isMenuShowing() == false) {
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fragment, activity.contactSelector).commit();
			// This commits now, so the contact selector is attached before the menu opens.
			activity.getSupportFragmentManager().executePendingTransactions();
			activity.slidingMenu.showMenu();
		}
	}
}
