/*
 * Click listener for the footer's load-more button; each click is forwarded to the fragment's
 * loadMore, which starts the next-page fetch.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class SearchLoadMoreClickListener implements View.OnClickListener {
	final SearchResultListFragment fragment;

	SearchLoadMoreClickListener(SearchResultListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void onClick(View view) {
		fragment.loadMore();
	}

}
