/*
 * Shows a three-page picture guide in a ViewPager, with a row of radio buttons under it as a page
 * indicator. onCreate builds one ImageView and one RadioButton for each drawable in imageResIds
 * and records each button's id in selectionButtonIds, so a page index can be turned into the
 * button to check. The pager adapter and the page-change listener are both built with this
 * activity, and the package-visible fields are the state they can reach. Every touch goes through
 * a GestureDetector before normal dispatch, and returnToMain hands control back to MainActivity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torleno.zshotel.R;
import com.torleno.zshotel.net.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：说明界面
 * 
 */
public class InstalledActivity extends Activity {

	private GestureDetector gestureDetector;
	List<ImageView> imageViews;
	int[] imageResIds;
	RadioGroup selectionGroup;
	int[] selectionButtonIds;
	/**
	 * Index of the page on screen; it starts at 0 to match the first indicator, which onCreate
	 * checks.
	 */
	int currentPage = 0;
	private ViewPager viewPager;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports that it consumed the event, the event is rewritten to
		// ACTION_CANCEL before normal dispatch, so the child views see the touch end instead of
		// acting on it.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Finishes this screen and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so activities
	 * above an existing MainActivity in the task are cleared instead of a copy being stacked on
	 * top.
	 */
	final void returnToMain() {
		this.finish();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStack.getInstance().handleBack(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.installed_activity);
		gestureDetector = new GestureDetector(getApplicationContext(),
				new InstalledGestureListener(this));

		imageResIds = new int[] { R.drawable.installed_1,
				R.drawable.installed_2, R.drawable.installed_3 };
		selectionGroup = (RadioGroup) findViewById(R.id.image_viewpager_selection);
		// Sized from imageResIds, so adding a drawable also adds a page and its indicator.
		selectionButtonIds = new int[imageResIds.length];

		// 将原有选项组清空
		selectionGroup.removeAllViews();

		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < imageResIds.length; ++i) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(imageResIds[i]);
			imageViews.add(iv);

			RadioButton radio = new RadioButton(getApplicationContext());
			// The indicators only display state: they can't be clicked, so the checked button
			// changes only through code.
			radio.setClickable(false);
			radio.setButtonDrawable(R.drawable.gallery_btn_drawable);

			radio.setBackgroundResource(android.R.color.transparent);
			radio.setPadding(10, 10, 10, 10);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			selectionGroup.addView(radio, i, params);
			// The id is read after addView because RadioGroup gives an id to a child that has none
			// when it is added; before that, check() would have no id to find.
			selectionButtonIds[i] = radio.getId();
		}
		// The first page starts selected. With an empty imageResIds this index would throw.
		selectionGroup.check(selectionButtonIds[0]);

		viewPager = (ViewPager) findViewById(R.id.image_viewpager);
		viewPager.setAdapter(new InstalledPagerAdapter(this));
		viewPager
				.setOnPageChangeListener(new InstalledPageChangeListener(this));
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
