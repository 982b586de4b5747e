/*
 * Exercises the hotel detail screen under Robolectric with the TestServer: one fragment page per
 * hotel of Tab1's list, room lists that reload on refresh, date and room-count popups, the photo
 * viewer, the map and its route link, favourites, sharing, calling and booking. Most tests reach
 * the detail through open, which taps a Tab1 row and keeps the HotelDetailActivity controller in
 * the detail field, so page and comeBack act on that same activity. setUp resets server and
 * session, and one test calls it midway to continue as a guest. order and row are package-level
 * helpers other tests reuse.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.*;
import com.torleno.zshotel.model.*;
import com.torleno.zshotel.widget.DateSelector;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hotel detail: pages, rooms by date and count, photos, map and route, favourite, share, call, book. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final UserSession session = UserSession.getInstance(app);
	/**
	 * Set by open; page and comeBack work only after open has run in the same test.
	 */
	private ActivityController<HotelDetailActivity> detail;

	@Before
	public void setUp() {
		// Brings SystemClock to the real time so the app's dates agree with the LocalDate.now
		// values the assertions build.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		TestServer.startLoggedOut();
		// Only the local flags are cleared here; the server side was already reset by
		// startLoggedOut.
		session.setLogon(false);
		session.setRoleName("");
	}

	private void logOnCompany() throws Exception {
		TestServer.logOn("13800000001", "company123");
	}

	/** One room for the night `day` days ahead, booked through the app's repository (BookingTest too). */
	static void order(int roomId, int day, boolean contract) {
		Context app = RuntimeEnvironment.getApplication();
		BookingModel.BookingNewOrderRequest req = new BookingModel().new BookingNewOrderRequest();
		req.RoomId = roomId;
		req.StayRooms = 1;
		req.ContactName = "张明";
		req.ContactMobile = "13800000001";
		// Example: day 30 books the night from today + 30 to today + 31, each an ISO date followed
		// by a midnight time.
		req.CheckIn = LocalDate.now().plusDays(day) + " 00:00:00";
		req.CheckOut = LocalDate.now().plusDays(day + 1) + " 00:00:00";
		// Contract and ordinary orders go through separate repository calls; either must report
		// Successed or the calling test fails here.
		assertTrue((contract ? BookingRepository.createContractOrder(req, app) : BookingRepository.createNewOrder(req, app)).Successed);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Screens.settle(1500);
		return activity;
	}

	/** Row `row` of Tab1's list (recommended, or contracts for a company) to its detail. */
	private HotelDetailFragment open(int row) {
		MainActivity main = start(MainActivity.class, null);
		((PullToRefreshListView) main.findViewById(R.id.recommend_list)).getRefreshableView().performItemClick(null, row, 0);
		// The started intent becomes a full controller kept in detail, so later lifecycle steps
		// reach this same activity.
		detail = Robolectric.buildActivity(HotelDetailActivity.class, Screens.nextStarted()).setup();
		Screens.settle(1500);
		// Pager page indexes start at 0 while list rows start after the header, hence row - 1.
		return page(row - 1);
	}

	private HotelDetailFragment page(int index) {
		// Fragments made by a support-library FragmentPagerAdapter are tagged
		// android:switcher:<pager id>:<position>, which lets a page be found by its index.
		return (HotelDetailFragment) detail.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.hotel_detail_content + ":" + index);
	}

	private void comeBack() {
		// Leaves the screen and returns to it, so work done on resume, such as reloading favourite
		// state after login, runs again.
		detail.pause().stop().restart().start().resume();
		Screens.settle(1500);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Room row i of the hotel's list, as the list makes it (AccountTest too). */
	static View row(HotelDetailFragment f, int i) {
		// A fresh view from the fragment's adapter, parented to the inner list.
		return f.adapter.getView(i, null, f.listView.getRefreshableView());
	}

	private static Intent clickNext(View root, int id) {
		root.findViewById(id).performClick();
		Screens.settle(500);
		// Returns the next started intent, or null when the click started nothing, as the WeChat
		// share button shows.
		return Screens.nextStarted();
	}

	@Test
	public void listOpensOnePagePerHotelWithInfoAndGallery() {
		HotelDetailFragment f = open(2);
		assertEquals("福田中心酒店", text(f.getView(), R.id.hotel_detail_name));
		assertEquals(4f, ((RatingBar) f.getView().findViewById(R.id.hotel_detail_rating)).getRating(), 0.01);
		assertEquals("深圳市福田区福华路 66 号", text(f.headerView, R.id.hotel_detail_map_address));
		assertEquals("234米  会展中心", text(f.headerView, R.id.hotel_detail_map_distance));
		assertEquals(4, ((ViewGroup) f.headerView.findViewById(R.id.hotel_device)).getChildCount());
		RadioGroup dots = (RadioGroup) f.headerView.findViewById(R.id.hotel_preview_selection);
		assertEquals(3, dots.getChildCount());
		// The first photo's dot starts checked.
		assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
		((ViewPager) f.headerView.findViewById(R.id.hotel_preview)).setCurrentItem(2, false);
		assertEquals(dots.getChildAt(2).getId(), dots.getCheckedRadioButtonId());
		// With no photo URLs, showHotelDetail rebuilds the dots as none rather than keeping the
		// old three.
		f.hotelDetail.BigImageUrls.clear(); // a hotel without photos
		f.showHotelDetail();
		assertEquals(0, dots.getChildCount());

		((ViewPager) detail.get().findViewById(R.id.hotel_detail_content)).setCurrentItem(3, false);
		Screens.settle(1500);
		f = page(3);
		assertEquals("广州市天河区林和西路 12 号", text(f.headerView, R.id.hotel_detail_map_address));
		// Month and day are not zero-padded, e.g. 3.7 for March 7.
		String today = LocalDate.now().getMonthValue() + "." + LocalDate.now().getDayOfMonth();
		// Row 0 is tonight's deal, whose window starts and ends today.
		assertEquals(today + "至" + today + " 正在抢购", text(row(f, 0), R.id.room_hot)); // tonight's deal
		View twin = row(f, 1);
		assertEquals("积分:23", text(twin, R.id.room_point));
		// Facilities are laid out in TableRows; cell 1 of the first row holds the breakfast label.
		assertEquals("单早", text(((TableRow) ((ViewGroup) twin.findViewById(R.id.room_device)).getChildAt(0)).getChildAt(1), R.id.device_name));
	}

	@Test
	public void orderOpensItsHotel() throws Exception {
		logOnCompany();
		// A non-contract room 30 days ahead, so the order lies safely in the future.
		order(200201, 30, false);
		OrderActivity orders = start(OrderActivity.class, new Intent(app, OrderActivity.class));
		((PullToRefreshListView) orders.findViewById(R.id.list_order)).getRefreshableView().performItemClick(null, 1, 0);
		Activity order = start(OrderDetailActivity.class, Screens.nextStarted());
		// Tapping the hotel title on the order detail opens that hotel in HotelDetailViewActivity.
		Intent next = clickNext(order.getWindow().getDecorView(), R.id.order_detail_hotel_title);
		assertTrue(Screens.visibleTexts(start(HotelDetailViewActivity.class, next)).containsAll(List.of("华强北快捷酒店", "深圳市福田区华强北路 18 号", "经济大床房")));
	}

	@Test
	public void contractRoomsFollowRefreshDateNightsAndCount() throws Exception {
		logOnCompany();
		HotelDetailFragment f = open(1);
		// On its contract hotel a company sees the contract price.
		assertEquals("￥330", text(row(f, 0), R.id.room_price)); // contract price
		assertEquals(View.VISIBLE, row(f, 2).findViewById(R.id.room_state).getVisibility()); // 1 suite left
		// Books room 100103 for tonight from outside the screen, so only a reload can show the
		// suite row as full.
		order(100103, 0, true);
		long t = SystemClock.uptimeMillis();
		int[] pull = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// A hand-made pull with one down time: y goes 50, 200, 350, 500 at 20 ms steps from t.
			f.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, pull[i], 100, 50 + 150 * i, 0));
		}
		// Waits up to 10 s for the reloaded list to show the suite row as unbookable.
		Screens.settleUntil(() -> f.rooms.size() > 2 && !row(f, 2).findViewById(R.id.btn_book).isEnabled(), 10000);
		TextView suite = (TextView) row(f, 2).findViewById(R.id.btn_book);
		assertFalse(suite.isEnabled());
		assertEquals("满房", suite.getText().toString());

		clickNext(f.headerView, R.id.btn_pick_date);
		assertTrue(f.popupWindow.isShowing());
		// The date popup shares popupWindow with share and call, and must open below the condition
		// bar.
		Screens.assertDropsBelow(f.conditionBar, f.popupWindow);
		DateSelector dates = (DateSelector) f.dateDialogView.findViewById(R.id.date_spinner);
		((ListView) dates.getChildAt(1)).performItemClick(null, 2, 0); // the popup closes and the rooms reload
		Screens.settleUntil(() -> f.rooms.size() > 2 && f.rooms.get(0).Stays.size() == 3, 10000);
		clickNext(f.headerView, R.id.btn_pick_date); // open again for the day, so the two reloads don't race
		((ListView) dates.getChildAt(0)).performItemClick(null, 10, 0);
		Screens.settleUntil(() -> f.rooms.size() > 2 && f.rooms.get(0).Stays.size() == 3
				&& LocalDate.now().plusDays(10).toString().equals(f.rooms.get(0).Stays.get(0).StayDate), 10000);
		assertFalse(f.popupWindow.isShowing());
		assertEquals(3, f.rooms.get(0).Stays.size());
		assertEquals(LocalDate.now().plusDays(10).toString(), f.rooms.get(0).Stays.get(0).StayDate);
		assertTrue(text(f.headerView, R.id.stay_days_fake).endsWith("住3晚"));

		clickNext(f.headerView, R.id.btn_pick_room);
		((ListView) f.roomDialogView.findViewById(R.id.room_list)).performItemClick(null, 1, 0);
		Screens.settleUntil(() -> f.rooms.size() > 2 && !row(f, 2).findViewById(R.id.btn_book).isEnabled(), 10000);
		assertEquals("房间数:2间", text(f.headerView, R.id.room_quantity_fake));
		assertFalse(row(f, 2).findViewById(R.id.btn_book).isEnabled());
	}

	@Test
	public void galleryTapOpensPhotoViewerFollowingThePage() {
		HotelDetailFragment f = open(1);
		// A tap on the first gallery photo starts the full-screen photo viewer.
		f.previewImages.get(0).performClick();
		HotelPreviewActivity preview = start(HotelPreviewActivity.class, Screens.nextStarted());
		View root = preview.getWindow().getDecorView();
		// The viewer shows its 1-based page over the photo count, with the description changing
		// along with the page.
		assertEquals("1/3", text(root, R.id.page_index));
		assertEquals(f.hotelDetail.Description.get(0), text(root, R.id.hotel_detail_description));
		ViewPager pager = (ViewPager) preview.findViewById(R.id.hotel_preview_fullscreen);
		pager.setCurrentItem(1, false);
		assertEquals("2/3", text(root, R.id.page_index));
		assertEquals(f.hotelDetail.Description.get(1), text(root, R.id.hotel_detail_description));
		pager.setCurrentItem(2, false);
		assertEquals("3/3", text(root, R.id.page_index));
		// The third photo shows an empty description.
		assertEquals("", text(root, R.id.hotel_detail_description));
	}

	@Test
	public void mapShowsHotelAndInfoWindowTapOpensRouteFromOneFix() {
		Intent next = clickNext(open(2).headerView, R.id.btn_detail_map);
		HotelDetailMapActivity map = start(HotelDetailMapActivity.class, next);
		// The AMap instance comes from the support map fragment inside the map activity.
		AMap aMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.hotel_detail_map)).getMap();
		Marker marker = aMap.getMarkers().get(0);
		// A marker tap opens its info window with the hotel's name and the route hint.
		aMap.performMarkerClick(marker);
		assertTrue(Screens.visibleTexts(map).containsAll(List.of("福田中心酒店", "点右侧箭头查看行车路线")));

		// The fine-location permission is granted before the fix arrives, or the map screen would
		// not receive it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.05);
		// A single GPS fix at 22.54, 114.05 becomes the route's starting point.
		shadowOf(lm).simulateLocation(here);
		aMap.performInfoWindowClick(marker);
		Screens.settle(200);
		// The route link puts the fix as from and the hotel's coordinates as to, each followed by
		// its URL-encoded label in brackets.
		assertEquals("http://mo.amap.com/?from=22.54,114.05(" + Uri.encode("我的位置") + ")&to=22.533,114.057("
				+ Uri.encode("福田中心酒店") + ")&type=0&opt=1&dev=0", Screens.nextStarted().getDataString());
		// A second identical fix after the route opened starts no further intent.
		shadowOf(lm).simulateLocation(here);
		Screens.settle(200);
		assertNull("one fix, one route", Screens.nextStarted());
	}

	private static int icon(HotelDetailFragment f) {
		// Reads which drawable resource the favourite button's current image was created from.
		return shadowOf(((ImageButton) f.headerView.findViewById(R.id.btn_detail_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouriteAsksLoginThenAddsAndRemovesFollowingTheServer() {
		HotelDetailFragment f = open(4); // 天河商务酒店
		// As a guest the favourite button opens the login screen instead of changing anything.
		LoginActivity login = start(LoginActivity.class, clickNext(f.headerView, R.id.btn_detail_favorite));
		View form = login.getWindow().getDecorView();
		((EditText) form.findViewById(R.id.login_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.login_password)).setText("company123");
		shadowOf(login).setCurrentFocus(form.findViewById(R.id.login_password)); // typed into
		form.findViewById(R.id.btn_login).performClick();
		Screens.settle(1500);
		// A successful login finishes with RESULT_OK for the detail screen to act on.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Coming back reloads the favourite state for the now logged-on user; this hotel starts
		// out not a favourite.
		comeBack();
		assertEquals(R.drawable.hotel_detail_favorite_drawable, icon(f));

		clickNext(f.headerView, R.id.btn_detail_favorite);
		assertEquals(R.drawable.hotel_detail_favorite_h_drawable, icon(f)); // on success only
		clickNext(f.headerView, R.id.btn_detail_favorite);
		assertEquals(R.drawable.hotel_detail_favorite_drawable, icon(f));

		assertTrue(UserFavService.addFavorite(1002, 0, app).Successed); // from elsewhere
		comeBack();
		// The reload on resume picks up a favourite added outside the screen.
		assertEquals(R.drawable.hotel_detail_favorite_h_drawable, icon(f));
		assertTrue(UserFavService.removeFavorite(1002, 0, app).Successed); // from elsewhere
		// The button still shows the hotel as a favourite, so the tap tries to remove it and the
		// server's refusal appears as a toast.
		clickNext(f.headerView, R.id.btn_detail_favorite);
		assertEquals("该酒店不在您的收藏中", ShadowToast.getTextOfLatestToast());
	}

	private static View share(HotelDetailFragment f) {
		// Opens the share popup, which uses the same popupWindow field as the date picker.
		f.headerView.findViewById(R.id.btn_detail_share).performClick();
		assertTrue(f.popupWindow.isShowing());
		return f.popupWindow.getContentView();
	}

	@Test
	public void shareBySmsWechatMoreAndCancel() {
		HotelDetailFragment f = open(2);
		// The message joins the hotel's name, city, address and lowest price 428 with the site
		// link.
		String msg = "我从悦宿应用中给你分享福田中心酒店，位于深圳深圳市福田区福华路 66 号，价格低至428，高端酒店预订尽在 http://www.stayreserve.example";
		Intent sms = clickNext(share(f), R.id.btn_share_sms);
		// SMS goes out through smsto: with no recipient and the text in sms_body.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(msg, sms.getStringExtra("sms_body"));

		View popup = share(f);
		assertEquals(View.GONE, popup.findViewById(R.id.btn_share_wechat_moment).getVisibility());
		// The WeChat button starts no intent here, yet still closes the popup.
		assertNull(clickNext(popup, R.id.btn_share_wechat));
		assertFalse(f.popupWindow.isShowing());

		Intent more = clickNext(share(f), R.id.btn_share_more);
		// More wraps a send intent in a chooser, whose EXTRA_INTENT carries the same text.
		assertEquals(msg, ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		clickNext(share(f), R.id.btn_cancel);
		assertFalse(f.popupWindow.isShowing());
	}

	@Test
	public void callDialsContractHotelForCompanyElseService() throws Exception {
		logOnCompany();
		HotelDetailFragment f = open(1);
		// The business label marks a contract hotel for the company.
		assertEquals(View.VISIBLE, f.headerView.findViewById(R.id.business_label_view).getVisibility());
		f.getView().findViewById(R.id.btn_call).performClick();
		assertEquals("致电酒店：020-38880001", text(f.popupWindow.getContentView(), R.id.call_hotel));
		// The popup offers the hotel's own number to a company; dialing it also closes the popup.
		assertEquals("tel:020-38880001", clickNext(f.popupWindow.getContentView(), R.id.call_hotel).getDataString());
		assertFalse(f.popupWindow.isShowing());

		// Resets server and session to a guest midway through the test.
		setUp();
		f = open(1); // the same hotel is no contract hotel for a guest
		f.getView().findViewById(R.id.btn_call).performClick();
		assertEquals("tel:4000000000", clickNext(f.popupWindow.getContentView(), R.id.call_service).getDataString());
	}

	@Test
	public void bookAsksLoginThenOpensBookingWithRoomDatesAndCount() throws Exception {
		HotelDetailFragment f = open(1);
		// A guest's book tap opens the login screen first.
		Intent next = clickNext(row(f, 0), R.id.btn_book);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		logOnCompany();
		comeBack(); // now a contract hotel with contract rooms
		next = clickNext(row(f, 0), R.id.btn_book);
		assertEquals(BookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(100101, next.getIntExtra("2", 0));
		assertEquals(1, next.getIntExtra("3", 0));
		// 86400000 ms between extras 7 and 6 is 24 hours, one night at the default dates; extra 4
		// holds the contract price 330 as its first float.
		assertEquals(86400000L, next.getLongExtra("7", 0) - next.getLongExtra("6", 0));
		assertEquals(330f, next.getFloatArrayExtra("4")[0], 0.01);
		assertEquals(1, next.getIntExtra("13", 0));
	}
}
