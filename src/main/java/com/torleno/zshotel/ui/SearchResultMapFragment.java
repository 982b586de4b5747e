/*
 * Shows hotel search results as price markers on an AMap map. A search runs on a new thread
 * (startLoading or loadMoreHotels), and its result reaches MapResultHandler, which fills
 * hotelsById and hotelList. addMarkersInBounds then draws each hotel of hotelList that lies in the
 * visible region and removes it from the list, so later camera moves draw the rest. Tapping a
 * price marker hides it and posts HotelMarkerAdder to show an expanded marker; a tap on that
 * marker's button, detected by mapWrapper, opens the detail screen through onMarkerTapped. Moving
 * the camera more than 50 km from the request point searches again there.
 */
package com.torleno.zshotel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.amap.api.maps.AMap.OnCameraChangeListener;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.widget.MapWrapperLayout;
import com.torleno.zshotel.widget.OnMarkerTapListener;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

//////////////////////////////////////////////////////////////////////////////////////////////////////
// AMap hotel search result map

public class SearchResultMapFragment extends Fragment implements AMapLocationListener, OnCameraChangeListener,
    OnMapClickListener, OnMapLoadedListener, OnMarkerClickListener, LocationSource,
    OnMarkerTapListener {

  /**
   * Shared by every instance; here it only serves as the outer instance for building the default
   * searchRequest.
   */
  private static SearchModel searchModel = new SearchModel();
  /**
   * Context handed to SearchService; it stays null until setSearchParams or searchAndLoad sets it.
   */
  Context context;

  /**
   * Read by both loader threads. onMapLoaded centers the map on its Latitude and Longitude, and
   * onCameraChangeFinish moves them to the camera target.
   */
  SearchModel.SearchMapRequest searchRequest = searchModel.new SearchMapRequest();
  AMap aMap;

  /**
   * The expanded marker added by HotelMarkerAdder, or null. selectedMarkerKey is the hashCode of
   * the price marker it replaces, which stays hidden while it shows.
   */
  Marker selectedMarker;
  int selectedMarkerKey;
  /**
   * Every hotel received since the last message 0, keyed by id; onMarkerTapped builds the detail
   * screen's list from it. hotelList holds only the hotels not yet drawn.
   */
  SparseArray<SearchModel.MapHotelInfo> hotelsById = new SparseArray<SearchModel.MapHotelInfo>();
  List<SearchModel.MapHotelInfo> hotelList = new ArrayList<SearchModel.MapHotelInfo>();

  private MapView mapView;
  private LocationManagerProxy locationManager;
  private LocationSource.OnLocationChangedListener locationListener;
  private boolean myLocationEnabled;
  /**
   * Price markers on the map, keyed by Marker.hashCode so a clicked marker finds its entry.
   * Created in onCreate, so it belongs to the fragment rather than to one view.
   */
  private SparseArray<Marker> markers;

  /**
   * setupMap gives it the map and this fragment as tap listener; setTapTarget tells it where the
   * expanded marker's button lies.
   */
  MapWrapperLayout mapWrapper;

  /**
   * Loading views, set in onCreateView; each loading toggle checks all three for null first.
   */
  private View contentLoaded = null;
  private ImageView loadingView = null;
  AnimationDrawable loadingAnimation = null;
  /**
   * Built with no looper argument, so it binds to the looper of the thread that creates the
   * fragment; the loader threads send to it, and the map changes run there.
   */
  Handler resultHandler = new MapResultHandler(this);

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private double toRadians(final double val) {
    return (Math.PI * val / 180);
  }

  /**
   * Haversine great-circle distance in km on a sphere of radius 6378.137 km. Example: one degree
   * of latitude along the same longitude gives d = π/180 ≈ 0.0174533 rad, times 6378.137 ≈
   * 111.3195 km.
   */
  private double distanceKm(double lat1, double lng1, double lat2, double lng2) {
    final double radius = 6378.137;

    lat1 = toRadians(lat1);
    lat2 = toRadians(lat2);
    lng1 = toRadians(lng1);
    lng2 = toRadians(lng2);

    final double delta = lng1 - lng2;
    final double d = 2 * asin(sqrt(pow(sin((lat1 - lat2) / 2), 2)
        + (cos(lat1) * cos(lat2) * pow(sin(delta / 2), 2))));

    // Multiplying by 10000, rounding and dividing keeps four decimals, e.g. 111.319491 ->
    // 111.3195.
    return (Math.round(d * radius * 10000) / 10000.0);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public static Bitmap viewToBitmap(final View view) {
    // The view is laid out at its natural size before drawing. UNSPECIFIED specs impose no limit,
    // and layout at (0,0) gives the view the width and height that HotelMarkerAdder reads
    // afterward.
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    view.buildDrawingCache();
    return view.getDrawingCache();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private View createPriceMarkerView(final String price) {
    // Inflated without a parent, because it is only rendered to a bitmap; the fragment must be
    // attached to an activity.
    final View view = LayoutInflater.from(getActivity().getApplicationContext())
                                    .inflate(R.layout.hotel_marker, null);

    final TextView priceView = (TextView)view.findViewById(R.id.hotel_marker_price);
    priceView.setText(price);
    return view;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  final void refreshVisibleMarkers() {
    // Ends the loading state. MapResultHandler calls this method after each successful result.
    if(loadingAnimation != null && loadingView != null && contentLoaded != null) {
      loadingAnimation.stop();
      loadingView.setVisibility(View.GONE);
      contentLoaded.setVisibility(View.VISIBLE);
    }

    // aMap is null before setupMap and after onDestroyView; undrawn hotels then stay in hotelList.
    if(aMap != null) {
      addMarkersInBounds(aMap.getProjection().getVisibleRegion().latLngBounds);
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private void startLoading() {
    // Shows the spinner in place of the content. The animation is stopped and then started again
    // through a post, so it restarts from the view's queue.
    if(loadingAnimation != null && loadingView != null && contentLoaded != null) {
      contentLoaded.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      loadingAnimation.stop();
      loadingView.post(new SearchMapLoadingAnimationStarter(this));
    }

    // Each call starts a new thread whose result comes back as message 0. Both onCreateView and
    // searchAndLoad call this, and each arriving message 0 replaces the hotels.
    new Thread(new MapSearchLoader(this)).start();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private void loadMoreHotels() {
    // Message 1 results only add hotels, so markers already drawn stay.
    new Thread(new MapSearchMoreLoader(this)).start();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private void setupMap() {
    // Fetches the map at most once per view.
    if(aMap == null) {
      // Needs the view to exist, so it runs from onActivityCreated, which comes after
      // onCreateView.
      aMap = ((MapView)getView().findViewById(R.id.map)).getMap();

      if(aMap != null) {
        // Listeners are registered only when the map is available; this fragment handles marker,
        // load, click and camera events itself.
        mapWrapper.attach(aMap, this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private void clearSelectedMarker() {
    // Removes the expanded marker, shows the price marker it replaced again, and clears the tap
    // target so mapWrapper stops reporting taps on the old button. Called before a new selection,
    // on map clicks and when markers are cleared.
    if(selectedMarker != null) {
      selectedMarker.setVisible(false);
      selectedMarker.remove();
      selectedMarker.destroy();
      // selectedMarkerKey must still be a key in markers here, which is why clearMarkers empties
      // markers only after this call.
      markers.get(selectedMarkerKey).setVisible(true);
      mapWrapper.setTapTarget(null, 0, null);
      selectedMarker = null;
      selectedMarkerKey = 0;
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  final void clearMarkers() {
    // Drops every marker, the expanded one first, before a new result is drawn.
    if(aMap != null) {
      clearSelectedMarker();
      // markers is emptied together with aMap.clear, so no entry keeps a removed marker.
      markers.clear();
      aMap.clear();
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public View createExMarkerView(final String hotelName, final float starsCount, final String price) {
    // Builds the expanded marker's view with name, rating and price; HotelMarkerAdder renders it
    // to a bitmap and reads its button's hit rectangle.
    final View view = LayoutInflater.from(getActivity().getApplicationContext())
                                     .inflate(R.layout.hotel_ex_marker, null);

    final TextView title = (TextView)view.findViewById(R.id.hotel_ex_marker_name);
    title.setText(hotelName);
    final RatingBar stars = (RatingBar)view.findViewById(R.id.hotel_ex_marker_rating);
    stars.setRating(starsCount);
    final TextView priceView = (TextView)view.findViewById(R.id.hotel_ex_marker_price);
    priceView.setText(price);
    return view;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // OnMarkerTapListener

  @Override
  public void onMarkerTapped(int markerKey) {
    // markerKey is used as a key into markers, so it must be a marker hashCode that is present
    // there.
    final Intent detailIntent = new Intent(getActivity().getApplicationContext(),
                                           HotelDetailActivity.class);

    // The detail screen gets every known hotel in hotelsById order, which for a SparseArray is
    // ascending id, and hotelIndex points at the tapped one. Example: ids 12, 40 and 57 with the
    // marker's hotel 40 give hotelIndex 1; an id that is not found leaves 0.
    final int hotelCount = hotelsById.size();
    final int[] hotelIds = new int[hotelCount];
    final String[] hotelTitles = new String[hotelCount];
    int selectedIndex = 0;
    final int markerHotelId = (Integer)markers.get(markerKey).getObject();

    for(int i = 0; i < hotelCount; i++) {
      final SearchModel.MapHotelInfo info = hotelsById.valueAt(i);
      hotelIds[i] = info.id;
      hotelTitles[i] = info.Title;
      selectedIndex = (markerHotelId == info.id ? i : selectedIndex);
    }

    detailIntent.putExtra("hotelID", hotelIds);
    detailIntent.putExtra("hotelTitle", hotelTitles);
    detailIntent.putExtra("hotelIndex", selectedIndex);
    startActivity(detailIntent);

    // After the activity starts, the map shows the loading view again, and the animation restarts
    // through a post as in startLoading. It stays until the next refreshVisibleMarkers call.
    if(loadingAnimation != null && loadingView != null && contentLoaded != null) {
      contentLoaded.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      loadingAnimation.stop();
      loadingView.post(new DelayedAnimationStarter(this));
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public void addMarkersInBounds(final LatLngBounds bounds) {
    // The index advances only when nothing is removed, because removing at i shifts the next hotel
    // into i. Example: A(in), B(out), C(in): A is drawn and removed, B moves to 0 and i becomes 1,
    // C is drawn and removed, leaving [B].
    for(int i = 0; i < hotelList.size();) {
      final SearchModel.MapHotelInfo info = hotelList.get(i);
      final LatLng latLng = new LatLng(info.Latitude, info.Longitude);

      if(bounds.contains(latLng)) {
        // Math.round on the price gives the nearest whole unit, e.g. 199.5 -> 200; a price of zero
        // or less shows the blank-price string.
        final int price = Math.round(info.Price);
        final String priceText = (info.Price <= 0 ?
                                  getString(R.string.panicbuy_price_blank) : "￥" + price);

        final Marker marker = aMap.addMarker(new MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(createPriceMarkerView(priceText)))));
        // The hotel id is stored on the marker; HotelMarkerAdder and onMarkerTapped look it up in
        // hotelsById.
        marker.setObject(info.id);
        // The key is the hashCode, so onMarkerClick can find the clicked marker.
        markers.put(marker.hashCode(), marker);

        hotelList.remove(i);
      } else {
        i += 1;
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public void searchAndLoad(final SearchModel.SearchMapRequest searchArgs, Context ctx) {
    // The request and context are stored before startLoading, so the loader thread reads the new
    // ones.
    context = ctx;
    searchRequest = searchArgs;

    startLoading();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  public void setSearchParams(final SearchModel.SearchMapRequest searchArgs, Context ctx,
                              boolean canShowMyLocation) {
    // Sets what the next search and onMapLoaded use, without starting a search; canShowMyLocation
    // decides whether onMapLoaded turns on the location layer.
    context = ctx;
    searchRequest = searchArgs;
    myLocationEnabled = canShowMyLocation;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onLocationChanged(Location location) { }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onLocationChanged(AMapLocation amapLocation) {
    // Forwards one fix to the map's location layer and then stops updates, so the position is
    // shown once per activation.
    if(locationListener != null) {
      locationListener.onLocationChanged(amapLocation);
    }
    deactivate();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onProviderDisabled(String provider) { }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onProviderEnabled(String provider) { }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) { }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void activate(OnLocationChangedListener listener) {
    // The map calls this after setLocationSource and setMyLocationEnabled. It requests fixes from
    // the "lbs" provider every 5000 ms or 10 m, with this fragment as listener.
    locationListener = listener;
    if(locationManager == null) {
      locationManager = LocationManagerProxy.getInstance(getActivity());
    }
    locationManager.requestLocationUpdates("lbs", 5000, 10, this);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void deactivate() {
    // Releases the location manager so the next activate creates a new one. Called by the map,
    // from onPause and after the first fix.
    locationListener = null;
    if(locationManager != null) {
      locationManager.removeUpdates(this);
      locationManager.destory();
    }
    locationManager = null;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The MapView gets its lifecycle calls from this fragment; its onCreate comes before setupMap
    // fetches the map.
    mapView.onCreate(savedInstanceState);
    setupMap();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onCameraChange(CameraPosition cameraPosition) { }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onCameraChangeFinish(CameraPosition cameraPosition) {
    // Draws the hotels the new region reveals, then measures how far the camera target is from the
    // last search point.
    addMarkersInBounds(aMap.getProjection().getVisibleRegion().latLngBounds);

    final LatLng position = cameraPosition.target;
    final double travelDistance = distanceKm(searchRequest.Latitude, searchRequest.Longitude,
                                             position.latitude, position.longitude);

    // Beyond 50 km the search point moves to the camera target and a search adds hotels there.
    // Example: a 60 km move searches and resets the point, so a further 30 km move does not.
    if(travelDistance > 50.0) {
      searchRequest.Latitude = position.latitude;
      searchRequest.Longitude = position.longitude;
      loadMoreHotels();
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created once per fragment, not per view, so it outlives onDestroyView, where clearMarkers
    // empties it.
    markers = new SparseArray<Marker>();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View result = inflater.inflate(R.layout.search_result_map_fragment, container, false);

    try {
      // The map library is initialized with the application context; a RemoteException is only
      // printed, and setup continues.
      MapsInitializer.initialize(getActivity().getApplicationContext());
    } catch(RemoteException e) {
      e.printStackTrace();
    }

    mapView = (MapView)result.findViewById(R.id.map);
    mapWrapper = (MapWrapperLayout)result.findViewById(R.id.container_hotels_map);
    // A new view starts with no expanded marker.
    selectedMarker = null;
    selectedMarkerKey = 0;

    contentLoaded = result.findViewById(R.id.content_loaded);
    loadingView = (ImageView)result.findViewById(R.id.content_loading);
    // The loading image's drawable must be an AnimationDrawable for this cast to succeed.
    loadingAnimation = (AnimationDrawable)loadingView.getDrawable();
    // Each new view starts its own search, whose message 0 fills the map.
    startLoading();

    return result;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onDestroyView() {
    // The markers go with this map; the next view's search draws them again. Clearing aMap makes
    // setupMap fetch the map again for the next view.
    clearMarkers();
    mapView.onDestroy();
    mapView = null;
    aMap = null;

    // mapWrapper is released only after clearMarkers, which still uses it through
    // clearSelectedMarker.
    mapWrapper.release();
    mapWrapper = null;

    super.onDestroyView();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onMapClick(LatLng latLng) { clearSelectedMarker(); }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onMapLoaded() {
    if(aMap != null) {
      // Centers on the search point at zoom 15, the same zoom HotelMarkerAdder uses.
      aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(searchRequest.Latitude,
                                                                   searchRequest.Longitude), 15));
      final UiSettings uiSettings = aMap.getUiSettings();
      // Tilt and rotation are off, keeping the map flat and north-up.
      uiSettings.setTiltGesturesEnabled(false);
      uiSettings.setRotateGesturesEnabled(false);
      uiSettings.setZoomControlsEnabled(true);

      // The location layer uses a custom pin with no accuracy circle: the fill and stroke are
      // transparent and the stroke width is 0.
      if(myLocationEnabled) {
        final MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_location));
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.strokeWidth(0.0f);
        aMap.setMyLocationStyle(locationStyle);

        // Setting this fragment as location source makes the map call activate and deactivate.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
      }
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public boolean onMarkerClick(final Marker marker) {
    // Any expanded marker is closed first, so at most one is shown at a time.
    clearSelectedMarker();

    final int markerHash = marker.hashCode();
    // Only price markers are in markers; a click on the expanded marker or any other marker finds
    // null and is only consumed.
    final Marker priceMarker = markers.get(markerHash);

    if(priceMarker != null) {
      marker.setVisible(false);
      // The expanded marker is added through a post, after this click callback returns.
      getView().post(new HotelMarkerAdder(this, marker));
    }

    // true tells the map the click is handled, so its default reaction does not run.
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onPause() {
    // Location updates stop while the fragment is paused.
    deactivate();
    mapView.onPause();

    super.onPause();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onResume() {
    mapView.onResume();
    super.onResume();
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The map's state goes with the fragment's; there is no map once the view is destroyed.
    if(mapView != null) { mapView.onSaveInstanceState(outState); }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
}
