/*
 * Runnable that the list fragment posts to its full-screen loading image, so that image's
 * animation is started from the UI thread's message queue rather than inline.
 */
package com.torleno.zshotel.ui;

/**
 * 首次加载数据，开启动画
 * 
 */
class ContentLoadingStarter implements Runnable {
	final SearchResultListFragment fragment;

	ContentLoadingStarter(SearchResultListFragment listFragment) {
		fragment = listFragment;
	}

	@Override
	public void run() {
		fragment.contentLoadingAnim.start();
	}

}
