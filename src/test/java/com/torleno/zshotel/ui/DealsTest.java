/*
 * Drives Tab1 of the main screen under Robolectric against the in-process TestServer: the
 * recommended list for a guest, the contract list for a company account, the call popup and the
 * contracts repository. setUp restarts the server logged out and clears the shared UserSession.
 * dropHotels runs after each test, removes any hotel copies that moreHotels added and clears both
 * list caches, so the next test sees the seed data again. Both list tests go through
 * moreRefreshAndTap, which checks paging, pull to refresh and a row tap into HotelDetailActivity
 * for whichever fragment Tab1 holds.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.ContractsRepository;
import com.torleno.zshotel.api.SalesIndexCache;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.ContractsModel;
import com.torleno.zshotel.model.RoomInfoListStyle;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.widget.HotelListAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tab1: recommended deals, the company's contract hotels, the call popup. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {
	/**
	 * The app's session singleton; logOff edits this same object, which is what the main screen
	 * reads its role from.
	 */
	private final UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // tonight windows are dated
		// The server is restarted logged out before the local flags are cleared, so no test
		// inherits a company logon from the one before.
		TestServer.startLoggedOut();
		logOff();
	}

	/**
	 * Only the local flags change; in the log-off test it is this role change that makes the main
	 * screen restart.
	 */
	private void logOff() { // as AccountFragment.logout
		session.setLogon(false);
		session.setRoleName("");
		session.setCompanyName("");
	}

	/**
	 * Adds to the server's state copies of 珠江畔酒店 (a contract hotel) named by their ranks 11 to 26:
	 * 26 ranked and 21 contract hotels, more than a page's 20. {@link #dropHotels} takes them out.
	 */
	@SuppressWarnings("unchecked")
	private static void moreHotels() throws Exception {
		// The server's hotel objects are reached only by reflection, through both the seed list
		// that pages are cut from and the id map used for lookups.
		Object store = TestServer.store();
		List<Object> hotels = (List<Object>) TestServer.field(TestServer.field(store, "seed"), "hotels");
		Map<Integer, Object> byId = (Map<Integer, Object>) TestServer.field(store, "hotels");
		// Holding the store's lock while both collections change keeps a request served meanwhile
		// from seeing a copy in one but not the other.
		synchronized (store) {
			// Hotel 1001 is the template: each copy takes every field from it except id, rank and
			// name.
			Object seed = byId.get(1001);
			// The no-argument constructor may not be public, hence setAccessible before
			// newInstance.
			Constructor<?> make = seed.getClass().getDeclaredConstructor();
			make.setAccessible(true);
			// Sixteen copies, ranks 11 to 26; their ids 9011 to 9026 all exceed 9000, the bound
			// dropHotels removes by.
			for (int rank = 11; rank <= 26; rank++) {
				Object copy = make.newInstance();
				for (Field f : seed.getClass().getDeclaredFields()) {
					f.setAccessible(true);
					// Example: rank 11 gives id 9011, rank 11 and the hotel's name with 11
					// appended. Other fields are assigned from the template, so any object they
					// reference is shared, not duplicated.
					f.set(copy, f.getName().equals("id") ? 9000 + rank : f.getName().equals("rank") ? rank
							: f.getName().equals("name") ? "珠江畔酒店" + rank : f.get(seed));
				}
				hotels.add(copy);
				byId.put(9000 + rank, copy);
			}
		}
	}

	@After
	@SuppressWarnings("unchecked")
	public void dropHotels() {
		Object store = TestServer.store();
		synchronized (store) {
			((List<Object>) TestServer.field(TestServer.field(store, "seed"), "hotels"))
					.removeIf(h -> (Integer) TestServer.field(h, "id") > 9000);
			((Map<Integer, Object>) TestServer.field(store, "hotels")).keySet().removeIf(id -> id > 9000);
		}
		SalesIndexCache.getInstance().clearCache(); // pages kept with the copies
		// The contracts cache is cleared too, because the company test pages contracts while the
		// copies are present.
		ContractsRepository.getInstance().clearCache();
	}

	private void logOnCompany() throws Exception {
		TestServer.logOn("13800000001", "company123");
	}

	/**
	 * Builds MainActivity through resume and settles 1500 ms so Tab1's first page has loaded
	 * before any assertion.
	 */
	private static MainActivity openMain(Intent intent) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Screens.settle(1500);
		return main;
	}

	/**
	 * Tab1 holds a RecommendFragment for a guest and a ContractsFragment for a company account.
	 */
	private static Fragment tab1(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentByTag("Tab1");
	}

	private static ListView list(MainActivity main) {
		// The pull-to-refresh wrapper holds the real ListView, whose header sits at position 0, so
		// hotel rows start at 1.
		return ((PullToRefreshListView) main.findViewById(R.id.recommend_list)).getRefreshableView();
	}

	/**
	 * Asks the adapter for a fresh view, so rows that are off screen can be checked as well.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A person's pull down from the top of the list. */
	static void pull(View view) {
		// All four events share one down time; y goes 10, 40, 400, 400, a 390 px drag downwards
		// before release at x 100.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		Screens.settle(1000);
	}

	/**
	 * "More" on a full page of 20 (after {@link #moreHotels}) appends page 2's hotels, ranked up to 26; pull to
	 * refresh and a row tap on the Tab1 list; returns the detail screen opened.
	 */
	private static HotelDetailActivity moreRefreshAndTap(MainActivity main, int added, int tap) {
		ListView list = list(main);
		assertEquals("a full page, pull header and footer", 22, list.getAdapter().getCount());
		// Position 21 is the footer with the more button, after header 0 and hotel rows 1 to 20.
		View more = list.getAdapter().getView(21, null, list);
		more.findViewById(R.id.list_more_btn).performClick();
		Screens.settle(1000);
		// Example for a guest: 26 ranked hotels leave 6 for page 2, so the count goes from 22 to
		// 28 and rows 21 to 26 show ranks 21 to 26. For a company, 21 contract hotels leave 1, so
		// row 21 shows rank 26.
		assertEquals(22 + added, list.getAdapter().getCount());
		for (int i = 1; i <= added; i++) {
			assertEquals("珠江畔酒店" + (26 - added + i), text(row(list, 20 + i), R.id.hotel_name));
		}
		assertEquals("the button is back", View.VISIBLE, more.findViewById(R.id.list_more_btn).getVisibility());
		pull(main.findViewById(R.id.recommend_list));
		// A refresh replaces the list with page 1 instead of appending to it, and the fragment's
		// page index returns to 1.
		assertEquals("page 1 again, not appended", 22, list.getAdapter().getCount());
		Fragment tab = tab1(main);
		assertEquals(1, tab instanceof RecommendFragment ? ((RecommendFragment) tab).pageIndex : ((ContractsFragment) tab).pageIndex);
		// A trailing entry without its pair, which the list leaves out.
		(tab instanceof RecommendFragment ? ((RecommendFragment) tab).items : ((ContractsFragment) tab).hotels).add(new RoomInfoListStyle());
		// The tap position counts the header, so the detail pager must open at tap - 1, the
		// hotel's index within the page.
		list.performItemClick(list.getChildAt(tap), tap, tap);
		Intent intent = Screens.nextStarted();
		assertEquals(HotelDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The intent carries the 20 hotel ids of the page, unchanged by the extra entry just
		// appended to the backing list.
		assertEquals("one page per row", 20, intent.getIntArrayExtra("hotelID").length);
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		Screens.settle(1500);
		assertEquals(tap - 1, ((ViewPager) detail.findViewById(R.id.hotel_detail_content)).getCurrentItem());
		return detail;
	}

	@Test
	public void recommendedDealsShowPagesAndOpenTheTappedHotel() throws Exception {
		// Added before the screen opens, so the first load already sees more than one page of
		// hotels.
		moreHotels();
		MainActivity main = openMain(null);
		assertTrue(tab1(main) instanceof RecommendFragment);
		ListView list = list(main);
		View first = row(list, 1);
		assertEquals("珠江畔酒店", text(first, R.id.hotel_name));
		assertEquals("388", text(first, R.id.hotel_price));
		assertEquals("￥568", text(first, R.id.hotel_listprice));
		// The list price must carry the strike-through paint flag next to the lower deal price.
		assertTrue((((TextView) first.findViewById(R.id.hotel_listprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.hotel_rating)).getRating(), 0f);
		assertEquals(2, ((android.view.ViewGroup) first.findViewById(R.id.hotel_labels)).getChildCount());
		assertEquals("天河区  天河城", text(first, R.id.hotel_distance));
		RoomInfoListStyle unpriced = new RoomInfoListStyle();
		RoomInfoListStyle priced = (RoomInfoListStyle) list.getAdapter().getItem(1);
		// The adapter takes its entries two per row, so position 1 falls on the two unpriced
		// entries; passing a row already filled with a price as the convertView checks that both
		// price fields are reset, not kept.
		View recycled = new HotelListAdapter(main, List.of(priced, priced, unpriced, unpriced)).getView(1, row(list, 1), list);
		assertEquals("no price left from the row's last hotel", "", text(recycled, R.id.hotel_price) + text(recycled, R.id.hotel_listprice));
		View tonight = row(list, 4);
		assertEquals("天河商务酒店", text(tonight, R.id.hotel_name));
		assertEquals("【今夜特价】", text(tonight, R.id.hotel_desc));
		assertEquals("今晚可住", text(tonight, R.id.hotel_panic_buy_desc));
		assertEquals(0xFFD32F2F, ((TextView) tonight.findViewById(R.id.hotel_panic_buy_desc)).getCurrentTextColor());
		// getChildAt counts laid-out children, header included, so child 1 is the first hotel row;
		// a RoundedDrawable shows the image went through the image loader's rounded displayer.
		ImageView image = (ImageView) list.getChildAt(1).findViewById(R.id.hotel_img_big);
		assertTrue("the image came from the server", image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		// Six more recommended hotels arrive on page 2, then the second hotel row is tapped.
		HotelDetailActivity detail = moreRefreshAndTap(main, 6, 2);
		assertTrue(Screens.visibleTexts(detail).contains("福田中心酒店"));
		assertTrue("a page asked for after leaving is empty", new RecommendFragment().loadRecommends(1).isEmpty());
	}

	@Test
	public void companyGetsItsContractHotelsAndRecommendsAgainAfterLogOff() throws Exception {
		logOnCompany();
		// Logging on first means the copies are paged as contract hotels from the very first load.
		moreHotels();
		MainActivity main = openMain(null);
		assertTrue(tab1(main) instanceof ContractsFragment);
		List<String> texts = Screens.visibleTexts(main);
		// The first visible text is the company's name, heading the contract list.
		assertEquals("远航科技有限公司", texts.get(0));
		assertTrue(texts.containsAll(List.of("珠江畔酒店", "福田中心酒店", "白云机场假日酒店")));
		assertFalse("no contract", texts.contains("天河商务酒店"));
		assertEquals(View.VISIBLE, row(list(main), 1).findViewById(R.id.business_label_view).getVisibility());

		// Only one contract hotel falls on page 2; the tap on position 3 opens the third contract
		// hotel.
		HotelDetailActivity detail = moreRefreshAndTap(main, 1, 3);
		assertTrue(Screens.visibleTexts(detail).contains("白云机场假日酒店"));
		assertTrue("a page asked for after leaving is empty", new ContractsFragment().fetchHotels(1).isEmpty());

		logOff();
		Screens.settle(2500); // MainPollTask sees the role change and restarts the main screen
		assertTrue(main.isFinishing());
		// The restarted main screen is built from the intent the finishing one started, and shows
		// recommended deals again.
		assertTrue(tab1(openMain(Screens.nextStarted())) instanceof RecommendFragment);
	}

	/**
	 * Opens the call popup from the navbar button; each Tab1 fragment keeps the popup in a
	 * differently named field.
	 */
	private static PopupWindow call(MainActivity main) {
		main.findViewById(R.id.btn_call).performClick();
		Screens.settle(100);
		Fragment tab = tab1(main);
		PopupWindow popup = tab instanceof RecommendFragment ? ((RecommendFragment) tab).popup
				: ((ContractsFragment) tab).callPopup;
		assertTrue(popup.isShowing());
		return popup;
	}

	@Test
	public void callPopupDialsTheServiceNumberAndCloses() throws Exception {
		// Round 0 runs as a guest on the recommended screen; the log-on at the end of it makes
		// round 1 open a new main screen as a company.
		for (int round = 0; round < 2; round++) {
			MainActivity main = openMain(null);
			PopupWindow popup = call(main);
			View dialog = popup.getContentView();
			Screens.assertDropsBelow(main.findViewById(R.id.navbar), popup);
			// Tab1 offers only the service number; the hotel line stays hidden.
			assertEquals(View.GONE, dialog.findViewById(R.id.call_hotel).getVisibility());
			dialog.findViewById(R.id.call_service).performClick();
			assertFalse(popup.isShowing());
			Intent dial = Screens.nextStarted();
			// ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
			// still confirms.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:4000000000", dial.getDataString());
			// Cancel and a tap on the dimmed background each close the popup; call asserts that
			// every reopen shows it again.
			call(main).getContentView().findViewById(R.id.btn_cancel).performClick();
			popup = call(main);
			popup.getContentView().findViewById(R.id.bg_window).performClick();
			assertFalse(popup.isShowing());
			logOnCompany(); // the second round on the contracts screen
		}
	}

	@Test
	public void contractsNeedACompanySessionAndAFailureIsNotKept() throws Exception {
		// Clearing the cookie drops any server session, so the first query runs without a company
		// logon.
		HttpUtil.setCookie("", false);
		ContractsModel model = new ContractsModel();
		ContractsModel.ContractsIndexRequest request = model.new ContractsIndexRequest();
		request.Limit = 20;
		request.PageIndex = 1;
		ContractsModel.ContractsIndexResult result = ContractsRepository.getInstance().queryContracts(request,
				RuntimeEnvironment.getApplication());
		// The repository is asked directly, without the list screen; without a company session the
		// query fails.
		assertFalse(result.Successed);
		logOnCompany();
		// The same request right after the failure reaches the server again and succeeds, so the
		// failed result was not cached.
		result = ContractsRepository.getInstance().queryContracts(request, RuntimeEnvironment.getApplication());
		assertTrue(result.Successed);
		assertEquals("each hotel twice", 10, result.Hotels.size());
		assertTrue(result.Hotels.get(1).ImageUrl.startsWith("http://"));
	}
}
