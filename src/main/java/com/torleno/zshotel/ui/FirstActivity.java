/*
 * Serves as a launch screen that first clears stored search, panic-buy and registration
 * preferences and then decides where to go next. Without a network it goes straight to
 * MainActivity. Otherwise it shows a progress bar and starts FirstActivityLaunchThread, at most
 * once per activity instance. onStart and onStop set the stopped flag under the activity's own
 * lock, and onPause marks the thread cancelled only when the activity is finishing. gotoMain,
 * gotoInstalled and gotoGuide each finish this screen and open the next one.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.ActivityStack;
import com.torleno.zshotel.net.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class FirstActivity extends Activity {
	/**
	 * stopped is written only inside synchronized(this) blocks here; loaded is reset to false in
	 * onCreate and, when true, makes onStart skip loading.
	 */
	boolean stopped = false;
	boolean loaded = false;
	
	private View progressWrapper = null;
	
	private IWXAPI wxApi = null; 
	
	/**
	 * Removes every saved search, city, panic-buy and registration key from the private preference
	 * file, so each launch starts without leftovers; commit writes synchronously before onCreate
	 * continues.
	 */
	final void clearSearchPrefs()
	{
		SharedPreferences.Editor e = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
		e.remove("SEARCH_CITY");
		e.remove("SEARCH_STAY_DAYS");
		e.remove("SEARCH_LANDMARK_ID");
		e.remove("SEARCH_LANDMARK_NAME");
		e.remove("SEARCH_CHECK_IN");
		e.remove("SEARCH_LATITUDE");
		e.remove("SEARCH_LONGITUDE");
		e.remove("SEARCH_CUR_ADDRESS");
		e.remove("SEARCH_NEARBY");
		
		e.remove("SelectCityCode");
		
		e.remove("PanicBuyMode");
		e.remove("PanicBuyBrand");
		e.remove("PanicBuyPriceFrom");
		e.remove("PanicBuyPriceTo");
		
		e.remove("REGISTER_PHONE");
		e.remove("REGISTER_INTRODUCER");
		e.remove("REGISTER_CODE");
		
		e.commit();
	}
	
	FirstActivityLaunchThread loadingThread;
	
	/**
	 * The loadingThread null check stops repeated calls from starting a second thread.
	 */
	private void checkAndLoad(){
		if(isFinishing())
			return;
		Boolean hasNet = ActivityStack.getInstance().isNetworkAvailable(this);
		if(!hasNet){
			progressWrapper.setVisibility(View.INVISIBLE);
			gotoMain();			
		}else{
			
			progressWrapper.setVisibility(View.VISIBLE);
			if(loadingThread == null){
				loadingThread = new FirstActivityLaunchThread(this,this);
				loadingThread.start();
			}
		}
	}
	
	private void onLoadComplete(){
	}
	
	/**
	 * finish is called before startActivity, yet the new screen still opens; CLEAR_TOP closes any
	 * activities above an existing MainActivity in the task instead of stacking another copy.
	 */
	public void gotoMain(){
		onLoadComplete();
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void gotoInstalled(){
		finish();
		Intent intent = new Intent(this, InstalledActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);		
	}
	
	public void gotoGuide(){
		finish();
		Intent intent = new Intent(this, GuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * The default back handling runs first, then the activity is passed to
	 * ActivityStack.handleBack.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStack.getInstance().handleBack(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_activity);
		progressWrapper=findViewById(R.id.first_progressBar_wrapper);
		
		loaded = false;		
		clearSearchPrefs();
		// The IWXAPI object is created and registered with the same app id on every creation.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The thread is flagged cancelled and dropped only when the activity is really finishing;
		// a plain pause leaves it running.
		if(isFinishing() && loadingThread != null){
			loadingThread.cancelled = true;
			loadingThread = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onStart() {	
		super.onStart();
		// Locked against the loading thread, which holds this lock while it opens a screen.
		synchronized (this) {
			stopped = false;
			// With no thread running, a finished load jumps straight to the main screen. Otherwise
			// ActivityStack is initialised with the application context before checkAndLoad, which
			// asks it for the network state.
			if(loadingThread == null){
				if(loaded){
					LogUtil.logDebug("已经加载完成，直接跳转到首页");
					gotoMain();
				}else{
					ActivityStack.init(this.getApplicationContext());
					checkAndLoad();
				}
			}
		}
	}

	@Override
	protected void onStop() {		
		super.onStop();
		synchronized (this) {
			stopped = true;
		}
	}
	
}
