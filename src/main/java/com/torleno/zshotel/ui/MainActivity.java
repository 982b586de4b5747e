/*
 * Main tabbed screen of the app, built on a FragmentTabHost with four tabs tagged Tab1 to Tab4.
 * onCreate reads the role name from UserSession: the role "businesscompany" gets a contracts first
 * tab, and every other role gets a recommend tab. Each onStart loads DataCache and runs a
 * once-a-day check that starts two background update threads. It also schedules pollTask on
 * pollHandler, and onStop removes that task again. The back key is first offered to the fragments
 * on Tab2 and Tab3, and a successful activity result is passed to the account fragment when Tab4
 * is showing.
 */
package com.torleno.zshotel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.net.DataCache;
import com.torleno.zshotel.net.DateUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends FragmentActivity {
	private FragmentTabHost tabHost = null;
	/**
	 * Set from the user's role in onCreate, where it picks the first tab.
	 */
	String currentCompanyType = "";
	Handler pollHandler;
	Runnable pollTask;
	Handler uiHandler;

	/**
	 * Handlers and the poll task are created once per instance. onStart and onStop reuse the same
	 * pollTask, so removeCallbacks can match it.
	 */
	public MainActivity() {
		tabHost = null;
		currentCompanyType = "";
		pollHandler = new Handler();
		pollTask = new MainPollTask(this);
		uiHandler = new MainResultHandler(this);
	}

	/**
	 * The indicator is inflated against the tab widget with attachToRoot false, so it gets the
	 * widget's layout params while the tab host adds the view itself.
	 */
	private TabHost.TabSpec createTabIndicator(String tabTag, String title, int iconId) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag);
		View indicatorView = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabHost.getTabWidget(), false);
		TextView indicatorTitle = (TextView) indicatorView
				.findViewById(R.id.indicator_title);
		indicatorTitle.setText(title);
		ImageView icon = (ImageView) indicatorView
				.findViewById(R.id.indicator_icon);
		icon.setImageResource(iconId);
		tabSpec.setIndicator(indicatorView);
		return tabSpec;
	}

	@SuppressLint("CommitPrefEdits")
	private void checkDailyUpdate() {
		// The last update time defaults to 0 when nothing is stored, so the first run always
		// updates. For example, with a stored 1,000,000 ms, the next update comes only once now
		// passes 87,400,000.
		SharedPreferences sp = getSharedPreferences("updatedata_prefs", MODE_PRIVATE);
		long lastUpdateTime = sp.getLong("UPDATE_TIME", 0L);
		long currentTime = DateUtil.getNowMillis();
		// This is a strict comparison, so a time exactly one day after the last update does not
		// trigger an update yet.
		if ((lastUpdateTime + DateUtils.DAY_IN_MILLIS) < currentTime) {
			startConfigUpdate();
			startDataUpdate();
			// The timestamp is written as soon as the threads start, not when they finish, so a
			// failed update still waits a full day before retrying.
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("UPDATE_TIME", currentTime);
			editor.commit();
		}
	}

	private void startConfigUpdate() {
		new Thread(new UpdateCheckTask(this)).start();
	}

	private void startDataUpdate() {
		new Thread(new MainSyncTask(this)).start();
	}

	public void restartApp() {
		this.finish();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Acts only on RESULT_OK, and only while Tab4 is the current tab; every other result is
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		String currentTab = tabHost.getCurrentTabTag();
		if ("Tab4".equals(currentTab)) {
			AccountWrapperFragment fragment = (AccountWrapperFragment) getSupportFragmentManager()
					.findFragmentByTag("Tab4");
			if (fragment != null) {
				fragment.showAccountContent();
			}
		}
	}

	/**
	 * Returning from either branch uses up the key. Otherwise the HOME intent sends the task to
	 * the background. super.onBackPressed is never called, so the back key never finishes this
	 * activity.
	 */
	public void onBackPressed() {
		String currentTab = tabHost.getCurrentTabTag();
		if ("Tab2".equals(currentTab)) {
			CitySelectFragment hotFragment = (CitySelectFragment) getSupportFragmentManager()
					.findFragmentByTag("Tab2");
			if (hotFragment != null && hotFragment.clearCitySelection())
				return;
		} else if ("Tab3".equals(currentTab)) {
			SearchWrapperFragment searchFragment = (SearchWrapperFragment) getSupportFragmentManager()
					.findFragmentByTag("Tab3");
			if (searchFragment != null && searchFragment.onBackPressed())
				return;
		}
		Intent it = new Intent();
		it.setAction(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_HOME);
		startActivity(it);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.main_activity);
		tabHost = (FragmentTabHost) findViewById(R.id.fragment_tab_host);
		tabHost.setup(getApplicationContext(), getSupportFragmentManager(),
				R.id.fragment_tab_content);
		// A null divider drawable removes the separators between tabs.
		tabHost.getTabWidget().setDividerDrawable(null);
		currentCompanyType = UserSession.getInstance(getApplicationContext())
				.getRoleName();
		if (currentCompanyType.equals("businesscompany")) {
			tabHost.addTab(
					createTabIndicator("Tab1",
							getString(R.string.maintab_contracts),
							R.drawable.recommend_indicator),
					ContractsFragment.class, null);
		} else {
			tabHost.addTab(
					createTabIndicator("Tab1",
							getString(R.string.maintab_recommend),
							R.drawable.recommend_indicator),
					RecommendFragment.class, null);
		}
		tabHost.addTab(createTabIndicator("Tab2",
						getString(R.string.maintab_buy),
						R.drawable.panic_buy_indicator),
				CitySelectFragment.class, null);
		tabHost.addTab(createTabIndicator("Tab3",
						getString(R.string.maintab_search),
						R.drawable.search_indicator),
				SearchWrapperFragment.class, null);
		tabHost.addTab(createTabIndicator("Tab4",
						getString(R.string.maintab_personal),
						R.drawable.personal_center_indicator),
				AccountWrapperFragment.class, null);
		tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void onStart() {
		super.onStart();
		// DataCache is given the application context before loadAll, and this runs on every start,
		// not just on creation.
		DataCache cache = DataCache.getInstance();
		cache.setContext(getApplicationContext());
		cache.loadAll();
		checkDailyUpdate();
		// The poll runs 2000 ms after each start; onStop cancels it if it has not run yet.
		pollHandler.postDelayed(pollTask, 2000L);
	}

	protected void onStop() {
		super.onStop();
		pollHandler.removeCallbacks(pollTask);
	}
}
