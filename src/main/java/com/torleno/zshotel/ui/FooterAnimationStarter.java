/*
 * Runnable that loadMore posts to the footer spinner, so the load-more animation is started from
 * the UI thread's message queue.
 */
package com.torleno.zshotel.ui;

/**
 * 加载更多，开启动画
 * 
 */
class FooterAnimationStarter implements Runnable {
	final SearchResultListFragment fragment;

	FooterAnimationStarter(SearchResultListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void run() {
		fragment.loadMoreAnim.start();
	}

}
