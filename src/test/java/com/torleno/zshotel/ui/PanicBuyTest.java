/*
 * Robolectric tests drive Tab2 of MainActivity against TestServer while logged out. Tab2's
 * CitySelectFragment holds one child in panic_buy_wrapper_container: a CityPickerFragment until a
 * city is picked, then a PanicBuyFragment whose own child in hotels_container is a
 * HotelListFragment or a HotelMapFragment. Helpers switch tabs, tap rows by adapter position and
 * tap points of the window, then let the looper settle for fixed times of 100 to 2000 ms rather
 * than polling. Screens.visibleTexts collects what the window shows, and intents the app starts
 * are read back with Screens.nextStarted and built into the next screen.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.RoomInfoListStyle;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab2: city choice, sale hotels of a city as list or map, city grid, price and brand filter, call popups. */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyTest {
	/**
	 * Replaced in the saved-city test by a fresh activity, so helpers always act on the latest
	 * one.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // sale windows are dated
		TestServer.startLoggedOut();
		// Clears the client-side logon flag too, not just the server session.
		UserSession.getInstance(RuntimeEnvironment.getApplication()).setLogon(false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle(1500); // the reference data (cities, prices, brands) arrives
		tab("Tab2");
	}

	private void tab(String tag) {
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag(tag);
		Screens.settle(1500);
	}

	private Fragment child() {
		CitySelectFragment tab2 = (CitySelectFragment) main.getSupportFragmentManager().findFragmentByTag("Tab2");
		// The wrapper's child tells which of the picker or the sale screen Tab2 is showing.
		return tab2.getChildFragmentManager().findFragmentById(R.id.panic_buy_wrapper_container);
	}

	private PanicBuyFragment panicBuy() {
		return (PanicBuyFragment) child();
	}

	private static void tapRow(ListView list, int position) {
		// The child index is the position minus the first visible position, since only visible
		// rows have views; position 3 with row 1 first on screen is child 2.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		Screens.settle(1500);
	}

	private PanicBuyFragment pick(int position) {
		// panic_buy_redirect_list is the picker's city list; its positions follow the order 广州,
		// 深圳, 北京, 上海 shown on it.
		tapRow((ListView) main.findViewById(R.id.panic_buy_redirect_list), position);
		return panicBuy();
	}

	private List<String> texts() {
		return Screens.visibleTexts(main);
	}

	private ListView hotelList() {
		return ((PullToRefreshListView) main.findViewById(R.id.hotels_list)).getRefreshableView();
	}

	/** A person's tap at a point of the window. */
	private void tapAt(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart go through the window's whole dispatch, as a
		// finger tap would.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Screens.settle(300);
	}

	/** Taps marker's icon (drawn centred above its point) at the given part of its height. */
	private void tapMarker(HotelMapFragment map, Marker marker, float fromTop) {
		int[] at = new int[2];
		main.findViewById(R.id.map).getLocationOnScreen(at);
		Point p = map.aMap.getProjection().toScreenLocation(marker.getPosition());
		// The icon sits above its point, so y moves up by (1 - fromTop) of the icon height: for an
		// 80 px icon, 0.25 taps 60 px above the point and 0.5 taps 40 px above it.
		tapAt(at[0] + p.x, at[1] + p.y - Math.round(marker.getIcon().getBitmap(main).getHeight() * (1 - fromTop)));
	}

	@Test
	public void aPickedCityIsSavedAndOpensDirectlyUntilBack() {
		assertTrue(texts().containsAll(List.of("选择城市", "广州", "深圳", "北京", "上海")));
		pick(1);
		assertTrue(texts().contains("深圳"));
		tab("Tab1");
		// The picked city's code is stored under SelectCityCode in the MyPrefsFile preferences.
		assertEquals("SZ", main.getSharedPreferences("MyPrefsFile", 0).getString("SelectCityCode", null));
		tab("Tab2");
		assertTrue("back on Tab2: the city again", child() instanceof PanicBuyFragment);
		// A new MainActivity reads the saved city, so Tab2 opens straight on its hotels.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle(1500);
		tab("Tab2");
		assertTrue("a new start: the saved city", child() instanceof PanicBuyFragment);
		assertTrue(texts().contains("华强北快捷酒店"));
		// Back on the sale screen returns to the picker and does not close the activity.
		main.onBackPressed();
		Screens.settle(300);
		assertTrue(child() instanceof CityPickerFragment);
		assertFalse(main.isFinishing());
	}

	@Test
	public void cityHotelsListRefreshesAndOpensDetailWithCheckIn() {
		pick(1);
		List<String> texts = texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("华强北快捷酒店", "今晚可住", "158", "福田中心酒店", "蛇口海景酒店")));
		ListView list = hotelList();
		assertEquals(4, list.getAdapter().getCount());
		DealsTest.pull(main.findViewById(R.id.hotels_list));
		// A pull reloads the first page in place, so the count stays 4 instead of growing.
		assertEquals("reloaded, not appended", 4, list.getAdapter().getCount());
		// A trailing entry without its pair, which the list leaves out.
		((HotelListFragment) panicBuy().getChildFragmentManager().findFragmentById(R.id.hotels_container)).hotels.add(new RoomInfoListStyle());
		tapRow(list, 3);
		Intent intent = Screens.nextStarted();
		// Tapping position 3 gives hotelIndex 2: list positions run one ahead of hotel indexes,
		// and each extra array has one entry per hotel row.
		assertEquals("one page per row", 3, intent.getIntArrayExtra("hotelID").length);
		assertEquals(2, intent.getIntExtra("hotelIndex", -1));
		assertEquals(2003, intent.getIntArrayExtra("hotelID")[2]);
		// Check-in times carry the time part the server expects.
		assertTrue(intent.getStringArrayExtra("checkInTime")[2].endsWith(" 00:00:00"));
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		Screens.settle(1500);
		assertTrue(Screens.visibleTexts(detail).contains("蛇口海景酒店"));
	}

	@Test
	public void cityGridReloadsTheListForTheTappedCity() {
		PanicBuyFragment panicBuy = pick(1);
		main.findViewById(R.id.btn_location).performClick();
		assertTrue(panicBuy.popupWindow.isShowing());
		GridView grid = (GridView) panicBuy.locationView.findViewById(R.id.spinner_location);
		assertEquals(4, grid.getCount());
		// The grid checks the city on screen, 深圳 at index 1, when it opens.
		assertEquals("the city shown is checked", 1, grid.getCheckedItemPosition());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Screens.settle(1500);
		assertFalse(panicBuy.popupWindow.isShowing());
		List<String> texts = texts();
		// After the reload the city name is the first text on screen.
		assertEquals("北京", texts.get(0));
		assertTrue(texts.toString(), texts.containsAll(List.of("西单快捷酒店", "王府井大饭店", "国贸商务酒店")));
		assertFalse(texts.contains("福田中心酒店"));
	}

	@Test
	public void priceAndBrandFilterReloadOnlyMatchingHotels() {
		PanicBuyFragment panicBuy = pick(2); // 北京
		main.findViewById(R.id.btn_panic_buy_filter).performClick();
		assertTrue(panicBuy.popupWindow.isShowing());
		ViewGroup filter = (ViewGroup) panicBuy.filterView.findViewById(R.id.spinner_filter);
		// The filter holds two lists side by side: prices first, brands second.
		ListView prices = (ListView) filter.getChildAt(0);
		ListView brands = (ListView) filter.getChildAt(1);
		assertEquals(5, prices.getCount());
		assertEquals(5, brands.getCount());
		assertEquals("不限", ((MobileModel.HotelBrandIndexModel) brands.getItemAtPosition(0)).BrandName);
		tapRow(brands, 3); // 云栖精品
		assertFalse(panicBuy.popupWindow.isShowing());
		// The chosen brand goes into the request the reload sends; 不限 at position 0 sets it to
		// null.
		assertEquals("云栖精品", panicBuy.request.Brand);
		List<String> texts = texts();
		assertTrue(texts.contains("王府井大饭店"));
		assertFalse(texts.toString(), texts.contains("西单快捷酒店") || texts.contains("国贸商务酒店"));
		assertFalse("a recycled row drops the tonight line", texts.contains("今晚可住"));

		main.findViewById(R.id.btn_panic_buy_filter).performClick();
		tapRow(brands, 0); // 不限
		assertNull(panicBuy.request.Brand);
		assertTrue(texts().containsAll(List.of("西单快捷酒店", "王府井大饭店", "国贸商务酒店")));
		main.findViewById(R.id.btn_panic_buy_filter).performClick();
		// Position 3 of the price list is the 400-700元 range, which leaves only 国贸商务酒店 of the
		// three.
		tapRow(prices, 3); // 400-700元
		texts = texts();
		assertTrue(texts.contains("国贸商务酒店"));
		assertFalse(texts.contains("西单快捷酒店") || texts.contains("王府井大饭店"));
	}

	@Test
	public void mapShowsPriceMarkersThatExpandAndOpenTheHotel() {
		pick(2);
		// btn_mode switches the hotels container from the list to the map.
		main.findViewById(R.id.btn_mode).performClick();
		// Each round taps the expanded marker in a different part, so both halves of its detail
		// area are shown to open the hotel.
		for (float fromTop : new float[] { 0.25f, 0.75f }) { // the detail area, upper and lower part
			Screens.settle(2000);
			HotelMapFragment map = (HotelMapFragment) panicBuy().getChildFragmentManager().findFragmentById(R.id.hotels_container);
			List<Marker> markers = map.aMap.getMarkers();
			assertEquals("one price marker a hotel", 3, markers.size());
			Marker price = markers.get(1);
			// Each price marker carries its hotel's index as its object.
			int hotel = (Integer) price.getObject();
			// A tap on the price marker's middle hides it and adds a wider expanded marker at the
			// same point.
			tapMarker(map, price, 0.5f);
			assertFalse(price.isVisible());
			// The three price markers come first, so the expanded one added after them is at index
			// 3.
			Marker expanded = map.aMap.getMarkers().get(3);
			assertEquals(price.getPosition(), expanded.getPosition());
			assertTrue(expanded.getIcon().getBitmap(main).getWidth() > price.getIcon().getBitmap(main).getWidth());
			tapMarker(map, expanded, fromTop);
			Intent intent = Screens.nextStarted();
			// The opened hotel is the tapped marker's, and its id sits at that index of hotelID.
			assertEquals(hotel, intent.getIntExtra("hotelIndex", -1));
			assertEquals(map.hotels.get(hotel).id, intent.getIntArrayExtra("hotelID")[hotel]);
			tab("Tab1");
			tab("Tab2");
			assertEquals("the mode is kept", 0, panicBuy().mode);
		}
		// Tapping btn_mode again returns to the list.
		main.findViewById(R.id.btn_mode).performClick();
		Screens.settle(1500);
		assertTrue(texts().contains("王府井大饭店"));
	}

	@Test
	public void callPopupsOnPickerAndPanicBuyDialTheServiceNumber() {
		// Round 0 uses the picker's popup; round 1, after picking a city, uses the sale screen's.
		for (int round = 0; round < 2; round++) {
			main.findViewById(R.id.btn_call).performClick();
			Screens.settle(100);
			PopupWindow popup = round == 0 ? ((CityPickerFragment) child()).popupWindow : panicBuy().popupWindow;
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(R.id.call_service).performClick();
			assertFalse(popup.isShowing());
			Intent dial = Screens.nextStarted();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			// Both popups dial the same service number.
			assertEquals("tel:4000000000", dial.getDataString());
			if (round == 0) {
				pick(0);
			}
		}
	}
}
