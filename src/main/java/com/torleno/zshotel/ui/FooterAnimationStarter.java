package com.torleno.zshotel.ui;

/**
 * 加载更多，开启动画
 * 
 */
class FooterAnimationStarter implements Runnable {
	final SearchResultFragment2 fragment;

	FooterAnimationStarter(SearchResultFragment2 activity) {
		fragment = activity;
	}

	@Override
	public void run() {
		fragment.loadMoreAnim.start();
	}

}
