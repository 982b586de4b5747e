package com.torleno.zshotel.ui;

/**
 * Login completion callback
 */
	public interface LoginCallback {
		/**
		 * Callback method when login succeeded.
		 */
		void onComplete();
	}
