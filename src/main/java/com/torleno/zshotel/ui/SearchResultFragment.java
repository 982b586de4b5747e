/*
 * Shows hotel search results in one of two modes, a list (viewMode 1) or a map (viewMode 0), by
 * swapping a child fragment into hotels_container. onCreate turns the launch arguments and the
 * saved filter preferences into a list request and a map request. The helper listener classes edit
 * these requests and the shared popupWindow field, then call refreshMode to search again in the
 * current mode. onStart calls switchMode to build the child fragment, and refreshMode and
 * refreshNearbyResults rely on that child already being in place.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.model.SearchModel.SearchListRequest;
import com.torleno.zshotel.model.SearchModel.SearchMapRequest;
import com.torleno.zshotel.widget.FilterSpinner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment implements OnGeocodeSearchListener {
	
	/**
	 * 1 means list mode with the sort button shown, 0 means map mode. onCreate sets it from the
	 * map argument and ViewModeToggleListener flips it.
	 */
	int viewMode;
	// 是否是周边搜索
	boolean searchNearby;

	/**
	 * Attached to the back button only when set before onCreateView runs.
	 */
	private OnClickListener backClickListener = null;
	
	/**
	 * Static, so every instance of the fragment shares one SearchModel; both requests are
	 * inner-class instances created from it.
	 */
	private static SearchModel searchModel = new SearchModel();
	/**
	 * Both requests get the same coordinates, city, keyword, brand and price range. Only
	 * listRequest carries sort, stay days, check-in date and landmark, and only mapRequest gets
	 * the distance limit.
	 */
	SearchListRequest listRequest;
	SearchMapRequest mapRequest;
	/**
	 * Holds the most recently opened popup (filter, sort or call). The dismiss, item and change
	 * listeners and onPause close whatever it points to.
	 */
	PopupWindow popupWindow = null;
	GeocodeSearch geocodeSearch;
	View navbar = null;
	
	View callDialogView = null;
	View filterView = null;
	View sortView = null;
	private SortOptionAdapter sortAdapter = null;
	private View hotelsContainer = null;
	private View addressWrapper = null;
	private View sortButton = null;
	/**
	 * distanceText holds the search keyword when one was given. currentAddress comes from the
	 * launch arguments or from reverse geocoding. Both are shown in the address bar.
	 */
	String distanceText = null, currentAddress = null;
	
    /**
     * Reverse-geocode results are posted through this handler rather than applied directly in the
     * geocode callback.
     */
    private Handler handler = new SearchResultHandler(this);
	
	/**
	 * Defaults to list mode and a non-nearby search until onCreate reads the arguments.
	 */
	public SearchResultFragment() {
		viewMode = 1;
		searchNearby = false;
		
		listRequest = searchModel.new SearchListRequest();
		mapRequest = searchModel.new SearchMapRequest();
	}
	 
	/**
	 * Packs the search parameters into the arguments bundle that onCreate reads back, so the keys
	 * here must match the ones read there. map true later becomes viewMode 0.
	 */
	static SearchResultFragment newInstance(String city, int stayDays,
			int landmarkId, String fullText, String checkInDate,
			double latitude, double longitude, 
			boolean map, boolean searchNearby, String curAddress) {

        SearchResultFragment searchResultFragment = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString("city", city);
        args.putInt("stayDays", stayDays);
        args.putString("checkInDate", checkInDate);
        args.putInt("landmarkId", landmarkId);
        args.putString("k", fullText);
        args.putBoolean("map", map);
        args.putString("curAddress", curAddress);
        args.putBoolean("searchNearby", searchNearby);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        searchResultFragment.setArguments(args);
        
        return searchResultFragment;
        
    }
	
	
	/**
	 * 在暂停时保存查询条件
	 */
	private void saveSearchPrefs() {
		// MODE_PRIVATE keeps the file private to the app. The keys must match the ones read in onCreate.
		SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		// Only the list request's values are written. The filter listeners and onCreate keep the
		// map request's brand and prices equal to them.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("SEARCH_BRAND", listRequest.BrandName);
		editor.putInt("SEARCH_PRICE_FROM", listRequest.PriceFrom);
		editor.putInt("SEARCH_PRICE_TO", listRequest.PriceTo);
		editor.putInt("SEARCH_SORT", listRequest.Sort);
		// commit writes synchronously, so the values are stored before onPause continues.
		editor.commit();
	}
	
	 /**
	  * 在切换不同的模式时，切换下方地址条的显示
	  */
	 private void updateAddressBar() {
		// Has no effect until onCreateView has found both views, so onCreateView and switchMode
		// can both call it.
		if (hotelsContainer != null && addressWrapper != null) {

			if (1 == viewMode) {
				TextView tv = (TextView) addressWrapper
						.findViewById(R.id.my_address);
				// In a nearby search the bar shows the current location and a refresh button.
				// Otherwise it shows the keyword for a landmark search, or the city-center label
				// when there is no landmark, and hides the refresh button.
				if (true == searchNearby) {
					if (currentAddress != null && !currentAddress.isEmpty()) {
						tv.setText("当前位置：" + currentAddress);
					}
					addressWrapper.findViewById(R.id.btn_address_refresh)
							.setVisibility(View.VISIBLE);
				} else {
					if (0 != listRequest.LandmarkId) {
						if (distanceText != null && !distanceText.isEmpty()) {
							tv.setText("距离：" + distanceText);
						}
					} else if (listRequest.City != null
							&& !listRequest.City.isEmpty()) {
						tv.setText("距离：" + listRequest.City + "(市中心)");
					}
					addressWrapper.findViewById(R.id.btn_address_refresh)
							.setVisibility(View.GONE);
				}
				// 将地址条显示出来
				int height = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
				// The bottom margin equals the bar height, 40dp converted to pixels. For example,
				// at density 2.0, 40 * 2.0 + 0.5 = 80.5, which truncates to 80 px, so the bar does
				// not cover the hotel results.
				LayoutParams layoutParams = (LayoutParams) hotelsContainer
						.getLayoutParams();
				layoutParams.bottomMargin = height;
				hotelsContainer.setLayoutParams(layoutParams);

				// 设置地址条为可见
				addressWrapper.setVisibility(View.VISIBLE);
			} else {
				// 隐藏底部地址条
				LayoutParams layoutParams = (LayoutParams) hotelsContainer
						.getLayoutParams();
				// Map mode gives the container its full height back.
				layoutParams.bottomMargin = 0;

				hotelsContainer.setLayoutParams(layoutParams);

				// 设置地址条为不可见
				addressWrapper.setVisibility(View.GONE);
			}
		}
	 }
 	
	// 切换“列表”和“地图”两种模式(显示模式)
 	final void switchMode() {
		// Each call builds a new child fragment from the current request and replaces the old one
		// in hotels_container.
		ImageButton btn = (ImageButton) getView().findViewById(R.id.btn_mode);
		if (1 == viewMode) {
			//切换为列表模式，显示排序按钮，设置地图按钮图标
			sortButton.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.imgbtn_map_drawable);
			
			SearchResultListFragment fragment = new SearchResultListFragment();
			fragment.setSearchParams(listRequest, getActivity().getApplicationContext(), searchNearby);
			FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
			transaction.replace(R.id.hotels_container, fragment);
			// Executing right after commit makes the new child available to findFragmentById at
			// once, which refreshMode and refreshNearbyResults depend on.
			transaction.commit();
			// 动态添加fragment后立即执行
			getChildFragmentManager().executePendingTransactions();
		} else {
			//切换为地图模式，隐藏排序按钮，设置列表按钮图标
			sortButton.setVisibility(View.GONE);
			btn.setImageResource(R.drawable.imgbtn_list_drawable);
			
			SearchResultMapFragment fragment = new SearchResultMapFragment();
			fragment.setSearchParams(mapRequest, getActivity().getApplicationContext(), searchNearby);
			
			FragmentTransaction transaction = getChildFragmentManager()
	                .beginTransaction();
	        transaction.replace(R.id.hotels_container, fragment);
	        transaction.commit();
			// 动态添加fragment后立即执行
			getChildFragmentManager().executePendingTransactions();
		}
		// 更新显示地址
		updateAddressBar();
	}
	
    // 按当前条件刷新数据
	final void refreshMode() {
		// Unlike switchMode, keeps the existing child fragment and asks it to search again. The
		// cast expects the child to match viewMode, which holds because ViewModeToggleListener
		// calls switchMode on every flip.
		ImageButton btn = (ImageButton)getActivity().findViewById(R.id.btn_mode);
		if (1 == viewMode) {
			//列表模式，设置地图按钮图标
			btn.setImageResource(R.drawable.imgbtn_map_drawable);
			final SearchResultListFragment fragment = (SearchResultListFragment) getChildFragmentManager()
					.findFragmentById(R.id.hotels_container);
			fragment.search(listRequest, getActivity().getApplicationContext());
			
		} else {
			//地图模式，设置列表按钮图标
			btn.setImageResource(R.drawable.imgbtn_list_drawable);
			final SearchResultMapFragment fragment = (SearchResultMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.hotels_container);
			fragment.searchAndLoad(mapRequest, getActivity().getApplicationContext());
		}
	}

	/**
	 * 创建排序条件
	 */
	private List<SortOption> buildSortOptions() {
		// The list order defines the sort codes, because SortItemClickListener stores the clicked
		// position as listRequest.Sort. 0 is recommended, 1 is distance near to far, 2 is price
		// high to low, and 3 is price low to high.
		List<SortOption> options = new ArrayList<SortOption>();
		SortOption opt = new SortOption(this);
		opt.title = "推荐排序";
		opt.iconRes = R.drawable.sort_recommand;
		options.add(opt);
		opt = new SortOption(this);
		opt.title = "距离由近到远";
		opt.iconRes = R.drawable.sort_distance;
		options.add(opt);
		opt = new SortOption(this);
		opt.title = "价格由高到低";
		opt.iconRes = R.drawable.sort_price01;
		options.add(opt);
		opt = new SortOption(this);
		opt.title = "价格由低到高";
		opt.iconRes = R.drawable.sort_price02;
		options.add(opt);
		return options;
	}
	
	//刷新显示
	final void refreshNearbyResults() {
		// 周边搜索且为列表模式时刷新数据
		if (searchNearby && 1 == viewMode) {
			// Only list mode holds a SearchResultListFragment here, which is why the mode is checked
			// first.
			final SearchResultListFragment fragment = (SearchResultListFragment) getChildFragmentManager()
					.findFragmentById(R.id.hotels_container);
			// Restarts location updates on the list child and redraws the address bar with the
			// currentAddress that SearchResultHandler has just set.
			fragment.startLocationUpdates();

			updateAddressBar();
		}
	}
	
	//重新设置：品牌、价格和排序的偏好
	public void resetFilters() {
		// Restores the same no-filter defaults onCreate uses when nothing is saved: no brand,
		// prices from 0 to Integer.MAX_VALUE, and sort 0. It does not rerun the search.
		mapRequest.BrandName = null;
		listRequest.BrandName = null;
		mapRequest.PriceFrom = 0;
		listRequest.PriceFrom = 0;
		mapRequest.PriceTo = Integer.MAX_VALUE;
		listRequest.PriceTo = Integer.MAX_VALUE;
		listRequest.Sort = 0;
	}
	
	//经纬度逆向编码查询 
	public void reverseGeocode(double latitude, double longitude)
	{
		// geocodeSearch must already exist, as LocateClickListener ensures. The query runs
		// asynchronously and its result arrives in onRegeocodeSearched.
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}
	
	
	public void setBackClickListener(OnClickListener listener) {
		// Must be called before onCreateView, since the listener is attached only while the view
		// is built.
		backClickListener = listener;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle args = getArguments();
        // Most values fall back to a default when the fragment has no arguments.
        searchNearby = args != null ? args.getBoolean("searchNearby") : false;
        
        if (args.getString("curAddress") != null && !args.getString("curAddress").isEmpty())
        	currentAddress = args.getString("curAddress");
        
        boolean map = args != null ? args.getBoolean("map") : false;
        // The map flag picks the starting mode: true gives viewMode 0 (map), false gives 1 (list).
        viewMode = map ? 0 : 1;
        
        // The chained assignment gives both requests the same coordinates and city.
        listRequest.Latitude = mapRequest.Latitude = args != null ? args.getDouble("latitude") : 0;
        listRequest.Longitude = mapRequest.Longitude = args != null ? args.getDouble("longitude") : 0;
        listRequest.City = mapRequest.City = args != null ? args.getString("city") : "广州";
        listRequest.StayDays = args != null ? args.getInt("stayDays") : 1;
        listRequest.CheckInDate = args != null ? args.getString("checkInDate") : "2013-06-01";
              
        int landmarkId = args != null ? args.getInt("landmarkId") : 0;
        listRequest.LandmarkId = landmarkId;
        
        // The keyword becomes the search text only when no landmark is chosen. With a landmark it
        // is kept only as distanceText for the address bar.
        if (args.getString("k") != null && !args.getString("k").isEmpty()) {
            if(0 == landmarkId) {
            	listRequest.k = mapRequest.k = args.getString("k");
            }
            
            distanceText = args.getString("k");
        }
        
        // The distance limit is set on the map request only.
        mapRequest.DistanceLimit = 50 * 1000;
        
        // Reads back the brand and price range saved by saveSearchPrefs, defaulting to no brand
        // and the full range of 0 to Integer.MAX_VALUE.
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		listRequest.BrandName = (mapRequest.BrandName = settings.getString("SEARCH_BRAND", null));
		listRequest.PriceFrom = (mapRequest.PriceFrom = settings.getInt("SEARCH_PRICE_FROM", 0));
		listRequest.PriceTo = (mapRequest.PriceTo = settings.getInt("SEARCH_PRICE_TO", Integer.MAX_VALUE));
		
		listRequest.Sort = 0;
		// Sort is not taken from preferences. A nearby search starts at 1, the distance option in
		// buildSortOptions, and any other search starts at 0.
		listRequest.Sort = searchNearby ? 1 : 0;	
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The filter, sort and call panels are inflated here with no parent because each is shown
		// later inside its own PopupWindow. Every listener created here is given this fragment and
		// writes back to its fields.
		View v = inflater.inflate(R.layout.search_result_fragment, container, false);
		
		if (backClickListener != null) {
			v.findViewById(R.id.btn_back).setOnClickListener(backClickListener);
		}
		
		navbar = v.findViewById(R.id.navbar);
		
		// 切换“列表”和“地图”两种模式
		v.findViewById(R.id.btn_mode).setOnClickListener(new ViewModeToggleListener(this));
		//筛选弹窗
		v.findViewById(R.id.btn_search_filter).setOnClickListener(new SearchFilterPopupClickListener(this));
		filterView = inflater.inflate(R.layout.filter_spinner, null);
	    ((FilterSpinner) filterView.findViewById(R.id.spinner_filter)).setOnFilterChangeListener(new SearchFilterChangeListener(this));
	    filterView.findViewById(R.id.bg_window).setOnClickListener(new FilterDismissListener(this));
	    
	    //排序弹窗
	    sortButton = v.findViewById(R.id.btn_search_sort);
	    sortButton.setOnClickListener(new SortPopupClickListener(this));
	    sortView = inflater.inflate(R.layout.sort_spinner, null);
	    GridView spinnerSort =(GridView)sortView.findViewById(R.id.spinner_sort); 
	    sortAdapter = new SortOptionAdapter(this, getActivity().getApplicationContext(), this.buildSortOptions());   
	    spinnerSort.setAdapter(sortAdapter);  
	    //注册监听  
	    spinnerSort.setOnItemClickListener(new SortItemClickListener(this));
	    sortView.findViewById(R.id.bg_window).setOnClickListener(new SortDismissListener(this));

	    // On Honeycomb or later, marks grid position 0 as checked through a reflective call to
	    // setItemChecked. Any exception is printed and otherwise ignored.
	    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    	try {
				Method method = GridView.class.getMethod("setItemChecked", new Class[]{int.class,boolean.class});
				method.invoke(spinnerSort, 0, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    //Call弹窗
	    callDialogView = inflater.inflate(R.layout.call_dialog, null);
	    v.findViewById(R.id.btn_call).setOnClickListener(new CallPopupClickListener(this));
	    
	    hotelsContainer = v.findViewById(R.id.hotels_container);
	    addressWrapper = v.findViewById(R.id.address_wrapper);
	    // The address bar's refresh button reruns reverse geocoding through LocateClickListener.
	    addressWrapper.findViewById(R.id.btn_address_refresh).setOnClickListener(new LocateClickListener(this));
	   
	    // 下方底部地址条显示
	    updateAddressBar();

		return v;
	}
	
	
	@Override
    public void onPause() {
    	// Closes any open popup, then stores the current brand, price range and sort before the
    	// base class pauses.
    	if (null != popupWindow)
    		popupWindow.dismiss();
    	
    	saveSearchPrefs();
    	
    	super.onPause();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		// Creates a fresh list or map child from the current requests each time the fragment
		// starts.
		switchMode();
	}

	
	/**
	 * Only reverse geocoding is requested, so this callback has no work to do.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A message is posted only when rCode is 0 and an address came back; any other result is
		// dropped.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null) {
				RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
				// The handler receives the city without a trailing 市, but the address string built
				// below still uses the unstripped city.
				String city = regeocodeAddress.getCity();
				//去掉市
				if (city.endsWith("市"))
					city = city.substring(0, city.length() - 1);
				
				// The result is posted as message 0 to SearchResultHandler, which updates the
				// fragment's fields on the thread whose looper the handler was created with.
				Message message = handler.obtainMessage(0);  
	            Bundle data = new Bundle();  
	            data.putString("city", city);  	            
	            // The address is built as city + district + street + number, with 号 appended only
	            // when the number is non-empty. For example, a street number of 12 gives
	            // "...street12号", and an empty number adds nothing after the street.
	            String address =  regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
	            if (regeocodeAddress.getStreetNumber() != null)  {
	            	String number = regeocodeAddress.getStreetNumber().getNumber();
	            	address = address + regeocodeAddress.getStreetNumber().getStreet() + 
		                number;
	            	
	                if (number != null && !number.isEmpty()) 
	                	 address = address + "号";
	            } 
	            data.putString("address", address);
	            message.setData(data);
	            message.sendToTarget();  
			} 
		}
	}
}
