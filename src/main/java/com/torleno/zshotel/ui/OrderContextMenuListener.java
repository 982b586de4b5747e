package com.torleno.zshotel.ui;

import android.view.ContextMenu;
import android.view.View;

class OrderContextMenuListener implements View.OnCreateContextMenuListener {

	final OrderActivity activity;

	OrderContextMenuListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// A single "删除" entry with item id 0, the id onContextItemSelected deletes on.
		menu.add(0, 0, 0, "删除");
	}
}
