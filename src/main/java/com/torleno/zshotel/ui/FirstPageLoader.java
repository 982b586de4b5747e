/*
 * Loads page 1 on a worker thread and posts it as what 0, which ListHandler uses to replace the
 * whole list.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.List;

class FirstPageLoader implements Runnable {
    FirstPageLoader(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void run() {
        // Paging restarts here, so a later "load more" asks for page 2.
        fragment.pageIndex = 1;
        List<RoomInfoListStyle> result = fragment.fetchHotels(fragment.pageIndex);
        Message msg = fragment.handler.obtainMessage(0);
        msg.obj = result;
        msg.sendToTarget();
}
}
