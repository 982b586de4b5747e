/*
 * Runs a first-run guide that pages through welcome images saved on disk, shows each image's
 * description and auto-advances every three seconds. onCreate goes straight to MainActivity when
 * WelcomeRepository has nothing ready, the result failed or it holds no images. Otherwise it
 * decodes one ImageView per image and attaches a pager adapter and page listener, each handed this
 * activity with its package-private arrays and currentIndex. A scheduler created in onStart and
 * shut down in onStop runs the auto-scroll task. Touches that the gesture detector recognises are
 * cancelled for the views below.
 */
package com.torleno.zshotel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.WelcomeRepository;
import com.torleno.zshotel.model.MobileModel.WelcomeResult;
import com.torleno.zshotel.net.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GuideActivity extends Activity {
	ViewPager previewPager;
	/**
	 * imagePaths, descriptions and previewViews are parallel, so index i of each belongs to the
	 * same welcome image.
	 */
	String[] imagePaths;
	String[] descriptions;
	List<ImageView> previewViews;
	TextView hintText;
	
	private GestureDetector gestureDetector;
	
	/**
	 * Index of the page on screen; the first hint text is chosen with it.
	 */
	int currentIndex = 0;
	
	/**
	 * CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
	 * stacking another copy.
	 */
	final void gotoMain(){
		this.finish();
		Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a recognised gesture cancels the touch for the child views
		if (gestureDetector.onTouchEvent(ev)){
			// The event still reaches super, but as a cancel, so the pager and its children drop
			// the gesture instead of acting on it.
			ev.setAction(MotionEvent.ACTION_CANCEL); 
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStack.getInstance().handleBack(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		
		gestureDetector = new GestureDetector(this.getApplicationContext(), new GuideGestureListener(this));		
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    View pagerView = findViewById(R.id.guide_hotel_preview);
	    // Using the width for both sides makes the pager a square as wide as the screen; for
	    // example, a 720 px wide display gives a 720 x 720 pager.
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displaymetrics.widthPixels, displaymetrics.widthPixels);
	    pagerView.setLayoutParams(params);
		
		// When no welcome is ready the guide is skipped and none of the pager fields are set.
		if(!WelcomeRepository.isWelcomeReady()){
			gotoMain();
		} else {
			String filePath = null;
			WelcomeResult r = WelcomeRepository.getWelcome(this, true);
			// A failed result, a null image list and an empty list all skip the guide.
			if(!r.Successed || r.Images == null || r.Images.size()<=0)
				gotoMain();
			else{
				String path = this.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath();	
				if(r.Images.size()>0){
					imagePaths = new String[r.Images.size()];
					descriptions = new String[r.Images.size()];
					previewViews = new ArrayList<ImageView>();
					for(int i=0; i<r.Images.size(); i++){
						// File names follow the list index, so index 2 reads guideimg_2.jpg from
						// the app's files directory; a missing file decodes to null and leaves
						// that page blank.
						filePath = path + "/guideimg_" +i + ".jpg";
						imagePaths[i] = filePath;
						descriptions[i] = r.Images.get(i).des;
						ImageView iv = new ImageView(this.getApplicationContext());												
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// An inSampleSize of 2 halves both sides, a quarter of the pixels; for
						// example, a 1080 x 1080 file decodes to 540 x 540.
						opts.inSampleSize =2;
						iv.setImageBitmap(BitmapFactory.decodeFile(imagePaths[i],opts));
						previewViews.add(iv);
					}
					hintText= (TextView) findViewById(R.id.guide_hotel_hint);
					// currentIndex is still 0 here, so the first description is shown with the
					// first page.
					hintText.setText(descriptions[currentIndex]);
					previewPager = (ViewPager) findViewById(R.id.guide_hotel_preview);
					previewPager.setAdapter(new GuidePagerAdapter(this));
					previewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
				}else
					gotoMain();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	private ScheduledExecutorService scheduler = null;
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new single-thread scheduler is created on each start; the first auto-scroll runs three
		// seconds later and then every three seconds, on the scheduler's thread rather than the UI
		// thread.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new GuideAutoScrollRunnable(this), 3, 3, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onStop() {
		// shutdown stops any further runs but lets a run that is already in progress finish.
		scheduler.shutdown();
		super.onStop();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new GuideHandler(this);		
}
