/*
 * Builds InvoiceActivity's context menu with a single delete item whose group, item id and order
 * are all 0, so the selection code sees item id 0.
 */
package com.torleno.zshotel.ui;

import android.view.ContextMenu;
import android.view.View;

class InvoiceContextMenuListener implements View.OnCreateContextMenuListener {
    final InvoiceActivity activity;

    InvoiceContextMenuListener(InvoiceActivity a) {
        activity = a;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        menu.add(0, 0, 0, "删除");
    }
}
