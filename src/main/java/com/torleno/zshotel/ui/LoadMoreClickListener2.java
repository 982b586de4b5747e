package com.torleno.zshotel.ui;

import android.view.View;

/**
 * Footer button handler; it starts fetching the next page.
 */
class LoadMoreClickListener2 implements View.OnClickListener {
	final SearchResultFragment2 fragment;

	LoadMoreClickListener2(SearchResultFragment2 activity) {
		fragment = activity;
	}

	@Override
	public void onClick(View view) {
		fragment.loadMore();
	}

}
