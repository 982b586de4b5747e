/*
 * Shows recommended hotels in a pull-to-refresh list with a "more" footer for paging. onCreateView
 * builds the views and starts the first load. Each load runs loadRecommends on a new thread and
 * posts the result to RecommendHandler, which replaces or appends to items and calls showContent.
 * Pull-to-refresh reloads page 1, the footer button loads the next page, and a row tap opens the
 * hotel detail activity.
 */
package com.torleno.zshotel.ui;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torleno.zshotel.R;
import com.torleno.zshotel.api.SalesIndexCache;
import com.torleno.zshotel.model.RecommendModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.widget.HotelListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	/**
	 * Backs the adapter. It is changed only by RecommendHandler on the handler's thread, followed
	 * by notifyDataSetChanged.
	 */
	List<RoomInfoListStyle> items = new ArrayList<RoomInfoListStyle>();
	HotelListAdapter adapter;
	PullToRefreshListView listView = null;
	
	View callDialogView = null;
	
	/**
	 * The last page requested. It is written by the loader threads: reset to 1 for a refresh and
	 * incremented for "more".
	 */
	int pageIndex;
	PopupWindow popup = null;
	
	
	private View footerView = null;
	private Button moreButton = null;
	private ImageView moreLoadingImage = null;
	AnimationDrawable moreAnimation = null;
	
	/**
	 * Runs on the loader threads and fetches one page of recommendations through SalesIndexCache.
	 */
	List<RoomInfoListStyle> loadRecommends(int pageIndex) {
		RecommendModel.RecommendsIndexRequest request = recommendModel.new RecommendsIndexRequest();
		// Twenty entries are requested per page.
		request.Limit = 20;
		request.PageIndex = pageIndex;
		
		// A fragment that has left its activity gets an empty page.
		Activity activity = getActivity();
		if (activity == null)
			return new ArrayList<RoomInfoListStyle>();
		SalesModel.SalesIndexResult result = SalesIndexCache.getInstance().getSalesIndex(request, activity.getApplicationContext());
		// A null or failed result becomes an empty list. On success the Hotels list is returned as
		// given, and it may itself be null, which the handler replaces with an empty list.
		if (result != null && result.Successed)
			return result.Hotels;
		return new ArrayList<RoomInfoListStyle>();
	}
	
	private RecommendModel recommendModel = new RecommendModel();
	
	/**
	 * Puts the footer back in its idle state (animation stopped, button visible) and then shows or
	 * hides the whole footer. It does nothing before onCreateView has built the views.
	 */
	private void showFooter(boolean showMore) {
		if (listView == null || footerView == null)
			return;
		
		// The views are reset even when showMore is false, so the spinner never stays on after the
		// footer is hidden.
		if (moreAnimation != null && moreLoadingImage != null && moreButton != null) {
			moreAnimation.stop();
			moreLoadingImage.setVisibility(View.GONE);
			moreButton.setVisibility(View.VISIBLE);
		}
		
		if (showMore) {
			footerView.findViewById(R.id.list_more).setVisibility(View.VISIBLE);			
		} else {
			footerView.findViewById(R.id.list_more).setVisibility(View.GONE);			
		}
	}
	
	private View contentLoadedView = null;
	private ImageView contentLoadingImage = null;
	AnimationDrawable contentAnimation = null;
	
	/**
	 * Called by the handler after every load, so the footer reappears each time a page arrives,
	 * even an empty one.
	 */
	final void showContent() {
		if (contentAnimation != null && contentLoadingImage != null && contentLoadedView != null) {
			contentAnimation.stop();
			contentLoadingImage.setVisibility(View.GONE);
			contentLoadedView.setVisibility(View.VISIBLE);
		}
		
		showFooter(true);
	}
	
	/**
	 * Starts a reload of page 1. With force set, it also swaps the content for the full-screen
	 * loading animation.
	 */
	private void loadData(boolean force) {
        // Pull-to-refresh passes false, because the list shows its own refresh indicator and the
        // loaded content stays visible.
        if (force) {
      	  contentLoadedView.setVisibility(View.GONE);
      	  contentLoadingImage.setVisibility(View.VISIBLE);
      	  contentAnimation.stop();
      	  // The animation is stopped first so that the posted start() plays it again from the
      	  // beginning.
      	  contentLoadingImage.post(new ContentLoadingStartRunnable(this));
        }
        
        // Each call starts its own thread, so overlapping refreshes can both post results, and the
        // later message replaces the earlier one.
        new Thread(new FirstPageLoadRunnable(this)).start();
	}
	
	/**
	 * Switches the footer to its loading state and fetches the next page. showFooter restores the
	 * button once the handler receives the page.
	 */
	public void loadMore() {
        moreButton.setVisibility(View.GONE);
        moreLoadingImage.setVisibility(View.VISIBLE);        
        
        moreAnimation.stop();
        moreLoadingImage.post(new MoreLoadingStartRunnable(this));
        
        new Thread(new NextPageLoadRunnable(this)).start();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);
          
          // This runs after onCreateView has already started the first load, which sets the same
          // value itself.
          this.pageIndex = 1;          
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter keeps the same items list that the handler fills, so notifyDataSetChanged
		// alone refreshes the rows.
		this.adapter = new HotelListAdapter(getActivity().getApplicationContext(), items);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.recommend_fragment, container, false);
		
		listView = (PullToRefreshListView)view.findViewById(R.id.recommend_list);
		// Only pulling down from the top is enabled; paging goes through the footer button
		// instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		// The footer starts hidden and appears only after the first showContent.
		footerView = inflater.inflate(R.layout.list_more, null, false);
		footerView.findViewById(R.id.list_more).setVisibility(View.GONE);
		moreButton = (Button)footerView.findViewById(R.id.list_more_btn);
		moreLoadingImage = (ImageView)footerView.findViewById(R.id.list_more_loading);
		moreAnimation = (AnimationDrawable)moreLoadingImage.getDrawable();
		
		moreButton.setOnClickListener(new MoreButtonListener(this));
		// The footer goes on the inner ListView, which the pull-to-refresh wrapper exposes through
		// getRefreshableView.
		listView.getRefreshableView().addFooterView(footerView);
		
		// Inflated once, and every popup the call button opens reuses it.
		callDialogView = inflater.inflate(R.layout.call_dialog, null);
		view.findViewById(R.id.btn_call).setOnClickListener(new CallButtonListener(this));
		
		contentLoadedView = view.findViewById(R.id.content_loaded);
		contentLoadingImage = (ImageView)view.findViewById(R.id.content_loading);
		contentAnimation = (AnimationDrawable)contentLoadingImage.getDrawable();
		
		// The first load is started on every view creation, so recreating the view fetches page 1
		// again.
		loadData(true);
		return view;
	}
	
	/**
	 * Created while the fragment is constructed, so messages run on that thread's looper, where
	 * the list and views are updated.
	 */
	Handler handler = new RecommendHandler(this);
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The time of this refresh, with the date and abbreviated units, becomes the "last
		// updated" label on the pull header.
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
	                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
	                        | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
		loadData(false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(getActivity().getApplicationContext(), HotelDetailActivity.class);
		// Items are taken two per row, so each array has half as many entries as there are items,
		// rounded down.
		int[] hotelIds = new int[this.items.size() / 2];
		String[] hotelTitles = new String[this.items.size() / 2];
		int i = 0;

		// A trailing unpaired entry has no row, as in HotelListAdapter, so it is left out.
		for (RoomInfoListStyle hotel : this.items.subList(0, hotelIds.length * 2)) {
			// For 5 items the arrays have length 2 and items 0–3 are read. Items 0 and 1 both
			// write index 0, and items 2 and 3 both write index 1, so each entry keeps the second
			// item of its pair.
			hotelIds[i / 2] = hotel.id;
			hotelTitles[i / 2] = hotel.Title;
			i++;
		}
		
		intent.putExtra("hotelID", hotelIds);
		intent.putExtra("hotelTitle", hotelTitles);	
		// The clicked list position is lowered by one before it is sent as the index into the
		// arrays above.
		intent.putExtra("hotelIndex", position - 1);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Closes any open call popup so it does not outlive the visible fragment.
		if (popup != null)
			popup.dismiss();
	}
}
