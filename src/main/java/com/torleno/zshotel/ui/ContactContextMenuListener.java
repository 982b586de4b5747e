/*
 * Builds the contact list's context menu with a single item.
 */
package com.torleno.zshotel.ui;

import android.view.ContextMenu;
import android.view.View;

class ContactContextMenuListener implements View.OnCreateContextMenuListener {
	
	final ContactActivity activity;
	
	ContactContextMenuListener(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Group 0, item id 0, order 0; the item id is what a selection of this entry reports.
		menu.add(0, 0, 0, "删除");	
	}
}
