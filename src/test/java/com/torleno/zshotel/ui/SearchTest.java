/*
 * Drives the search tab of MainActivity under Robolectric against a fresh logged-out TestServer.
 * It covers the form, the results list and its paging, the sort and filter popups, map mode, and
 * the detail and dial intents. The helpers share main and wrapper, so openForm must run before any
 * helper that reads them. child() reads the wrapper's current child each time, and that child
 * moves between SearchFragment and SearchResultFragment as buttons and back presses change the
 * screen. Most actions are followed by Screens.settle, so posted work and server replies finish
 * before the asserts run.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.model.RoomInfoListStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab3: search form, results list, paging, sort, filter, nearby, map, detail, back and call. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Set by openForm; every view lookup, visible-text check and back press in the tests goes
	 * through it.
	 */
	private MainActivity main;
	private SearchWrapperFragment wrapper;
	/**
	 * Kept so a test can change the geocoded address after locateAt, as the nearby test does
	 * before it taps the address refresh.
	 */
	private Address address;

	@Before
	public void setUp() {
		// Sets the Android clock to wall time, so the dates the form offers and the check-in date
		// that pickDates derives from System.currentTimeMillis fall on the same day.
		TestServer.startLoggedOut();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** A device fix at lat/lng; the geocoder calls it 深圳市福田区华强北路. */
	private void locateAt(double lat, double lng) {
		Application app = RuntimeEnvironment.getApplication();
		// Grants fine location first, so the app's location requests are allowed to receive the
		// simulated fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		// Gives the fix to the shadowed LocationManager, where the app's location requests pick it
		// up.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		address.setSubLocality("福田区");
		address.setThoroughfare("华强北路");
		// Reverse lookups then return this one address, which the form shows as locality,
		// sub-locality and thoroughfare joined.
		shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(List.of(address));
	}

	/**
	 * Builds and sets up MainActivity, switches to Tab3 and returns the wrapper's first child,
	 * which must be the form. The settles let startup loading and the tab's fragment transaction
	 * finish.
	 */
	private SearchFragment openForm() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle(1500);
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag("Tab3");
		Screens.settle(800);
		// Stored because child() looks inside this wrapper on every later call.
		wrapper = (SearchWrapperFragment) main.getSupportFragmentManager().findFragmentByTag("Tab3");
		return (SearchFragment) child();
	}

	private static View in(PopupWindow popup, int id) {
		return popup.getContentView().findViewById(id);
	}

	/**
	 * Matches a whole visible text exactly, not a substring.
	 */
	private boolean shows(String text) {
		return Screens.visibleTexts(main).contains(text);
	}

	/**
	 * Callers cast or type-check the result, because the same container holds the form or the
	 * results.
	 */
	private Object child() {
		return wrapper.getChildFragmentManager().findFragmentById(R.id.search_wrapper_container);
	}

	/**
	 * Used for buttons on both the form and the results screen. It returns null unless the click
	 * ended on the results screen, and the 1200 ms settle gives the server reply time to arrive.
	 */
	private SearchResultFragment click(int id) {
		main.findViewById(id).performClick();
		Screens.settle(1200);
		return child() instanceof SearchResultFragment ? (SearchResultFragment) child() : null;
	}

	/**
	 * Returns the list or the map fragment, whichever mode the results screen is in.
	 */
	private static Object shown(SearchResultFragment results) {
		return results.getChildFragmentManager().findFragmentById(R.id.hotels_container);
	}

	private static List<Integer> ids(SearchResultFragment results) {
		List<RoomInfoListStyle> hotels = ((SearchResultListFragment) shown(results)).hotels;
		List<Integer> ids = new ArrayList<Integer>();
		// Entries at indexes 0, 2, 4 and so on are read, so four entries yield two ids.
		for (int i = 0; i < hotels.size(); i += 2) { // a row per two entries
			ids.add(hotels.get(i).id);
		}
		return ids;
	}

	/** Texts of a popup container's rows; taps the one reading tap. */
	private static List<String> rows(PopupWindow popup, int container, String tap) {
		ViewGroup rows = (ViewGroup) in(popup, container);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof TextView) {
				texts.add(((TextView) rows.getChildAt(i)).getText().toString());
				if (texts.get(texts.size() - 1).equals(tap)) {
					rows.getChildAt(i).performClick();
				}
			}
		}
		return texts;
	}

	/** Picks row of column 0/1 of the popup's spinner, then taps ok (if not 0). */
	private static AdapterView<?> pick(PopupWindow popup, int spinner, int column, int row, int ok) {
		View view = in(popup, spinner);
		AdapterView<?> list = (AdapterView<?>) (view instanceof AdapterView ? view : ((ViewGroup) view).getChildAt(column));
		list.performItemClick(null, row, row);
		if (ok != 0) {
			in(popup, ok).performClick();
		}
		Screens.settle(1500);
		return list;
	}

	/** The check-in date of a pick of days after today and nights. */
	private String pickDates(SearchFragment form, int days, int nights) {
		click(R.id.btn_search_date);
		pick(form.popupWindow, R.id.spinner_date, 0, days, 0);
		pick(form.popupWindow, R.id.spinner_date, 1, nights - 1, R.id.btn_date_picker_ok);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/**
	 * Enters free text and confirms it, without settling afterwards.
	 */
	private void typeKeyword(SearchFragment form, String text) {
		click(R.id.btn_search_keyword);
		((EditText) in(form.popupWindow, R.id.edit_search_keyword)).setText(text);
		in(form.popupWindow, R.id.btn_edit_search_keyword_ok).performClick();
	}

	/** Sort row, or filter column 0 (price) / 1 (brand) row. */
	private void choose(SearchResultFragment results, int button, int column, int row) {
		main.findViewById(button).performClick();
		int spinner = button == R.id.btn_search_sort ? R.id.spinner_sort : R.id.spinner_filter;
		if (spinner == R.id.spinner_sort) { // off touch mode, the filter popup's list takes a selection and closes it at once
			Screens.settle(50);
			// Only the sort popup is checked to open below the results navbar, after a short
			// settle so it is showing.
			Screens.assertDropsBelow(results.navbar, results.popupWindow);
		}
		pick(results.popupWindow, spinner, column, row, 0);
	}

	/** Finger down at ys[0], moved through ys, lifted at the last. */
	private static void touch(View view, float x, float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x, ys[Math.min(i, ys.length - 1)], 0));
		}
	}

	@Test
	public void formPicksLocatedCityDateNightsLandmarkAndFreeText() {
		locateAt(22.5445, 114.085);
		SearchFragment form = openForm();
		click(R.id.btn_search_city);
		// Row 1 is picked, since row 0 of the city list is the heading.
		AdapterView<?> cities = pick(form.popupWindow, R.id.spinner_city, 0, 1, 0);
		assertEquals("the located city comes first", "深圳", cities.getAdapter().getItem(1));
		View heading = cities.getChildAt(0); // 当前城市
		// The heading is tapped by touch rather than an item click, to check that tapping it
		// leaves the city at 深圳.
		touch(cities, heading.getWidth() / 2, heading.getTop() + heading.getHeight() / 2);
		Screens.settle(300);
		in(form.popupWindow, R.id.btn_city_picker_ok).performClick();
		assertEquals("a heading is not a city", "深圳", form.city);
		// Two days ahead for seven nights, so the nights column gets row 6.
		String checkIn = pickDates(form, 2, 7);
		assertTrue(Screens.visibleTexts(main).containsAll(List.of("深圳", checkIn, "7晚")));

		click(R.id.btn_search_keyword);
		assertEquals("the new city's groups", List.of("全部", "商圈", "景点"),
				rows(form.popupWindow, R.id.keyword_first_container, "商圈"));
		assertEquals(List.of("华强北", "会展中心"), rows(form.popupWindow, R.id.keyword_second_container, null));
		((EditText) in(form.popupWindow, R.id.edit_search_keyword)).setText("海上");
		rows(form.popupWindow, R.id.keyword_second_container, "海上世界(景点)");
		assertEquals(203, form.landmarkId);
		assertTrue(shows("海上世界(景点)"));
		typeKeyword(form, "江景");
		// Free text clears the landmark id to 0, so a keyword and a landmark are not sent
		// together.
		assertEquals(0, form.landmarkId);
		assertTrue(shows("江景"));
	}

	@Test
	public void searchListsDistancesRefreshesPagesAndShowsBlank() {
		SearchFragment form = openForm();
		// City and landmark are set directly on the form instead of through its popups.
		form.city = "深圳";
		form.applyKeyword("会展中心", 202);
		SearchResultFragment results = click(R.id.btn_search);
		assertEquals(List.of(2001, 2002), ids(results));
		assertTrue(shows("0.23km  福田区  会展中心"));
		String blank = main.getString(R.string.search_result_blank);
		assertFalse(shows(blank));

		results.listRequest.Limit = 1; // pages of one hotel
		// A downward drag from y 100 to 500 on the list is the pull that triggers a reload.
		touch(((SearchResultListFragment) shown(results)).hotelListView, 100, 100, 150, 300, 500);
		Screens.settle(1200);
		assertEquals("a pull reloads page 1", List.of(2001), ids(results));
		click(R.id.list_more_btn);
		assertEquals(List.of(2001, 2002), ids(results));
		// A third page past the two hotels keeps the list at two and raises a toast.
		click(R.id.list_more_btn);
		assertEquals(2, ids(results).size());
		assertEquals("没有更多酒店了", ShadowToast.getTextOfLatestToast());

		// Back returns to the form, so child() is the SearchFragment again.
		main.onBackPressed();
		typeKeyword((SearchFragment) child(), "没有这家");
		results = click(R.id.btn_search);
		assertTrue(ids(results).isEmpty());
		assertTrue(shows(blank));
	}

	@Test
	public void sortAndFilterReloadTheList() {
		locateAt(23.388, 113.301);
		openForm();
		SearchResultFragment results = click(R.id.btn_search);
		assertEquals(List.of(1001, 1002, 1004, 1003), ids(results));
		// Row 3 of the sort list, then rows 2 and 1, each reload the list in a new order.
		choose(results, R.id.btn_search_sort, 0, 3);
		assertEquals(List.of(1002, 1003, 1001, 1004), ids(results));
		assertEquals("rows show their own hotel", 1, Collections.frequency(Screens.visibleTexts(main), "【今夜特价】"));
		choose(results, R.id.btn_search_sort, 0, 2);
		assertEquals(List.of(1004, 1001, 1003, 1002), ids(results));
		choose(results, R.id.btn_search_sort, 0, 1);
		assertEquals("nearest to me", 1004, (int) ids(results).get(0));

		// Brand row 2 leaves one hotel. The brand is reset to row 0 before the price pick, so the
		// price result is not combined with a brand.
		choose(results, R.id.btn_search_filter, 1, 2);
		assertEquals(List.of(1002), ids(results));
		choose(results, R.id.btn_search_filter, 1, 0);
		choose(results, R.id.btn_search_filter, 0, 3);
		assertEquals("400-700 yuan", List.of(1004), ids(results));
	}

	@Test
	public void nearbySearchShowsMapThenListAroundMyAddress() {
		locateAt(22.5445, 114.085);
		openForm();
		assertTrue(shows("深圳市福田区华强北路"));
		SearchResultFragment results = click(R.id.btn_search_nearby);
		SearchResultMapFragment map = (SearchResultMapFragment) shown(results);
		// Nearby search opens in map mode, with one entry per hotel in hotelsById.
		assertEquals("the 3 within 50 km", 3, map.hotelsById.size());
		assertFalse(map.aMap.getMarkers().isEmpty());

		// btn_mode switches the results to list mode, ordered as asserted.
		click(R.id.btn_mode);
		assertEquals(List.of(2002, 2001, 2003), ids(results));
		assertTrue(shows("当前位置：深圳市福田区华强北路"));
		// The geocoder's address changes before the refresh, so the new text proves a fresh
		// lookup.
		address.setThoroughfare("深南大道");
		click(R.id.btn_address_refresh);
		assertTrue(shows("当前位置：深圳市福田区深南大道"));
		assertEquals(3, ids(results).size());
	}

	@Test
	public void mapMarkersExpandOpenDetailFollowFiltersAndFarMoves() {
		openForm();
		SearchResultFragment results = click(R.id.btn_search);
		// Switches to map mode; only hotels in the camera's view get markers.
		click(R.id.btn_mode);
		SearchResultMapFragment map = (SearchResultMapFragment) shown(results);
		List<Marker> markers = map.aMap.getMarkers();
		assertEquals("only 北京路 is in view", 1, markers.size());
		assertEquals(1003, markers.get(0).getObject());
		// Clicking the marker adds an expanded one, read as index 1.
		map.aMap.performMarkerClick(markers.get(0));
		Screens.settle(200);
		Marker expanded = map.aMap.getMarkers().get(1);

		Point point = map.aMap.getProjection().toScreenLocation(expanded.getPosition());
		int[] at = new int[2];
		main.findViewById(R.id.map).getLocationInWindow(at); // tap the middle of the expanded marker
		// Offsets the projected point by the map's window position and lifts it by half the icon's
		// bitmap height, then taps the decor view there.
		touch(main.getWindow().getDecorView(), at[0] + point.x, at[1] + point.y - expanded.getIcon().getBitmap(main).getHeight() / 2f);
		Intent detail = Screens.nextStarted();
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Detail gets the whole id array plus an index; the id at that index is the tapped hotel.
		assertEquals(1003, detail.getIntArrayExtra("hotelID")[detail.getIntExtra("hotelIndex", -1)]);

		map.aMap.performMarkerClick(markers.get(0));
		Screens.settle(200);
		choose(results, R.id.btn_search_filter, 1, 1);
		assertEquals("the earlier result's markers are gone", 0, map.aMap.getMarkers().size());
		// Moving the camera far away makes the map load and draw the hotels around the new centre.
		map.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.546, 114.086), 15));
		Screens.settle(1500);
		markers = map.aMap.getMarkers();
		assertEquals("a far move loads and draws", 1, markers.size());
		assertEquals(2002, markers.get(0).getObject());
	}

	@Test
	public void rowOpensDetailWithDatesBackResetsAndCallDials() {
		SearchFragment form = openForm();
		// One day ahead for two nights; both must reach the detail intent.
		String checkIn = pickDates(form, 1, 2);
		SearchResultFragment results = click(R.id.btn_search);
		form.handler.obtainMessage(0).sendToTarget(); // the city list fails after the form has left
		Screens.settle(100);
		// Brand row 2 leaves hotel 1002 alone in the list.
		choose(results, R.id.btn_search_filter, 1, 2);
		((SearchResultListFragment) shown(results)).hotelListView.getRefreshableView().performItemClick(null, 2, 2);
		Intent detail = Screens.nextStarted();
		assertEquals(1002, detail.getIntArrayExtra("hotelID")[detail.getIntExtra("hotelIndex", -1)]);
		assertEquals(checkIn, detail.getStringArrayExtra("checkInTime")[0]);
		assertEquals(2, detail.getIntExtra("stayNights", 0));

		main.findViewById(R.id.btn_call).performClick();
		// The call popup's service row starts a dial intent to the service phone string.
		in(results.popupWindow, R.id.call_service).performClick();
		Intent dial = Screens.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + main.getString(R.string.service_phone), dial.getDataString());

		// Back from results returns to the form without starting any activity.
		main.onBackPressed();
		Screens.settle(300);
		assertTrue(child() instanceof SearchFragment);
		assertEquals(null, Screens.nextStarted());
		// A new search returns all four hotels, so the filter picked earlier was not kept.
		assertEquals("filters were reset", 4, ids(click(R.id.btn_search)).size());
		main.onBackPressed();
		main.onBackPressed();
		// With the form at the root, further backs leave the app, which starts a home intent.
		assertTrue(Screens.nextStarted().hasCategory(Intent.CATEGORY_HOME));
	}
}
