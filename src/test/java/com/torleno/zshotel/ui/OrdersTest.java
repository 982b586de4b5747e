/*
 * Robolectric tests drive the order screens against TestServer. Each test logs on, books orders
 * directly through BookingRepository, then reaches OrderActivity by tapping btn_order on the Tab4
 * page and building the activity from the intent that tap queued. From the list, a row tap opens
 * OrderDetailActivity and a long press opens the delete menu; the detail's buttons lead to the
 * map, hotel, pay and cancel screens, each built from the intent Screens.nextStarted returns.
 * Server replies are awaited with until, which settles the looper in 100 ms steps, and with
 * loaded, which waits for the content_loading spinner to hide. Company logons add a contract
 * filter, and contract orders show only once its box is ticked.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.BookingRepository;
import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.net.HttpUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The order list (Tab4's btn_order), its contract filter and delete, the order detail, pay again and cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Application context that the repository and API calls need outside any screen.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Ten days ahead, so every booking is for future nights.
	 */
	private final LocalDate checkIn = LocalDate.now().plusDays(10);

	@Before
	public void setUp() {
		// Aligns Robolectric's clock with real time, so times the app reads from SystemClock agree
		// with the dates built from LocalDate.now().
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Each test starts with no session; logOn or a test's own calls decide who is signed in.
		TestServer.startLoggedOut();
	}

	/** Logs on as LoginFragment does: the company account, or a newly registered user. */
	private static void logOn(boolean company) throws Exception {
		// The tests that book contract orders pass true.
		if (company) {
			TestServer.logOn("13800000001", "company123");
		} else {
			TestServer.newUser();
		}
	}

	/** Books two rooms for two nights from checkIn for guests 李四 and 王五. */
	private BookingModel.OrderInfo book(int roomId, boolean contract) {
		BookingModel b = new BookingModel();
		// GuestInfo and the request are inner classes, so each needs the outer BookingModel
		// instance b.
		BookingModel.BookingNewOrderRequest req = b.new BookingNewOrderRequest();
		req.RoomId = roomId;
		req.StayRooms = 2;
		req.ContactName = "张明";
		req.ContactMobile = "13800000001";
		// LocalDate prints as yyyy-MM-dd, to which the server's time part is appended; check-out
		// two days later gives two nights, which the detail test counts as two table rows.
		req.CheckIn = checkIn + " 00:00:00";
		req.CheckOut = checkIn.plusDays(2) + " 00:00:00";
		req.GuestInfo = b.new GuestInfo();
		req.GuestInfo.GuestName = "李四";
		req.GuestInfo2 = b.new GuestInfo();
		req.GuestInfo2.GuestName = "王五";
		BookingModel.BookingNewOrderResult r = contract ? BookingRepository.createContractOrder(req, app)
				: BookingRepository.createNewOrder(req, app);
		// The server's ErrorMessage becomes the failure text if booking fails.
		assertTrue(r.ErrorMessage, r.Successed);
		return r.OrderInfo;
	}

	/** Taps btn_order on the account page and opens the list with the intent it starts. */
	private static ActivityController<OrderActivity> openOrders() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag("Tab4");
		until(() -> main.findViewById(R.id.btn_order) != null);
		main.findViewById(R.id.btn_order).performClick();
		// Building from the queued intent gives the list the same extras the click set.
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, Screens.nextStarted()).setup();
		loaded(c.get());
		return c;
	}

	private static void loaded(Activity a) {
		// Also used after a failed load, which hides the spinner as well, so this ends a wait
		// either way.
		until(() -> !a.findViewById(R.id.content_loading).isShown());
	}

	private static ListView rows(OrderActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list_order)).getRefreshableView();
	}

	/** The colour drawable of the first order's status. */
	private static int statusColour(OrderActivity a) {
		// Child 1 holds the first order, after the header row of the pull-to-refresh list;
		// getCreatedFromResId returns the drawable's resource id, compared with the
		// order_*_btn_drawable ids.
		return shadowOf(rows(a).getChildAt(1).findViewById(R.id.order_status).getBackground()).getCreatedFromResId();
	}

	/** Taps the first order and opens its detail with the intent the row starts. */
	private static OrderDetailActivity openDetail(OrderActivity a) {
		// Position 1 for the same reason as in statusColour: the first order follows the header
		// row.
		rows(a).performItemClick(null, 1, 0);
		OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, Screens.nextStarted()).setup().get();
		loaded(d);
		return d;
	}

	/** Long-presses the first order, picks the menu's "删除" and returns the toast. */
	private static String longPressDelete(OrderActivity a) {
		// performLongClick returns true only when a listener handled the press.
		assertTrue(rows(a).getChildAt(1).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		// Clearing old toasts first makes the wait below end on the delete's reply, not on an
		// earlier message.
		ShadowToast.reset();
		menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void until(BooleanSupplier condition) {
		// At most 150 rounds of 100 ms, about 15 s; the final assert fails the test if the
		// condition is still false.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Screens.settle(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static boolean shows(Activity a, String... texts) {
		// containsAll ignores order and position, so a test can check texts scattered over the
		// screen.
		return Screens.visibleTexts(a).containsAll(Arrays.asList(texts));
	}

	private String day(int plus, String pattern) {
		// The pattern decides padding: "MM月dd日" pads to two digits as the list shows dates, "M月d日"
		// does not, as the detail does.
		return checkIn.plusDays(plus).format(DateTimeFormatter.ofPattern(pattern));
	}

	@Test
	public void listShowsTheOrdersAndReloadsOnResumeAndPull() throws Exception {
		logOn(false);
		BookingModel.OrderInfo first = book(100201, false);
		ActivityController<OrderActivity> c = openOrders();
		OrderActivity a = c.get();
		// The cast drops the fraction, so an amount of 576.0 is expected as "￥576".
		assertTrue(Screens.visibleTexts(a).toString(), shows(a, "天河商务酒店", first.OrderCode, "￥" + (int) first.Amount,
				"标准大床房", "2间", "预付", day(0, "MM月dd日"), day(2, "MM月dd日"), "待支付"));
		assertEquals(R.drawable.order_orange_btn_drawable, statusColour(a));
		assertFalse("only company users choose the type", a.findViewById(R.id.order_type_select).isShown());

		BookingModel.OrderInfo second = book(100202, false);
		// Pausing and resuming reloads the list, so the second order shows without reopening the
		// screen.
		c.pause().resume();
		until(() -> shows(a, second.OrderCode, first.OrderCode));

		BookingModel.OrderInfo third = book(100201, false);
		long t = SystemClock.uptimeMillis();
		// A drag at x 100 from y 10 down to y 300, each event 10 ms after the one before, pulls
		// the list far enough to refresh.
		for (int[] m : new int[][] { {MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150},
				{MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300} }) {
			a.findViewById(R.id.list_order).dispatchTouchEvent(MotionEvent.obtain(t, t += 10, m[0], 100, m[1], 0));
		}
		until(() -> shows(a, third.OrderCode));

		HttpUtil.setCookie("", false); // the server no longer knows the session
		ShadowToast.reset();
		c.pause().resume();
		loaded(a); // a failed reload ends the spinner too
		// The failed reload reports the lost logon as a toast.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void companyUserTicksContractsToListContractOrders() throws Exception {
		logOn(true);
		BookingModel.OrderInfo order = book(100101, true);
		OrderActivity a = openOrders().get();
		CheckBox normal = (CheckBox) a.findViewById(R.id.order_type_select_normal);
		CheckBox contracts = (CheckBox) a.findViewById(R.id.order_type_select_contracts);
		assertTrue(a.findViewById(R.id.order_type_select).isShown());
		assertTrue(normal.isChecked());
		assertFalse(shows(a, order.OrderCode));

		// Ticking contracts also unticks normal, as the asserts below show.
		contracts.performClick();
		until(() -> shows(a, order.OrderCode, "珠江畔酒店", "协议价", "已预订", "￥" + (int) order.Amount));
		assertFalse(normal.isChecked());
		assertTrue(contracts.isChecked());
	}

	@Test
	public void longPressDeletesTheOrderAndDropsItsRow() throws Exception {
		logOn(false);
		BookingModel.OrderInfo order = book(100201, false);
		OrderActivity a = openOrders().get();
		assertEquals("删除成功", longPressDelete(a));
		assertFalse(shows(a, order.OrderCode));
		// The server's own list confirms the delete, not just the removed row.
		assertTrue(OrderApi.getOrdersList(1, 100, app).Orders.isEmpty());
	}

	@Test
	public void rowOpensTheDetailWithItsNightsGuestsMapHotelCallAndTerms() throws Exception {
		logOn(false);
		BookingModel.OrderInfo order = book(100201, false);
		OrderDetailActivity d = openDetail(openOrders().get());
		// Stays index 1 is the second night, whose date day(1, ...) the detail shows next to its
		// price.
		float night = order.Rooms.get(0).Stays.get(1).Price;
		assertTrue(Screens.visibleTexts(d).toString(), shows(d, order.OrderCode, "待支付", "天河商务酒店", "020-38880002",
				"广州市天河区林和西路 12 号", day(1, "M月d日"), "￥" + (int) night,
				"￥" + (int) order.Amount, "标准大床房", "2间", "李四,王五", "张明", "13800000001"));
		assertEquals("a heading and one row a night", 3, ((TableLayout) d.findViewById(R.id.order_detail)).getChildCount());

		d.findViewById(R.id.btn_order_detail_hotel_map).performClick();
		Activity map = Robolectric.buildActivity(HotelDetailMapActivity.class, Screens.nextStarted()).setup().get();
		assertEquals("广州市天河区林和西路 12 号", ((TextView) map.findViewById(R.id.hotel_detail_address)).getText().toString());
		d.findViewById(R.id.order_detail_hotel_title).performClick();
		Activity hotel = Robolectric.buildActivity(HotelDetailViewActivity.class, Screens.nextStarted()).setup().get();
		until(() -> shows(hotel, "天河商务酒店"));

		d.findViewById(R.id.btn_call).performClick();
		// callDialogWindow is the detail's popup field, read directly to check it opened.
		assertTrue(d.callDialogWindow.isShowing());
		d.callDialogWindow.dismiss();
		d.findViewById(R.id.order_detail_terms).performClick();
		// The terms dialog shows the order's CancelText as its message.
		assertEquals(order.CancelText, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void unpaidOrderPaysAgainInPayActivity() throws Exception {
		logOn(false);
		BookingModel.OrderInfo order = book(100201, false);
		OrderDetailActivity d = openDetail(openOrders().get());
		d.findViewById(R.id.btn_order_detail_pay).performClick();
		// Paying finishes the detail, and PayActivity gets the order id under the extra key "0".
		assertTrue(d.isFinishing());
		Intent pay = Screens.nextStarted();
		assertEquals(order.OrderId, pay.getIntExtra("0", 0));
		PayActivity p = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		assertTrue(((TextView) p.findViewById(R.id.order_detail_amount)).getText().toString()
				.startsWith("￥" + (int) order.Amount));
		assertTrue(shows(p, "天河商务酒店"));
	}

	@Test
	public void contractOrderCancelledGoesBackToTheListShowingItCancelled() throws Exception {
		logOn(true);
		BookingModel.OrderInfo order = book(100101, true);
		ActivityController<OrderActivity> list = openOrders();
		list.get().findViewById(R.id.order_type_select_contracts).performClick();
		loaded(list.get());
		OrderDetailActivity d = openDetail(list.get());
		// A contract order offers no payment, so its pay panel stays hidden.
		assertFalse(d.findViewById(R.id.order_detail_pay_panel).isShown());
		d.findViewById(R.id.btn_order_detail_cancel).performClick();
		until(d::isFinishing);

		Intent back = Screens.nextStarted();
		assertEquals(OrderActivity.class.getName(), back.getComponent().getClassName());
		// as Android does: CLEAR_TOP alone makes a new list; with SINGLE_TOP the open list gets the intent
		OrderActivity a;
		if ((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
			a = list.pause().newIntent(back).resume().get();
		} else {
			a = Robolectric.buildActivity(OrderActivity.class, back).setup().get();
		}
		until(() -> shows(a, order.OrderCode, "已取消"));
		// A cancelled order's status uses the gray drawable.
		assertEquals(R.drawable.order_gray_btn_drawable, statusColour(a));
	}

	@Test
	public void paidOrderIsNotDeletedAndARefusedCancelKeepsTheDetailOpen() throws Exception {
		logOn(true);
		BookingModel.OrderInfo paid = book(100201, false);
		// The credit-line payment needs the Sign from the pay info plus the pay password.
		String sign = BookingRepository.fetchPayInfo(paid.OrderId, 3, app).OrderInfo.Sign;
		assertTrue(BookingRepository.payWithCreditLine(paid.OrderId, sign, "123456", app).Successed);
		OrderActivity a = openOrders().get();
		// A paid order's status uses the green drawable.
		assertEquals(R.drawable.order_green_btn_drawable, statusColour(a));
		assertEquals("已支付的订单不能删除", longPressDelete(a));
		assertTrue(shows(a, paid.OrderCode, "已支付"));

		BookingModel.OrderInfo contract = book(100101, true);
		a.findViewById(R.id.order_type_select_contracts).performClick();
		loaded(a);
		OrderDetailActivity d = openDetail(a);
		assertTrue(OrderApi.cancelContractOrder(contract.OrderId, app).Successed); // cancelled meanwhile elsewhere
		d.findViewById(R.id.btn_order_detail_cancel).performClick();
		// The refused cancel shows the content again instead of finishing.
		until(() -> d.findViewById(R.id.content_loaded).isShown());
		assertFalse(d.isFinishing());
		// No screen is started after the refusal, so the user stays on the detail.
		assertNull(Screens.nextStarted());
	}
}
