/*
 * Builds the hotel search form and keeps its conditions (city, check-in date, nights, keyword,
 * landmark) in fields that the small listener classes in this package read and write. onCreateView
 * inflates the form and three popup views, seeds the conditions from the widgets and then from the
 * fragment arguments, and starts locating. One location fix leads to a reverse-geocode query; the
 * city-list worker and the geocoder callback post results to SearchHandler, which stores
 * currentCity and currentAddress and calls refreshNearbyAddress on the handler's thread. Only one
 * popup is tracked at a time, in popupWindow.
 */
package com.torleno.zshotel.ui;

import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.widget.CitySpinner;
import com.torleno.zshotel.widget.DateSpinner;
import com.torleno.zshotel.widget.KeywordSelector;
import com.torleno.zshotel.widget.ValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SearchFragment extends Fragment implements AMapLocationListener, LocationSource, OnGeocodeSearchListener
{	
	private OnClickListener searchClickListener = null;
	private OnClickListener nearbyClickListener = null;
	
	/**
	 * The popup currently shown; each picker click replaces it, and OK, cancel and onPause dismiss
	 * it through this field.
	 */
	PopupWindow popupWindow = null;
	
	View cityPickerView = null;
	CitySpinner citySpinner = null;
	View datePickerView = null;
	DateSpinner dateSpinner = null;
	View keywordSelectorView = null;
	KeywordSelector keywordSelector = null;
	
	private View nearbyButton = null;
	private TextView nearbyAddressText = null;
	private ImageView nearbyLoadingImage = null;
	AnimationDrawable loadingAnimation = null;
	private View nearbyArrow = null;
	private TextView keywordText = null;
	
	/**
	 * Committed search conditions; 广州 and the coordinates below are the fallback used when no city
	 * argument is given.
	 */
	public String city = "广州";
	public String checkInDate = null;
	/**
	 * Argument values below 1 are ignored in onCreateView, so the default of 1 night stays.
	 */
	public int stayDays = 1;
	/**
	 * 0 means no landmark; only a positive argument replaces it.
	 */
	public int landmarkId = 0;
	public String keyword = null;
	public LatLng cityLatLng = new LatLng(23.129164, 113.264435);
	
	/**
	 * Set by SearchHandler from message 0; refreshNearbyAddress hands it to the city spinner.
	 */
	SearchModel.MobileCityListResult cityListResult = null;
	
	// 定位相关
	private LocationManagerProxy locationManager = null;
	/**
	 * Written by SearchHandler from a reverse-geocode answer; while currentCity is null,
	 * refreshNearbyAddress keeps sending reverse-geocode queries for searchLatLng.
	 */
	public String currentCity = null;
	public String currentAddress = null;
	/**
	 * Position for nearby search: from the arguments when searchNearby is set, or from the first
	 * location fix.
	 */
	public LatLng searchLatLng = null;
	private GeocodeSearch geocodeSearch;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	
	/**
	 * Created with the fragment, so it is bound to the creating thread's looper; the worker and
	 * geocoder callback post here so views are touched on that thread.
	 */
	Handler handler = new SearchHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_fragment, container, false);
		
		keywordText = (TextView)view.findViewById(R.id.condition_keyword);
		
		nearbyButton = view.findViewById(R.id.btn_search_nearby);
		nearbyAddressText = (TextView)view.findViewById(R.id.search_nearby_address);
		nearbyLoadingImage = (ImageView)view.findViewById(R.id.search_nearby_loading);
		nearbyArrow = view.findViewById(R.id.search_nearby_arrow);
		// Starts in the loading state: placeholder text, loading image shown, arrow hidden; the
		// animation is stopped and then started by a posted Runnable, after the image is attached.
		nearbyAddressText.setText(getString(R.string.search_nearby_address));
		nearbyLoadingImage.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable)nearbyLoadingImage.getDrawable();
		loadingAnimation.stop();
		nearbyLoadingImage.post(new NearbyAnimationStarter(this));
		nearbyArrow.setVisibility(View.GONE);
		// Listeners stored before onCreateView are attached here; ones set later are not attached
		// to these buttons.
		if (nearbyClickListener!=null) nearbyButton.setOnClickListener(nearbyClickListener);
		
		Button searchButton = (Button)view.findViewById(R.id.btn_search);
		if (searchClickListener!=null) searchButton.setOnClickListener(searchClickListener);
		
		OnClickListener popupDismissListener = new PickerCancelClickListener(this);
		
		cityPickerView = inflater.inflate(R.layout.city_picker, null);
		cityPickerView.findViewById(R.id.btn_city_picker_cancel).setOnClickListener(popupDismissListener);
		OnClickListener cityOkListener = new CityOkListener(this);
		cityPickerView.findViewById(R.id.btn_city_picker_ok).setOnClickListener(cityOkListener);
		citySpinner = (CitySpinner)cityPickerView.findViewById(R.id.spinner_city);
		citySpinner.setOnCityChangeListener(new CityChangeListener(this));
		// Initial city and coordinates come from the spinner and may be overwritten by the
		// arguments below.
		city = citySpinner.getCity();
		cityLatLng = citySpinner.getCityLatLng();
		OnClickListener pickerClickListener = new CityPickerClickListener(this);
		view.findViewById(R.id.btn_search_city).setOnClickListener(pickerClickListener);
		
		datePickerView = inflater.inflate(R.layout.date_picker, null);
		datePickerView.findViewById(R.id.btn_date_picker_cancel).setOnClickListener(popupDismissListener);
		OnClickListener dateOkListener = new DateOkListener(this);
		datePickerView.findViewById(R.id.btn_date_picker_ok).setOnClickListener(dateOkListener);
		dateSpinner = (DateSpinner)datePickerView.findViewById(R.id.spinner_date);
		dateSpinner.setRange(50);
		dateSpinner.setOnDateChangeListener(new DateChangeListener(this));
		checkInDate = dateFormat.format(dateSpinner.getCheckInDate());
		OnClickListener datePickerClickListener = new DatePickerClickListener(this);
		view.findViewById(R.id.btn_search_date).setOnClickListener(datePickerClickListener);
		view.findViewById(R.id.btn_search_day).setOnClickListener(datePickerClickListener);
		
		ValueSelectedListener okListener = new KeywordOkListener(this);
		keywordSelectorView = inflater.inflate(R.layout.keyword_selector_view, null);
		keywordSelector = (KeywordSelector)keywordSelectorView.findViewById(R.id.keyword_selector_view);
		keywordSelector.setKeywordOkListener(okListener);
		// Loaded once with the spinner's city, then again below after the arguments may have
		// changed city, keyword and landmark.
		keywordSelector.loadCity(city, "", 0);
		View.OnClickListener keywordClickListener = new KeywordClickListener(this);
		view.findViewById(R.id.btn_search_keyword).setOnClickListener(keywordClickListener);
		
		// Arguments must be set before the view is created; a null result from getArguments would
		// throw on the first read below.
		Bundle bundle = this.getArguments();
		
		// A passed address is shown at once and the loading indicator replaced by the arrow,
		// before any fix arrives.
		if (bundle.getString("curAddress") != null && !bundle.getString("curAddress").isEmpty())
		{
			currentAddress = bundle.getString("curAddress");
			if (nearbyButton != null && nearbyAddressText != null)
			{
				nearbyAddressText.setText(currentAddress);
				if (loadingAnimation != null && nearbyLoadingImage != null && nearbyArrow != null)
				{
					loadingAnimation.stop();
					nearbyLoadingImage.setVisibility(View.GONE);
					nearbyArrow.setVisibility(View.VISIBLE);
				}
			}
		}
		// Without a city argument, city and coordinates revert to the 广州 default, replacing what
		// the spinner gave.
		if (bundle.getString("city") != null && !bundle.getString("city").isEmpty()) city = bundle.getString("city");
		else
		{
			city = "广州";
			cityLatLng = new LatLng(23.129164, 113.264435);
		}
		// With searchNearby true, the passed coordinates become the nearby search position even
		// when they read as 0.0.
		if (bundle.getBoolean("searchNearby", false)) searchLatLng = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
		// Missing doubles read as 0.0, so coordinates are taken only when both are non-zero;
		// latitude 0.0 with longitude 113.0 keeps the previous cityLatLng.
		if (0.0 != bundle.getDouble("latitude") && 0.0 != bundle.getDouble("longitude")) cityLatLng = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
		// Missing ints read as 0, so absent stayDays and landmarkId keys leave the defaults of 1
		// night and landmark 0.
		if (bundle.getInt("stayDays") >= 1) stayDays = bundle.getInt("stayDays");
		// A non-empty argument date replaces the spinner's default; the form then shows it with
		// the nights, e.g. stayDays 2 as 2晚.
		if (bundle.getString("checkInDate") != null && !bundle.getString("checkInDate").isEmpty()) checkInDate = bundle.getString("checkInDate");
		if (bundle.getInt("landmarkId") > 0) landmarkId = bundle.getInt("landmarkId");
		((TextView)view.findViewById(R.id.condition_check_in_date)).setText(checkInDate);
		((TextView)view.findViewById(R.id.condition_stay_days)).setText("" + stayDays + "晚");
		
		// Without a k argument keyword stays null and is passed as such to the selector and the
		// text view.
		if (bundle.getString("k") != null && !bundle.getString("k").isEmpty()) keyword = bundle.getString("k");
		((TextView)view.findViewById(R.id.condition_city)).setText(city);
		if (keywordSelector != null) keywordSelector.loadCity(city, keyword, landmarkId);
		if (keywordText != null) keywordText.setText(keyword);
		
		startLocating();
		
		return view;
	}
	
	/**
	 * Called from CityChangeListener while the spinner moves; shows the pending city inside the
	 * picker only, leaving city unchanged.
	 */
	void showCityResult(String cityName)
	{
		TextView cityPickerResult = (TextView)cityPickerView.findViewById(R.id.city_picker_result);
		cityPickerResult.setText(cityName);
	}
	
	/**
	 * Called after CityOkListener commits city and cityLatLng; updates the form, then clears
	 * keyword and landmark, which were chosen for the previous city.
	 */
	void onCityChosen()
	{
		TextView cityText = (TextView)getView().findViewById(R.id.condition_city);
		cityText.setText(city);
		
		if (keywordSelector != null) keywordSelector.loadCity(city, "", 0);
		applyKeyword("", 0);
	}
	
	/**
	 * Stores the trimmed keyword and its id: " park " with 7 becomes "park" and landmarkId 7,
	 * while "" with 0 clears the condition.
	 */
	void applyKeyword(String k, int id)
	{
		keyword = k.trim();
		landmarkId = id;
		if (keywordText != null) keywordText.setText(keyword);
		if (popupWindow != null) popupWindow.dismiss();
	}
	
	/**
	 * Shows the pending range inside the date picker as two MM月dd日 dates joined by --; nothing is
	 * committed until DateOkListener runs.
	 */
	final void showDateRange(Date checkInDate, Date checkOutDate, int stayNights)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		String result = "" + sdf.format(checkInDate) + "--" + sdf.format(checkOutDate);
		
		TextView dateText = (TextView)datePickerView.findViewById(R.id.date_picker_result);
		dateText.setText(result);
	}
	
	/**
	 * Creates the geocoder and location proxy on first use and reuses them, requests updates from
	 * the lbs provider with this fragment as listener, and fetches the city list on a new thread
	 * on each call.
	 */
	private void startLocating()
	{
		if (geocodeSearch == null)
		{
			geocodeSearch = new GeocodeSearch(getActivity());
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
		
		if (locationManager == null) locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.requestLocationUpdates("lbs", 5000, 10, this);
        
        Thread loadCityListThread = new Thread(new CityListLoader(this));
        loadCityListThread.start();
	}
	
	/**
	 * Reached on the handler's thread when the city list or a geocoded city arrives, and from the
	 * location callback after a fix; does nothing while the fragment is detached, since getString
	 * and the views need it.
	 */
	final void refreshNearbyAddress()
	{
		if (isAdded())
		{
			if (cityListResult != null && citySpinner != null)
			{
				// With a known current city the spinner gets the list together with that city and
				// position; otherwise only the plain list.
				if (currentCity != null && !currentCity.isEmpty()) citySpinner.setLocatedCityList(cityListResult, currentCity, searchLatLng);
				else citySpinner.setCityList(cityListResult);
			}
			// Each call while currentCity is null and a position exists sends another query; the
			// answer comes back as message 1 and leads here again.
			if (currentCity == null && searchLatLng != null) reverseGeocode(searchLatLng.latitude, searchLatLng.longitude);
			if (nearbyButton != null && nearbyAddressText != null)
			{
				// The address is shown only when a position and a non-empty address both exist;
				// otherwise the loading state is restored.
				if (searchLatLng != null && currentAddress != null && !currentAddress.isEmpty())
				{
					nearbyAddressText.setText(currentAddress);
					if (loadingAnimation != null && nearbyLoadingImage != null && nearbyArrow != null)
					{
						loadingAnimation.stop();
						nearbyLoadingImage.setVisibility(View.GONE);
						nearbyArrow.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					nearbyAddressText.setText(getString(R.string.search_nearby_address));
					if (loadingAnimation != null && nearbyLoadingImage != null && nearbyArrow != null)
					{
						nearbyLoadingImage.setVisibility(View.VISIBLE);
						loadingAnimation.stop();
						nearbyLoadingImage.post(new LoadingAnimationStarter(this));
						nearbyArrow.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * Copies checkInDate and stayDays to the form, e.g. 3 nights as 3晚; needs the fragment's view
	 * to exist, since it reads getView.
	 */
	final void refreshDateAndDays()
	{
		((TextView)getView().findViewById(R.id.condition_check_in_date)).setText(checkInDate);
		((TextView)getView().findViewById(R.id.condition_stay_days)).setText("" + stayDays + "晚");
	}
	
	/**
	 * Asks the geocoder asynchronously for the address within a 500 radius of the point; the
	 * answer arrives in onRegeocodeSearched. Needs geocodeSearch, which startLocating creates.
	 */
	public void reverseGeocode(double lat, double lng)
	{
		LatLonPoint point = new LatLonPoint(lat, lng);
		RegeocodeQuery query = new RegeocodeQuery(point, 500, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * Closes any open picker or selector on pause; committed conditions stay as they are.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (popupWindow != null) popupWindow.dismiss();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// A fix still awaited is no longer asked for; the next view's startLocating asks again.
		deactivate();
	}

	/**
	 * Takes effect only if called before onCreateView, which attaches the stored listener to the
	 * search button.
	 */
	public void setSearchClickListener(OnClickListener searchlistener)
	{
		searchClickListener = searchlistener;
	}
	
	public boolean isNearbySearchEnabled()
	{
		return false;
	}

	/**
	 * LocationSource callback; the passed listener is ignored and the request from startLocating
	 * is repeated, getting a new proxy if deactivate cleared it.
	 */
	@Override
	public void activate(OnLocationChangedListener arg0)
	{
		if (locationManager == null) locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.requestLocationUpdates("lbs", 5000, 10, this);
	}
	
	public void setNearbyClickListener(OnClickListener listener)
	{
		this.nearbyClickListener = listener;
	}

	/**
	 * Stops updates, destroys the proxy and nulls it so the next request gets a fresh instance;
	 * once it is null, further calls do nothing.
	 */
	@Override
	public void deactivate()
	{
		if (locationManager != null)
		{
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * Required by the listener interface; fixes arrive through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0)
	{
		
	}

	@Override
	public void onProviderDisabled(String arg0)
	{
		
	}

	@Override
	public void onProviderEnabled(String arg0)
	{
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2)
	{
		
	}

	/**
	 * Uses a single fix: updates stop first, so later positions do not replace searchLatLng until
	 * locating starts again, then the nearby address is refreshed.
	 */
	@Override
	public void onLocationChanged(AMapLocation alocation)
	{
		deactivate();
		
		searchLatLng = new LatLng(alocation.getLatitude(), alocation.getLongitude());
		refreshNearbyAddress();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1)
	{
		
	}

	/**
	 * Only code 0 with an address counts. The city loses a trailing 市, so X市 becomes X; the
	 * display address joins city, district, street and number, with 号 added only after a non-empty
	 * number. Both strings go to SearchHandler as message 1.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int code)
	{
		if (code == 0 && result != null && result.getRegeocodeAddress() != null)
		{
			RegeocodeAddress address = result.getRegeocodeAddress();
			String cityAddress = address.getCity();
			if (cityAddress.endsWith("市")) cityAddress = cityAddress.substring(0, cityAddress.length()-1);
			
			Message msg = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("city", cityAddress);
			// Built from the unstripped city, so the result reads as X市 plus district, street and
			// number.
			String actualAddress = "" + address.getCity() + address.getDistrict();
			if (address.getStreetNumber() != null)
			{
				String streetNumber = address.getStreetNumber().getNumber();
				actualAddress += "" + address.getStreetNumber().getStreet() + streetNumber;
				if (streetNumber != null && !streetNumber.isEmpty()) actualAddress += "号";
			}
			bundle.putString("address", actualAddress);
			msg.setData(bundle);
			msg.sendToTarget();
		}
	}

}
