/*
 * Calls the fragment's loadMore when the footer's load-more button is tapped.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
    LoadMoreClickListener(ContractsFragment fragment) {
        this.fragment = fragment;
    }
    final ContractsFragment fragment;
    @Override
    public void onClick(View v) {
        fragment.loadMore();
}
}
