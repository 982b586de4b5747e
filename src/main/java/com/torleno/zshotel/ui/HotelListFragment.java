/*
 * Shows a pull-to-refresh list of hotels built from a SalesIndexRequest. A load hides the list
 * behind a loading animation (not on pull-to-refresh), then a HotelListFetchRunnable calls the API
 * on a new thread and posts the result to HotelListHandler. The handler refills the shared hotels
 * list, notifies the adapter and calls showContent. setRequest or reloadHotels must supply the
 * request and context before the view is created, because onCreateView starts a load with them.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SalesModel.SalesIndexRequest;
import com.torleno.zshotel.widget.HotelListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HotelListFragment extends Fragment
		implements AdapterView.OnItemClickListener, OnRefreshListener<ListView> {
	Context context;
	SalesIndexRequest request = null;
	/**
	 * Shared with the adapter and refilled in place by the handler, so the adapter sees new data
	 * without being replaced.
	 */
	List<RoomInfoListStyle> hotels = new ArrayList<RoomInfoListStyle>();
	HotelListAdapter adapter;
	
	PullToRefreshListView listView;
	private View contentView = null;
	private ImageView loadingImage = null;
	AnimationDrawable loadingAnimation = null;
	
	/**
	 * Created along with the fragment, so its messages run on the thread that constructed the
	 * fragment.
	 */
	Handler handler = new HotelListHandler(this);
	
	/**
	 * Called by the handler after a successful fetch. It does nothing until onCreateView has set
	 * the views.
	 */
	final void showContent() {
		if(loadingAnimation != null
				&& loadingImage != null
				&& contentView != null) {
			loadingAnimation.stop();
			loadingImage.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadHotels(boolean showLoading) {
		if(showLoading
				&& loadingAnimation != null
				&& loadingImage != null
				&& contentView != null) {
			contentView.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			// AnimationDrawable.start does nothing while the animation is running, so it is
			// stopped first and the restart is posted to the loading image's queue.
			loadingAnimation.stop();
			loadingImage.post(new ShowLoadingAnimationRunnable(this));
		}
		
		// Each call starts a new thread, and the handler applies that thread's result whenever it
		// arrives.
		final Thread thread = new Thread(new HotelListFetchRunnable(this));
		thread.start();
	}
	
	/**
	 * Stores the inputs without loading; the load starts when onCreateView runs.
	 */
	public void setRequest(SalesIndexRequest request, Context context) {
		this.context = context;
		this.request = request;
	}
	
	public void reloadHotels(SalesIndexRequest request, Context context) {
		this.context = context;
		this.request = request;
		loadHotels(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new HotelListAdapter(getActivity().getApplicationContext(), hotels);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.panic_buy_list_fragment, container, false);
		listView = (PullToRefreshListView)view.findViewById(R.id.hotels_list);
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		contentView = listView;
		loadingImage = (ImageView)view.findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		loadHotels(true);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, HotelDetailActivity.class);
		// len counts pairs of entries, so 5 hotels give len 2. The loop writes slot i / 2 twice
		// and the second write wins, so slot 0 holds hotels[1] and slot 1 holds hotels[3].
		final int len = hotels.size() / 2;
		int[] hotelIDs = new int[len];
		String[] hotelTitles = new String[len];
		String[] checkInTimes = new String[len];
		
		int i = 0;
		// A trailing unpaired entry has no row, as in HotelListAdapter, so it is left out.
		for(RoomInfoListStyle hotel : hotels.subList(0, len * 2)) {
			hotelIDs[i / 2] = hotel.id;
			hotelTitles[i / 2] = hotel.Title;
			checkInTimes[i / 2] = hotel.StartedOn;
			i += 1;
		}
		
		intent.putExtra("hotelID", hotelIDs);
		intent.putExtra("hotelTitle", hotelTitles);
		intent.putExtra("hotelIndex", position - 1);
		intent.putExtra("checkInTime", checkInTimes);
		
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Labels the start-side loading layout with the current date and time as the last update.
		// It then reloads without the full-screen loading image, leaving the pull indicator as the
		// sign of progress until the handler calls onRefreshComplete.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView
			.getLoadingLayoutProxy(true, false)
			.setLastUpdatedLabel(label);
		loadHotels(false);
	}
}
