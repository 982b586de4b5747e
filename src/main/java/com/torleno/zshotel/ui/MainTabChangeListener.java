/*
 * Whenever a tab other than Tab3 is selected, clears the city on the Tab3 search fragment and
 * deletes the stored search parameters from the MyPrefsFile preferences.
 */
package com.torleno.zshotel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;
	MainTabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onTabChanged(String tabId) {
		// Reset city field and search parameters when switching away from the hotel search tab
		if (!"Tab3".equals(tabId)) {
			Fragment wrapFragment = this.activity.getSupportFragmentManager()
					.findFragmentByTag("Tab3");
			
			// findFragmentByTag returns null when no fragment has that tag, and the city reset is
			// then skipped.
			if(wrapFragment != null) {
				((SearchWrapperFragment) wrapFragment).clearCity();
			}
			
			
			// Clear persistent search parameters
			SharedPreferences pref = this.activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
			// Nine search keys are removed in one edit, so the next search starts without stale
			// city, date or location values.
			SharedPreferences.Editor editor = pref.edit(); 
			editor.remove("SEARCH_CITY");
			editor.remove("SEARCH_STAY_DAYS");
			editor.remove("SEARCH_LANDMARK_ID");
			editor.remove("SEARCH_LANDMARK_NAME");
			
			// Advanced filter params
			editor.remove("SEARCH_CHECK_IN");
			editor.remove("SEARCH_LATITUDE");
			editor.remove("SEARCH_LONGITUDE");
			editor.remove("SEARCH_CUR_ADDRESS");
			editor.remove("SEARCH_NEARBY");

			// commit writes synchronously, so the removals are persisted before this method
			// returns.
			editor.commit();
		}
	}
}
