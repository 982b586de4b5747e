/*
 * Starts the fragment's loading animation; refreshNearbyAddress posts it to the loading image
 * while no address is known.
 */
package com.torleno.zshotel.ui;

class LoadingAnimationStarter implements Runnable
{
	final SearchFragment fragment;
	
	LoadingAnimationStarter(SearchFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		fragment.loadingAnimation.start();
	}
}
