/*
 * Supplies one hotel detail fragment for each entry in the activity's hotelIds. Each fragment is
 * built from the id, the title and the optional check-in time at that position, plus stayNights
 * and the value 1. The activity's detail listener is attached to each one.
 */
package com.torleno.zshotel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HotelDetailPagerAdapter extends FragmentPagerAdapter {
    final HotelDetailActivity hotelDetailActivity;

    public HotelDetailPagerAdapter(HotelDetailActivity activity, FragmentManager fm) {
        super(fm);
        hotelDetailActivity = activity;
    }

    @Override
    public int getCount() {
        return hotelDetailActivity.hotelIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        String checkInTime = null;
        // checkInTimes may be null, and then every fragment gets a null check-in time; when it is
        // present, it needs at least as many entries as hotelIds.
        if(hotelDetailActivity.checkInTimes != null) {
            checkInTime = hotelDetailActivity.checkInTimes[position];
        }

        HotelDetailFragment fragment = HotelDetailFragment.newInstance(hotelDetailActivity.hotelIds[position], hotelDetailActivity.hotelTitles[position], checkInTime, hotelDetailActivity.stayNights, 1);
        fragment.setListener(hotelDetailActivity.detailListener);
        return fragment;
    }
}
