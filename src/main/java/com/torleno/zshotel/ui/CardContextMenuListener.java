/*
 * Gives each card row a context menu with a single delete item.
 */
package com.torleno.zshotel.ui;

import android.view.ContextMenu;
import android.view.View;

class CardContextMenuListener implements View.OnCreateContextMenuListener {
    CardContextMenuListener(CreditcardActivity activity) {
        this.activity = activity;
    }
    final CreditcardActivity activity;
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Group 0, item id 0, order 0; id 0 is the value a menu selection handler sees for this
        // item.
        menu.add(0, 0, 0, "删除");
}
}
