package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.torleno.zshotel.R;

class GuestSelectMenuListener implements OnClickListener {
	final BookActivity activity;

	GuestSelectMenuListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view's tag must be an Integer. The index is stored even when the menu is already
		// open.
		activity.currentGuestIndex = (Integer)v.getTag();
		if(activity.slidingMenu.isMenuShowing() == false) {
			activity.getSupportFragmentManager()
				.beginTransaction().replace(R.id.menu_fragment, activity.contactSelector)
				.commit();
			// This commits the swap now, so the contact selector is in place before the menu
			// slides in.
			activity.getSupportFragmentManager().executePendingTransactions();
			activity.slidingMenu.showMenu();
		}
	}
}
