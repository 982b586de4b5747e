/*
 * Applies page results from the loader threads to ContractsFragment on the UI thread. It holds the
 * fragment weakly and drops messages once the fragment is gone. Message what 0 replaces the list
 * with the first page; what 1 appends a further page.
 */
package com.torleno.zshotel.ui;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.model.RoomInfoListStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ListHandler extends Handler {
    ListHandler(ContractsFragment outer) {
        fragmentRef = new WeakReference<>(outer);
    }
    WeakReference<ContractsFragment> fragmentRef;
    @Override
    public void handleMessage(Message msg) {
        ContractsFragment fragment = fragmentRef.get();
        if(fragment == null) {
            return;
        }
        switch (msg.what) {
            // A first page replaces everything loaded so far.
            case 0:
                if (msg.obj != null) {
                    List<RoomInfoListStyle> result = (List<RoomInfoListStyle>)msg.obj;
                    if (result == null) {
                        result = new ArrayList<RoomInfoListStyle>();
                    }
                    fragment.hotels.clear();
                    fragment.hotels.addAll(result);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.showContent();
                }
                // The pull-to-refresh header is released even when no list came back.
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                break;
            // An empty or null page adds nothing, but showContent still runs so the footer leaves
            // its busy state.
            case 1: {
                List<RoomInfoListStyle> result = (List<RoomInfoListStyle>)msg.obj;
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (!result.isEmpty()) {
                    fragment.hotels.addAll(result);
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.showContent();
                break;
            }
        }
}
}
