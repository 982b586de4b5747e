/*
 * Starts the fragment's loading animation; onCreateView posts it to the loading image so it runs
 * after the view is attached.
 */
package com.torleno.zshotel.ui;

class NearbyAnimationStarter implements Runnable
{
	final SearchFragment fragment;
	
	NearbyAnimationStarter(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.loadingAnimation.start();
	}
}
