/*
 * Runs a feedback screen with two radio buttons for the feedback type; the chosen type's label is
 * copied into a text view. Submitting swaps the content for an animated loading image and does the
 * work on a background thread. The listener, runnable and handler classes are each built with this
 * activity, and they can reach its package-private fields and methods such as submit, showContent
 * and handler. onCreate runs initViews before it looks up the loading views.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.FeedbackModel;
import com.torleno.zshotel.model.FeedbackModel.FeedbackItemModel;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends FragmentActivity {
	
	/**
	 * The type radios, the type label and the add button are all looked up inside this container
	 * rather than across the whole window.
	 */
	View addViewWrapper=null;
	RadioButton orderRadio=null;
	RadioButton otherRadio=null;
	TextView addTypeText=null;
	private CompoundButton.OnCheckedChangeListener checkedListener=null;
	FeedbackModel feedbackModel = new FeedbackModel();
	
	FeedbackItemModel feedbackItem = null;
	
	public void initViews(){
		addViewWrapper = findViewById(R.id.add_view_wrapper);
		
		orderRadio=(RadioButton) addViewWrapper.findViewById(R.id.feedbacktype_select_order);
		otherRadio=(RadioButton) addViewWrapper.findViewById(R.id.feedbacktype_select_other);
		addTypeText=(TextView) addViewWrapper.findViewById(R.id.feedback_add_type);
	
		// The submit listener is handed this activity, so it can reach the package-private submit
		// method.
		addViewWrapper.findViewById(R.id.btn_feedback_add).setOnClickListener(new FeedbackSubmitClickListener(this));
		
		orderRadio=(RadioButton) addViewWrapper.findViewById(R.id.feedbacktype_select_order);
		otherRadio=(RadioButton) addViewWrapper.findViewById(R.id.feedbacktype_select_other);
		addTypeText=(TextView) addViewWrapper.findViewById(R.id.feedback_add_type);
		
		// A single listener instance serves both radio buttons.
		checkedListener = new FeedbackTypeCheckListener(this);
		orderRadio.setOnCheckedChangeListener(checkedListener);
		otherRadio.setOnCheckedChangeListener(checkedListener);
		// The other type is the default choice, and the label is set directly afterwards so it
		// shows that choice whatever the listener does with the change.
		otherRadio.setChecked(true);
		addTypeText.setText(otherRadio.getText());
		
		
		// A tap anywhere on the type wrapper goes to a toggle listener that is also handed this
		// activity.
		findViewById(R.id.feedbacktype_wrapper).setOnClickListener(new FeedbackTypeToggleListener(this));
	}

	/**
	 * These three loading views stay null until onCreate assigns them after initViews.
	 */
	private View loadedContent = null;
	private ImageView loadingImage = null;
	AnimationDrawable loadingAnimation = null;
	
	Handler handler = new FeedbackHandler(this);
	
	/**
	 * Does nothing unless all three loading views exist, so a call before onCreate finishes leaves
	 * the screen unchanged.
	 */
	final void showContent(){
		if(loadingAnimation != null && loadingImage != null && loadedContent != null){
			loadingAnimation.stop();
			
			loadingImage.setVisibility(View.GONE);
			loadedContent.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Dereferences the loading views without a null check, so onCreate must already have run. The
	 * animation is stopped and then restarted through a post to the image's queue, so the start
	 * happens on a later UI pass, after the visibility change.
	 */
	private void showLoading(){
		loadedContent.setVisibility(View.GONE);
		
		loadingImage.setVisibility(View.VISIBLE);
		loadingAnimation.stop();
		loadingImage.post(new FeedbackAnimationStarter(this));
	}
	/**
	 * Changes views before it starts the thread, so it must be called on the UI thread; only the
	 * submit work runs on the new thread.
	 */
	final void submit(){		
		showLoading();
		new Thread(new FeedbackSubmitRunnable(this)).start();
	}
	
	public void onBackClick(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		// The loading views are assigned only after initViews, so initViews must not call
		// showLoading or submit.
		initViews();

	    loadedContent = findViewById(R.id.content_loaded);
	    loadingImage = (ImageView) findViewById(R.id.content_loading);
	    loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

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

}
