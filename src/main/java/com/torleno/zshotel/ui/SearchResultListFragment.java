/*
 * Fragment that shows hotel search results in a pull-to-refresh list with a blank-state header and
 * a load-more footer. loadHotels either asks AMap for one location fix, when sort 1 has no
 * coordinates, or starts the first-page worker. onLocationChanged stores the fix and calls
 * loadHotels again. Loader threads and the handler share searchRequest, hotels and the animation
 * fields through package access. setSearchParams or search should set the request before the view
 * is created, because onCreateView starts the first load.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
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
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.model.SearchModel.SearchListRequest;
import com.torleno.zshotel.widget.HotelListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel search result list. Pages are fetched on worker threads by SearchFirstPageLoader and
 * SearchNextPageLoader, and the results come back through SearchResultListHandler: what 0 carries the
 * first page and what 1 carries later pages.
 */
public class SearchResultListFragment extends Fragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        AMapLocationListener, LocationSource {

	/**
	 * Static so loader threads can create inner-class request objects from one shared outer
	 * instance; all fragments use the same one.
	 */
	static SearchModel searchModel = new SearchModel();

	private Context context;

	PullToRefreshListView hotelListView;
	/**
	 * Read and written from the UI thread, location callbacks and loader threads; search and
	 * setSearchParams replace the whole object.
	 */
	SearchListRequest searchRequest = searchModel.new SearchListRequest();
	/**
	 * Chooses between searchList and searchNearby in both loaders; only setSearchParams sets it.
	 */
	boolean nearbyMode;
	// 地图定位接口
	private LocationManagerProxy locationManager;
	// 尾部
	private View footerView = null;
	private Button loadMoreButton = null;
	private ImageView loadMoreLoading = null;
	AnimationDrawable loadMoreAnim = null;
	// 数据与显示
	List<RoomInfoListStyle> hotels = new ArrayList<RoomInfoListStyle>();
	/**
	 * Wraps the same hotels list that the handler clears and appends to, so every change there
	 * must be followed by notifyDataSetChanged.
	 */
	HotelListAdapter hotelAdapter;
	// 内容切换（列表加载中效果）
	private View blankView = null;
	private View hotelsView = null;
	private ImageView contentLoading = null;
	AnimationDrawable contentLoadingAnim = null;

	/**
	 * Handler's no-argument constructor binds to the Looper of the thread that constructs the
	 * fragment, so loader results are handled on that thread.
	 */
	Handler handler = new SearchResultListHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotelAdapter = new HotelListAdapter(getActivity()
				.getApplicationContext(), hotels);
		hotelAdapter.setDisplayMode(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_list_fragment,
				container, false);

		// 列表
		hotelListView = (PullToRefreshListView) view
				.findViewById(R.id.hotels_list);
		// Only pull-down from the top is enabled; later pages come from the footer button.
		hotelListView.setMode(Mode.PULL_FROM_START);
		hotelListView.setOnRefreshListener(this);
		// 事件
		hotelListView.setOnItemClickListener(this);
		ListView actualListView = hotelListView.getRefreshableView();
		// 空数据提示
		blankView = inflater.inflate(R.layout.list_blank, null);
		// The header row stays in the list permanently; only its inner list_blank view is toggled
		// by showBlank.
		blankView.findViewById(R.id.list_blank).setVisibility(View.GONE);
		TextView tv = (TextView) blankView.findViewById(R.id.list_blank);
		tv.setText(getString(R.string.search_result_blank));
		// The header is added before setAdapter, which older ListView versions require.
		actualListView.addHeaderView(blankView);
		// 数据
		hotelListView.setAdapter(hotelAdapter);
		// 列表底部加载更多
		footerView = inflater.inflate(R.layout.list_more, null,
				false);
		// The footer stays hidden until the first showContent calls updateFooter(true).
		footerView.findViewById(R.id.list_more).setVisibility(View.GONE);
		loadMoreButton = (Button) footerView
				.findViewById(R.id.list_more_btn);
		loadMoreLoading = (ImageView) footerView
				.findViewById(R.id.list_more_loading);
		// The drawable is cast directly, so list_more_loading must use an AnimationDrawable; the
		// same holds for content_loading below.
		loadMoreAnim = (AnimationDrawable) loadMoreLoading.getDrawable();
		loadMoreButton.setOnClickListener(new SearchLoadMoreClickListener(this));
		actualListView.addFooterView(footerView);

		// 数据加载
		hotelsView = hotelListView;
		contentLoading = (ImageView) view.findViewById(R.id.content_loading);
		contentLoadingAnim = (AnimationDrawable) contentLoading.getDrawable();
		// The initial load shows the full-screen animation and uses whatever searchRequest holds
		// at this point.
		loadHotels(true);

