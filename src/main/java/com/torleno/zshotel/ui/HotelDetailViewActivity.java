/*
 * Shows a single hotel detail fragment that fills the window. The hotel id and title come from
 * intent extras "0" and "1", and the fragment replaces android.R.id.content, as the activity has
 * no layout of its own.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class HotelDetailViewActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		int hotelID = intent.getIntExtra("0",0);
		
		String hotelTitle = intent.getStringExtra("1");
		
		HotelDetailFragment myFragment = HotelDetailFragment.newInstance(hotelID, hotelTitle, null,1,0);
		
		
        getSupportFragmentManager().beginTransaction()
            .replace(android.R.id.content, myFragment)
            .commit();
        // Runs the commit at once, so the fragment is in place before onCreate returns.
        getSupportFragmentManager().executePendingTransactions();
						
	}
	
}
