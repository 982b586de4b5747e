/*
 * Shows hotels from a SalesIndexRequest as price markers on an AMap map, and adds the user's
 * location once. A MapHotelsFetchRunnable fetches on a new thread and HotelMapHandler fills
 * hotels; markers are drawn only after onMapLoaded sets mapLoaded, either there or in the handler,
 * whichever runs later. Each base marker's object is its index into hotels, and markers keys it by
 * its hashCode. Clicking a marker hides it and draws an expanded selectedMarker in its place,
 * whose detail button area goes to mapWrapper, which calls onMarkerTapped to open the detail
 * screen.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SalesModel.MapHotelInfo;
import com.torleno.zshotel.model.SalesModel.SalesIndexRequest;
import com.torleno.zshotel.net.DateUtil;
import com.torleno.zshotel.widget.MapWrapperLayout;
import com.torleno.zshotel.widget.OnMarkerTapListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HotelMapFragment extends Fragment
		implements AMapLocationListener, OnMapClickListener, OnMapLoadedListener,
			OnMarkerClickListener, LocationSource, OnMarkerTapListener {
	Context context;
	SalesIndexRequest request = null;
	/**
	 * True only between onMapLoaded and the next initMap or onDestroyView; the handler checks it
	 * before drawing markers.
	 */
	boolean mapLoaded;
	AMap aMap;
	private LatLng userLocation = null;
	List<MapHotelInfo> hotels = new ArrayList<MapHotelInfo>();

	private MapView mapView;
	private MapWrapperLayout mapWrapper;
	/**
	 * Maps each base marker's hashCode to the marker. The expanded marker is never stored here.
	 */
	private SparseArray<Marker> markers;
	
	private View contentView = null;
	private ImageView loadingImage = null;
	AnimationDrawable loadingAnimation = null;
	
	private Marker selectedMarker;
	/**
	 * Key in markers of the base marker hidden under selectedMarker, or 0 when nothing is
	 * selected.
	 */
	private int selectedMarkerKey;

	private OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;

	Handler handler = new HotelMapHandler(this);
	
	/**
	 * Measuring with UNSPECIFIED lets the view take its wrap-content size, and laying it out at
	 * the origin gives it that size, which the drawing cache needs. The bitmap returned is the
	 * view's own cache.
	 */
	public static Bitmap viewToBitmap(View v) {
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		return v.getDrawingCache();
	}
	
	private View buildPriceMarkerView(String price) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		final View view = inflater.inflate(R.layout.hotel_marker, null);

		TextView priceView = (TextView)view.findViewById(R.id.hotel_marker_price);
		priceView.setText(price);
		
		return view;
	}
	
	final void showContent() {
		if(loadingAnimation != null
				&& loadingImage != null
				&& contentView != null) {
			loadingAnimation.stop();
			loadingImage.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadHotels() {
		if(loadingAnimation != null
				&& loadingImage != null
				&& contentView != null) {
			contentView.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			loadingAnimation.stop();
			loadingImage.post(new MapLoadingAnimationRunnable(this));
		}
		
		final Thread thread = new Thread(new MapHotelsFetchRunnable(this));
		thread.start();
	}
	
	/**
	 * Runs from onActivityCreated because it needs getView(). Since onDestroyView resets aMap to
	 * null, each new view gets its own map and listeners. If getMap returns null, nothing is
	 * attached and the map callbacks never fire.
	 */
	private void initMap() {
		if(aMap == null) {
			aMap = ((MapView)getView().findViewById(R.id.map)).getMap();

			if(aMap != null) {
				// Cleared until this new map reports that it has loaded, so the handler does not
				// draw on it early.
				mapLoaded = false;
				mapWrapper.attach(aMap, this);
				
				aMap.setOnMarkerClickListener(this);
				aMap.setOnMapLoadedListener(this);
				aMap.setOnMapClickListener(this);	
			}
		}
	}

	/**
	 * With zero markers the camera stays put, even when the user location is known. With one
	 * marker and no user location it centres on that marker at zoom 15, because a single point
	 * gives bounds with no extent. Otherwise the bounds cover every base marker, hidden ones
	 * included, plus the user location when known, with 15 as the padding.
	 */
	final void fitMarkersToView() {
		if(0 == markers.size())
			return;

		if(1 == markers.size() && userLocation == null) {
			final LatLng center = markers.valueAt(0).getPosition();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15.0f));
		}
		else {
			final LatLngBounds.Builder builder = new LatLngBounds.Builder();
			final int len = markers.size();
			
			for(int i = 0 ; i < len ; ++i) {
				builder.include(markers.valueAt(i).getPosition());
			}
			
			if(userLocation != null) {
				builder.include(userLocation);
			}
			
			final LatLngBounds bounds = builder.build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
		}
	}
	
	/**
	 * Undoes onMarkerClick's selection: it removes the expanded marker, shows the base marker
	 * again and clears the wrapper's tap target. It does nothing when no marker is selected.
	 */
	private void clearSelectedMarker() {
		if(selectedMarker != null) {
			selectedMarker.remove();
			selectedMarker.destroy();
			markers.get(selectedMarkerKey).setVisible(true);
			mapWrapper.setTapTarget(null, 0, null);
			
			selectedMarker = null;
			selectedMarkerKey = 0;
		}
	}
	
	public View buildHotelMarkerView(String title, String imageUrl,
			float stars, String price) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
		final View view = inflater.inflate(R.layout.hotel_ex_marker, null);	
		
		TextView nameView = (TextView)view.findViewById(R.id.hotel_ex_marker_name);
		nameView.setText(title);
		
		RatingBar ratingBar = (RatingBar)view.findViewById(R.id.hotel_ex_marker_rating);
		ratingBar.setRating(stars);
		TextView priceView = (TextView)view.findViewById(R.id.hotel_ex_marker_price);
		priceView.setText(price);
		return view;
	}
	
	/**
	 * Rebuilds all base markers from hotels. aMap.clear() removes every marker from the map, so
	 * the map and the markers array are emptied together. The index stored in each marker stays
	 * valid only until hotels is refilled, and the handler calls this right after refilling.
	 */
	public void refreshMarkers() {
		if(markers == null || aMap == null)
			return;
		
		markers.clear();
		aMap.clear();
		int i = 0;
		
		for(MapHotelInfo hotel : hotels) {
			final LatLng location = new LatLng(hotel.Latitude, hotel.Longitude);
			final int price = Math.round(hotel.Price);
			String priceTag;
			
			if(hotel.Price <= 0.0f) {
				priceTag = getString(R.string.panicbuy_price_blank);
			}
			else {
				priceTag = "\uffe5" + price;
			}
			
			final MarkerOptions markerOptions = new MarkerOptions()
			.position(location)
			.icon(BitmapDescriptorFactory.fromBitmap(
					viewToBitmap(buildPriceMarkerView(priceTag))));

			final Marker marker = aMap.addMarker(markerOptions);
			marker.setObject(i);
			markers.put(marker.hashCode(), marker);
			
			i += 1;
		}
	}

	@Override
	public void onMarkerTapped(int markerKey) {
		final Context context = getActivity().getApplicationContext();
		Intent intent = new Intent(context, HotelDetailActivity.class);
		final int len = hotels.size();
		int[] hotelIDs = new int[len];
		String[] hotelTitles = new String[len];
		
		int i = 0;
		for(MapHotelInfo hotel : hotels) {
			hotelIDs[i] = hotel.id;
			hotelTitles[i] = hotel.Title;
			i += 1;
		}
		
		final Marker marker = markers.get(markerKey);
		final int hotelIndex = (Integer)marker.getObject();

		intent.putExtra("hotelID", hotelIDs);
		intent.putExtra("hotelTitle", hotelTitles);
		intent.putExtra("hotelIndex", hotelIndex);
		startActivity(intent);

		if(loadingAnimation != null
				&& loadingImage != null
				&& contentView != null) {
			contentView.setVisibility(View.GONE);
			loadingImage.setVisibility(View.VISIBLE);
			loadingAnimation.stop();
			loadingImage.post(new MarkerAnimationRunnable(this));
		}
	}
	
	public void setRequest(SalesIndexRequest request, Context context) {
		this.context = context;
		this.request = request;
	}
	
	/**
	 * The map calls this once onMapLoaded enables my-location, and the listener it passes moves
	 * the map's my-location dot. A manager is created here only if none is left from onMapLoaded
	 * or an earlier activate.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
		}
		locationManager.requestLocationUpdates("lbs", 5000, 10, this);
	}
	
	public void reloadHotels(SalesIndexRequest request, Context context) {
		this.context = context;
		this.request = request;
		loadHotels();
	}
	
	/**
	 * Also runs from onPause and after the first location fix. Destroying the manager and nulling
	 * it makes the next activate build a new one.
	 */
	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mapView.onCreate receives the saved state before initMap asks the view for its map.
		mapView.onCreate(savedInstanceState);
		initMap();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markers = new SparseArray<Marker>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.panic_buy_map_fragment, container, false);
		
		// Readies the map library before the MapView is used. A RemoteException is printed and the
		// view is still built.
		try {
			MapsInitializer.initialize(getActivity().getApplicationContext());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		mapView = (MapView) view.findViewById(R.id.map);
		mapWrapper = (MapWrapperLayout) view.findViewById(R.id.container_hotels_map);
		// A new view starts with nothing selected.
		selectedMarker = null;
		selectedMarkerKey = 0;
		
		contentView = view.findViewById(R.id.content_loaded);
		loadingImage = (ImageView)view.findViewById(R.id.content_loading);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		// The fetch starts before the map exists; the handler holds back drawing until mapLoaded
		// is set.
		loadHotels();

		return view;
	}

	@Override
	public void onDestroyView() {
		// The map view is destroyed and aMap is nulled so that initMap makes a new one. Clearing
		// mapLoaded means a handler message that arrives late draws nothing.
		mapView.onDestroy();
		mapView = null;
		aMap = null;

		mapWrapper.release();
		mapWrapper = null;
		mapLoaded = false;

		super.onDestroyView();
	}

	/**
	 * Only AMapLocation fixes are used, so this and the provider callbacks below are empty.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Forwards the fix so the map shows the my-location dot, keeps it in userLocation and
		// refits the camera to include it. It then stops updates, so only the first fix is used.
		if (locationListener != null) {
			locationListener.onLocationChanged(location);
		}

		userLocation = new LatLng(location.getLatitude(), location.getLongitude());
		fitMarkersToView();
		deactivate();
	}

	/**
	 * A tap on bare map closes any expanded marker.
	 */
	@Override
	public void onMapClick(LatLng point) {
		clearSelectedMarker();
	}

	@Override
	public void onMapLoaded() {
		// Draws any hotels fetched before the map was ready and fits them in view. The my-location
		// pin has a transparent, zero-width accuracy circle. Setting this fragment as the location
		// source and enabling my-location leads the map to call activate.
		if(aMap != null) {
			mapLoaded = true;
			refreshMarkers();
			fitMarkersToView();

			MyLocationStyle locationStyle = new MyLocationStyle();
			
			locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_location));
			locationStyle.radiusFillColor(Color.TRANSPARENT);
			locationStyle.strokeColor(Color.TRANSPARENT);
			locationStyle.strokeWidth(0);
            
			aMap.setMyLocationStyle(locationStyle);
			aMap.setLocationSource(this);
			aMap.setMyLocationEnabled(true);

			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setTiltGesturesEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setZoomControlsEnabled(true);
			
			locationManager = LocationManagerProxy.getInstance(getActivity());
		}
	}

	/**
	 * Returns true in every case, which consumes the click so the map skips its own marker-click
	 * handling. Only base markers are in markers, so a click on the expanded marker falls through
	 * to clearSelectedMarker.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if(markers.get(marker.hashCode()) != null) {
			// The clicked base marker is hidden while its expanded version is shown. Any marker
			// expanded earlier is removed and its base marker shown again.
			marker.setVisible(false);
			
			if(selectedMarker != null) {
				selectedMarker.remove();
				selectedMarker.destroy();
				markers.get(selectedMarkerKey).setVisible(true);
			}
			
			final int hotelIndex = (Integer)marker.getObject();
			final MapHotelInfo hotel = hotels.get(hotelIndex);
			String datePart = null;
			
			// Builds a suffix of the check-in and check-out days in M.d form. One second is taken
			// off the check-out first, so an end at midnight shows as the day before. When
			// getDayTier returns 0 the range is replaced by a string resource. A null or
			// unparsable date leaves datePart null, and the tag is then just the price.
			try {
				SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				SimpleDateFormat mdFormat = new SimpleDateFormat("M.d", Locale.CHINA);
				Date checkIn = isoFormat.parse(hotel.StartedOn);
				Date checkOut = isoFormat.parse(hotel.EndedOn);
				int tier = DateUtil.getDayTier(checkIn, checkOut);
				datePart = "  (" + mdFormat.format(checkIn);
				checkOut.setTime(checkOut.getTime() - 1000L);
				datePart += "至 " + mdFormat.format(checkOut) + ")";
				
				if(tier == 0) {
					datePart = "  (" + getString(R.string.hotel_list_hot_date_red) + ")";
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			catch (NullPointerException e) {
				e.printStackTrace();
			}
			
			final int price = Math.round(hotel.Price);
			String priceTag;
			
			if(hotel.Price <= 0.0f) {
				priceTag = getString(R.string.panicbuy_price_blank);
			}
			else {
				priceTag = "\uffe5" + price;
			}
			
			if(datePart != null) {
				priceTag += datePart;
			}
			final View markerView = buildHotelMarkerView(hotel.Title, hotel.ImageUrl, hotel.Stars, priceTag);
			final MarkerOptions markerOptions = new MarkerOptions()
				.position(marker.getPosition())
				.icon(BitmapDescriptorFactory.fromBitmap(
						viewToBitmap(markerView)));
			
			// Stores the base marker's hash as selectedMarkerKey, which is how clearSelectedMarker
			// and onMarkerTapped find the base marker again.
			selectedMarker = aMap.addMarker(markerOptions);
			selectedMarker.setObject(hotelIndex);
			selectedMarkerKey = marker.hashCode();
			
			final Rect rect = new Rect();
			final View detail = markerView.findViewById(R.id.btn_hotel_ex_marker);
			detail.getHitRect(rect);
			// getWidth() is only non-zero because viewToBitmap laid the view out. The shift by
			// half the width and up by the height moves the hit rect to match a marker drawn
			// centred above its position.
			rect.offset(markerView.getWidth() * -1 / 2, markerView.getHeight() * -1);

			// mapWrapper, attached with this fragment as its listener in initMap, gets the
			// marker's position, its key and the detail button's area. The camera then centres on
			// the marker at zoom 15.
			mapWrapper.setTapTarget(marker.getPosition(), selectedMarkerKey, rect);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					marker.getPosition(), 15.0f));
		}
		else {
			clearSelectedMarker();
		}
		
		return true;
	}

	@Override
	public void onPause() {
		// Stops location updates before the map view pauses.
		deactivate();
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map's state goes with the fragment's; there is no map once the view is destroyed.
		if(mapView != null)
			mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
