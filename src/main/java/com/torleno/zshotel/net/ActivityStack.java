package com.torleno.zshotel.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide helper for the start screens: network check and the back hook.
 */
public class ActivityStack {

	private static ActivityStack instance = null;

	private Context context;

	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ActivityStack();
		}
		instance.context = context.getApplicationContext();
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) (context != null ? context : this.context)
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Called after the activity's own back handling: the screen is closed.
	 */
	public void handleBack(Activity activity) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
