/*
 * Loads the page after the current one on a worker thread and posts it as what 1, which
 * ListHandler appends.
 */
package com.torleno.zshotel.ui;

import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.List;

class NextPageLoader implements Runnable {
    NextPageLoader(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void run() {
        // The index is advanced before the fetch, so after a first load at page 1 this requests
        // page 2.
        fragment.pageIndex++;
        List<RoomInfoListStyle> result = fragment.fetchHotels(fragment.pageIndex);
        Message msg = fragment.handler.obtainMessage(1);
        msg.obj = result;
        msg.sendToTarget();
}
}
