// Stand-in for the PullToRefresh library's PullToRefreshListView: a real ListView (made from the
// layout's attributes, with android.R.id.list as its id) inside PullToRefreshBase (see there). The
// pull header is the ListView's first header view, so item positions count it: the first item of
// the adapter is at position 1 (headers the app adds come after it).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView list = new ListView(context, attrs);
        // The layout's id, padding, background and visibility belong to this wrapper only.
        list.setId(android.R.id.list);
        list.setPadding(0, 0, 0, 0);
        list.setBackgroundDrawable(null);
        list.setVisibility(VISIBLE);
        list.addHeaderView(getHeaderLayout(), null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPull() {
        final ListView list = getRefreshableView();
        return list.getChildCount() == 0
                // The closed header has no height, so the list may lay out from the first item (position 1).
                || (list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
