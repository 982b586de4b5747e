/*
 * Pages through several hotel details. The intent supplies parallel arrays of hotel ids and
 * titles, check-in times and a night count. The pager adapter is built from this activity and its
 * fragment manager, and the pager opens on the requested index.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.torleno.zshotel.R;

public class HotelDetailActivity extends FragmentActivity {
	
	private HotelDetailPagerAdapter pagerAdapter;
	private ViewPager contentPager;
	
	int[] hotelIds;
	String[] hotelTitles;
    DetailListener detailListener = null;
    String[] checkInTimes = null;
	int stayNights = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_activity);

		Intent intent = getIntent();
		// Missing array extras come back null, while the int extras default to index 0 and 1
		// night.
		hotelIds = intent.getIntArrayExtra("hotelID");
		hotelTitles = intent.getStringArrayExtra("hotelTitle");
		int defaultIndex = intent.getIntExtra("hotelIndex", 0);
		checkInTimes = intent.getStringArrayExtra("checkInTime");
		stayNights = intent.getIntExtra("stayNights", 1);
		
		pagerAdapter = new HotelDetailPagerAdapter(this, getSupportFragmentManager());
		contentPager = (ViewPager) findViewById(R.id.hotel_detail_content);
		contentPager.setAdapter(pagerAdapter);
		
		// detailListener is created after the adapter is attached and before the pager moves to
		// the requested page.
		detailListener = new HotelDetailViewListener(this);		
		// Passing true asks for a smooth scroll; for example, an index of 3 moves from page 0 to
		// the fourth hotel.
		contentPager.setCurrentItem(defaultIndex, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
