/*
 * Shows one hotel on an AMap map and, when its info window is tapped, gets the device location and
 * opens a route link from there to the hotel. onCreate builds a marker from intent extras for
 * latitude, longitude, title and address. setupMap registers this activity as the marker,
 * info-window and map-loaded listener before it adds the marker, and onMapLoaded centres the
 * camera on the hotel at zoom 15. The first AMapLocation after a tap stops the updates through
 * deactivate and fires an ACTION_VIEW intent. One inflated view is reused for every info window.
 */
package com.torleno.zshotel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.torleno.zshotel.R;

public class HotelDetailMapActivity extends FragmentActivity implements AMapLocationListener, InfoWindowAdapter, OnInfoWindowClickListener, OnMapLoadedListener, OnMarkerClickListener,
LocationSource{
	private AMap aMap=null;

	/**
	 * Must run after onCreate has built markerOptions, since it adds that marker; the zoom buttons
	 * are hidden.
	 */
	private void setupMap() {
		if (aMap != null) {
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMapLoadedListener(this);
			aMap.addMarker(markerOptions);
		}
	}
	private View infoWindowView=null;

	/**
	 * 对marker标签进行绘制
	 */
	public void fillInfoWindow(Marker marker, View view) {
		// A null title or snippet becomes an empty string, so the reused view never keeps text
		// from an earlier marker.
		String title = marker.getTitle();
		if (title != null) {
			((TextView) view.findViewById(R.id.title)).setText(title);
		} else {
			((TextView) view.findViewById(R.id.title)).setText("");
		}
		String snippet = marker.getSnippet();
		if (snippet != null) {
			((TextView) view.findViewById(R.id.snippet)).setText(snippet);
		} else {
			((TextView) view.findViewById(R.id.snippet)).setText("");
		}
	}

	private MarkerOptions markerOptions;
	private LatLng hotelLatLng;
	private LocationManagerProxy locationManager;

	@Override
	public void activate(OnLocationChangedListener arg0) {
		// An existing proxy is reused. Updates come from the "lbs" provider at most every 5000 ms
		// and after 10 m of movement.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	@Override
	public void deactivate() {
		// Stops the updates, releases the proxy and clears the field, so a later activate or tap
		// gets a new instance; with no proxy it only clears the field.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Both info-window callbacks fill and return the same view.
		fillInfoWindow(arg0, infoWindowView);
		return infoWindowView;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		fillInfoWindow(arg0, infoWindowView);
		return infoWindowView;
	}

	public void onBackClick(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail_map_activity);
		
		Intent intent = this.getIntent();
		
		// The extras are keyed by position strings: "0" latitude, "1" longitude, "2" title and "3"
		// address text. Missing coordinates default to 0.
		hotelLatLng = new LatLng(intent.getDoubleExtra("0",0),intent.getDoubleExtra("1",0));
		markerOptions = new MarkerOptions();
		markerOptions.position(hotelLatLng);
		markerOptions.title(intent.getStringExtra("2")).snippet("点右侧箭头查看行车路线");
		markerOptions.icon(BitmapDescriptorFactory.fromAsset("arrow.png"));
		((TextView) findViewById(R.id.hotel_detail_address)).setText(intent.getStringExtra("3"));
		
		// Inflated once, without a parent, and reused for every marker's window.
		infoWindowView = getLayoutInflater().inflate(R.layout.hotel_info_window, null);

		// When the fragment yields no map, no marker or listener is set up.
		aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.hotel_detail_map)).getMap();
		if (aMap != null) {
			setupMap();
		}
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Each tap sets locationManager to the proxy instance and requests updates again;
		// deactivate clears the field after the first fix.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates(
				"lbs", 5000, 10, this);
	}

	@Override
	public void onLocationChanged(android.location.Location arg0) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation myLocation) {
		// deactivate runs first, so no further fixes arrive for this request while the link opens.
		deactivate();

		// 构造高德地图导航链接
		String url = "http://mo.amap.com/?";
		// 传递出发地参数
		// 纬度在前，经度在后
		url += "from=" + myLocation.getLatitude();
		// For example, a fix at 30.0, 120.0 gives from=30.0,120.0 followed by the encoded label in
		// parentheses.
		url += "," + myLocation.getLongitude() ;
		url += "("+ Uri.encode("我的位置") + ")";
		// 传递目的地参数
		url += "&" + "to=" + hotelLatLng.latitude;
		url += "," + hotelLatLng.longitude;
		url += "(" + Uri.encode(markerOptions.getTitle()) + ")";
		url += "&type=0&opt=1" ;
		url += "&dev=0" ;

		Uri uri = Uri.parse(url);

		// The URL goes to any app registered to view it.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public void onMapLoaded() {
		if (aMap != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hotelLatLng, 15));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default click handling for the marker.
		return false;
	}

	@Override
	protected void onPause() {
		// Updates stop whenever the screen leaves the foreground, so a pending route request is
		// dropped and needs another tap.
		deactivate();
		super.onPause();
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
}
