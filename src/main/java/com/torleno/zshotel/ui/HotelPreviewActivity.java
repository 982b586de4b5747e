/*
 * Runs a full-screen image viewer that pages through image URLs passed in the intent, with a
 * page-index text and a description text kept in step by a page-change listener. Images load
 * through the shared ImageLoader and show a default drawable while loading, for an empty URI and
 * on failure. They are cached on disk but not in memory.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torleno.zshotel.R;

public class HotelPreviewActivity extends Activity{
	String[] imageUrls;
    String[] descriptions;
	
	DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    TextView pageIndexText;
    TextView descriptionText;
    private ViewPager previewPager;
    
    public void onBackClick(View v){
		finish();
	}
    
    private HotelPreviewPageChangeListener pageListener = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_preview_activity);
		
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detail_default)
		.showImageForEmptyUri(R.drawable.detail_default)
		.showImageOnFail(R.drawable.detail_default)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
		
		Intent intent = this.getIntent();
		imageUrls = intent.getStringArrayExtra("ImageUrls");
		descriptions = intent.getStringArrayExtra("Description");
		
		pageIndexText = (TextView)findViewById(R.id.page_index);
		descriptionText = (TextView)findViewById(R.id.hotel_detail_description); 
        previewPager = (ViewPager) findViewById(R.id.hotel_preview_fullscreen);
        previewPager.setAdapter(new HotelPreviewPagerAdapter(this));
        pageListener = new HotelPreviewPageChangeListener(this);
		previewPager.setOnPageChangeListener(pageListener);
		
		
		// Setting item 0 while already on page 0 fires no page-change callback, so onPageSelected
		// is called directly to fill the index and description for the first image. With no
		// images, the texts keep their layout values.
		if(imageUrls.length>0){
			previewPager.setCurrentItem(0);
			pageListener.onPageSelected(0);
		}
	}
 }
