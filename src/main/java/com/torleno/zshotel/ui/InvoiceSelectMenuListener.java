/*
 * Opens BookActivity's sliding menu showing the invoice selector, after swapping that fragment
 * into the menu container.
 */
package com.torleno.zshotel.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.torleno.zshotel.R;

class InvoiceSelectMenuListener implements OnClickListener {
	final BookActivity activity;

	InvoiceSelectMenuListener(BookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A click while the menu is already open does nothing, so the current menu content is not
		// replaced.
		if(activity.slidingMenu.isMenuShowing() == false) {
			activity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_fragment, activity.invoiceSelector).commit();
			// This commits now, so the invoice selector is attached before the menu opens.
			activity.getSupportFragmentManager().executePendingTransactions();
			activity.slidingMenu.showMenu();
		}
	}
}