		return view;
	}

	/**
	 * 显示空框
	 * 
	 * @param visible
	 */
	final void showBlank(boolean visible) {
		// Calls that arrive before onCreateView, or without a view, do nothing.
		if (hotelListView == null || blankView == null) {
			return;
		}
		if (visible) {
			blankView.findViewById(R.id.list_blank).setVisibility(View.VISIBLE);
		} else {
			blankView.findViewById(R.id.list_blank).setVisibility(View.GONE);
		}
	}

	/**
	 * 更新页脚
	 * 
	 * @param isLoadMoreVisible
	 */
	private void updateFooter(boolean isLoadMoreVisible) {
		if (hotelListView == null || footerView == null) {
			return;
		}
		// Always returns the footer to its button state, ending any load-more animation, before
		// choosing visibility.
		if (null != loadMoreAnim && null != loadMoreLoading
				&& null != loadMoreButton) {
			// 关闭动画，重启按钮
			loadMoreAnim.stop();
			loadMoreLoading.setVisibility(View.GONE);
			loadMoreButton.setVisibility(View.VISIBLE);
		}
		if (isLoadMoreVisible) {
			// 显示加载更多
			footerView.findViewById(R.id.list_more).setVisibility(View.VISIBLE);
		} else {
			// 显示空数据，提示用户下拉刷新
			footerView.findViewById(R.id.list_more).setVisibility(View.GONE);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadHotels(boolean startLoadingAnim) {
		// Sort 1 with 0/0 coordinates means no location is known yet, so a fix is requested and
		// onLocationChanged calls back here once it has coordinates.
		if (1 == searchRequest.Sort && 0 == searchRequest.Latitude && 0 == searchRequest.Longitude) {// 我的位置
			// 开始进行定位
			locationManager = LocationManagerProxy.getInstance(getActivity());
			// AMap "lbs" provider, minimum interval 5000 ms and minimum distance 10.
			locationManager.requestLocationUpdates("lbs", 5 * 1000,
					10, this);
		} else {
			// 后台使用线程获取数据
			if (startLoadingAnim && null != contentLoadingAnim
					&& null != contentLoading && null != hotelsView) {
				// 切换内容与数据加载效果
				hotelsView.setVisibility(View.GONE);
				contentLoading.setVisibility(View.VISIBLE);
				// Stopping first makes the posted start restart the animation from its first
				// frame.
				contentLoadingAnim.stop();
				contentLoading.post(new ContentLoadingStarter(this));
			}
			// Runs even when the animation is skipped, as on pull-to-refresh.
			fetchHotelsInBackground();
		}
	}

	/**
	 * 显示内容
	 */
	final void showContent() {
		if (null != contentLoadingAnim && null != contentLoading
				&& null != hotelsView) {
			// 切换内容与数据加载效果
			contentLoadingAnim.stop();
			contentLoading.setVisibility(View.GONE);
			hotelsView.setVisibility(View.VISIBLE);
		}
		// 显示列表页脚
		updateFooter(true);
	}

	/**
	 * 后台加载数据
	 * 
	 */
	private void fetchHotelsInBackground() {
		// A new thread per load; nothing cancels an earlier one, so replies are handled in arrival
		// order.
		final Thread t = new Thread(new SearchFirstPageLoader(this));
		t.start();
	}

	/**
	 * Reuses the current proxy or gets a new one after deactivate has cleared it.
	 */
	public void startLocationUpdates() {
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
		}
		locationManager.requestLocationUpdates("lbs", 5 * 1000, 10,
				this);
	}

	public void search(SearchListRequest request, Context cx) {
		context = cx;
		// The caller's request object becomes the shared one; the first-page loader overwrites its
		// PageIndex.
		searchRequest = request;
		loadHotels(true);
	}

	public void setSearchParams(SearchListRequest request, Context cx,
			boolean isNearbySearch) {
		context = cx;
		searchRequest = request;
		// Unlike search, this starts no fetch.
		nearbyMode = isNearbySearch;
	}

	@Override
	public void deactivate() {
		// 移除地理更新
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// The proxy is destroyed and the field cleared, so the next request fetches a fresh
			// instance.
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * 点击了加载更多按钮
	 * 
	 */
	public void loadMore() {
		// 显示加载动画
		loadMoreButton.setVisibility(View.GONE);
		// Swaps the button for the spinner; updateFooter, reached through showContent when a
		// what-1 result arrives, swaps them back.
		loadMoreLoading.setVisibility(View.VISIBLE);
		// Stopping before the posted start restarts the footer animation from its first frame.
		loadMoreAnim.stop();
		loadMoreLoading.post(new FooterAnimationStarter(this));

		// 进行网络请求
		final Thread t = new Thread(new SearchNextPageLoader(this));
		// Each click starts its own thread; hiding the button keeps further clicks away while it
		// runs.
		t.start();
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// 开始进行定位
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
		}
		// The map's listener is not stored; fixes go only to this fragment's onLocationChanged.
		locationManager.requestLocationUpdates("lbs", 5 * 1000,
				10, this);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Deactivating first makes location one-shot: the first fix stops updates, and loadHotels
		// then sees non-zero coordinates and fetches instead of requesting again.
		deactivate();
		searchRequest.Latitude = location.getLatitude();
		searchRequest.Longitude = location.getLongitude();
		loadHotels(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent(context, HotelDetailActivity.class);
		// 列表
		int[] arrayHotelID = new int[hotels.size() / 2];
		String[] arrayHotelTitle = new String[hotels.size() / 2];
		String[] arrayCheckInTime = new String[hotels.size() / 2];
		int i = 0;
		for (RoomInfoListStyle hotel : hotels) {
			arrayHotelID[i / 2] = hotel.id;
			arrayHotelTitle[i / 2] = hotel.Title;
			arrayCheckInTime[i / 2] = searchRequest.CheckInDate;
			i += 1;
		}
		intent.putExtra("hotelID", arrayHotelID);
		intent.putExtra("hotelTitle", arrayHotelTitle);
		// 索引
		int dataIndex = index - 2;
		intent.putExtra("hotelIndex", dataIndex);
		// 参数
		intent.putExtra("checkInTime", arrayCheckInTime);
		intent.putExtra("stayNights", searchRequest.StayDays);
		startActivity(intent);

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 刷新时间显示
		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Shows the refresh time in the top pull header; the reload below keeps the list visible,
		// and the handler's onRefreshComplete closes the pull animation.
		refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
				label);
		// 加载数据
		loadHotels(false);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Location updates stop on every pause, so a pending sort-1 fix is dropped until activate,
		// startLocationUpdates or loadHotels asks again.
		deactivate();
	}

}
