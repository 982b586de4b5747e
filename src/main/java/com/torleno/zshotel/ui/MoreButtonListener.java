/*
 * Forwards the footer "more" button click to RecommendFragment.loadMore.
 */
package com.torleno.zshotel.ui;

import android.view.View;

class MoreButtonListener implements View.OnClickListener {

	final RecommendFragment fragment;
	
	MoreButtonListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.loadMore();
	}
}
