/*
 * Drives the account page's list screens for a newly registered user under Robolectric. The setup
 * resets the test server, creates a logged-on user, builds MainActivity and switches to Tab4, and
 * each test then opens a screen from a button there. Every wait goes through until, which
 * re-checks a condition between Screens.settle(100) calls and fails the test by assertion if the
 * condition never holds. Results are checked three ways: the toast text, the screen's visible
 * texts, and the server's data. The server's data is read back through the app's repositories or,
 * for feedback, through reflection into the server object.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.ContactRepository;
import com.torleno.zshotel.api.InvoiceInfoRepository;
import com.torleno.zshotel.api.UserFavService;
import com.torleno.zshotel.model.RoomInfoListStyle;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account page's lists: guests, invoice headers, favourites and feedback, each for a fresh user. */
@RunWith(RobolectricTestRunner.class)
public class AccountListsTest {
	/**
	 * The one MainActivity built in the setup; tab and open both act on it, and the favourite test
	 * switches its tabs back and forth.
	 */
	private MainActivity main;

	/**
	 * The server reset and the new user come before MainActivity is built. Waiting for btn_contact
	 * then confirms that Tab4 shows the logged-on account page rather than the login form.
	 */
	@Before
	public void newUserOnAccountPage() throws Exception {
		TestServer.startLoggedOut();
		TestServer.newUser();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab("Tab4", R.id.btn_contact);
	}

	/**
	 * After the tab host switches by tag, the method waits until a view with shownId exists, so
	 * callers never look up that page's views too early.
	 */
	private void tab(String tag, int shownId) {
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag(tag);
		until(() -> main.findViewById(shownId) != null);
	}

	/** Taps an account page button and opens the screen it starts, with its intent. */
	private <T extends Activity> T open(int button, Class<T> screen) {
		// Screens.nextStarted takes the intent the click started, so the assertion checks which
		// screen class the button targets.
		main.findViewById(button).performClick();
		Intent intent = Screens.nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is built from that same intent so it gets the extras the button attached;
		// waiting for content_loaded to be shown covers its first load.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		until(() -> activity.findViewById(R.id.content_loaded).isShown());
		return activity;
	}

	/** Lets the app's threads answer until the condition holds (150 steps at most). */
	private static void until(BooleanSupplier condition) {
		// The condition is checked before each settle, so one that already holds costs no waiting;
		// otherwise there are at most 150 rounds. The final assert evaluates the condition once
		// more, so a timeout fails instead of returning quietly.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			Screens.settle(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Taps a view and waits for the toast it leads to. */
	private static String tapForToast(View view) {
		// Resetting first clears earlier toasts, so the wait ends only on a toast shown after this
		// click and the returned text is that toast's.
		ShadowToast.reset();
		view.performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static boolean shows(Activity a, String... texts) {
		// True only when every given text appears among the visible texts; their order and any
		// other texts on screen do not matter.
		return Screens.visibleTexts(a).containsAll(Arrays.asList(texts));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Long-presses the list's first row and picks the context menu's only entry. */
	private static void longPressDelete(ListView list) {
		// performLongClick returns true only when a long-click listener handled the press, so the
		// assert also checks that the row has one.
		assertTrue(list.getChildAt(0).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Checking item 0's label makes sure the latest dialog is the row's context menu before
		// its entry is clicked.
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		// The toast is reset before the menu click, so the wait below ends only on this deletion's
		// success toast.
		ShadowToast.reset();
		menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int addIcon(Activity a) {
		// Reads from Robolectric's drawable shadow the resource id the add button's current image
		// was created from; the invoice test compares it with close and add_btn.
		return shadowOf(((ImageButton) a.findViewById(R.id.btn_add)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void guestAddedWithAnIdTypeIsListedThenDeletedByLongPress() {
		ContactActivity a = open(R.id.btn_contact, ContactActivity.class);
		a.findViewById(R.id.btn_add).performClick();
		type(a, R.id.contact_add_real_name, "王芳");
		type(a, R.id.contact_add_mobile, "13700000000");
		// The ID type is chosen from a picker: tapping the wrapper opens it and idtype_select_hz
		// sets the type whose label later precedes the number in the row.
		a.findViewById(R.id.idtype_wrapper).performClick();
		a.findViewById(R.id.idtype_select_hz).performClick();
		type(a, R.id.contact_add_socialty_id, "E1234567");
		assertEquals("添加成功", tapForToast(a.findViewById(R.id.btn_contact_add)));
		// The number is checked as one text joined with its type label, so the row shows both
		// together.
		until(() -> shows(a, "王芳", "13700000000", "护照 E1234567"));
		// the booking screen's guest menu loads the same list
		assertEquals("E1234567", ContactRepository.listContacts(1, a).Data.get(0).SocialtyId);

		// After the deletion, both the screen and the repository's page 1 are checked, so the
		// removal reached the server and not only the adapter.
		longPressDelete((ListView) a.findViewById(R.id.list_customer));
		assertFalse(Screens.visibleTexts(a).contains("王芳"));
		assertTrue(ContactRepository.listContacts(1, a).Data.isEmpty());
	}

	@Test
	public void invoiceHeaderAddedShowsAtOnceThenDeletedByLongPress() {
		InvoiceActivity a = open(R.id.btn_invoice, InvoiceActivity.class);
		a.findViewById(R.id.btn_add).performClick();
		// Opening the add form turns the add icon into close; after a successful add it is add_btn
		// again, which shows the form was closed.
		assertEquals(R.drawable.close, addIcon(a));
		type(a, R.id.invoice_add_header_name, "远航科技有限公司");
		type(a, R.id.invoice_add_contact_name, "张明");
		type(a, R.id.invoice_add_phone, "020-1234");
		type(a, R.id.invoice_add_address, "北京路 1 号");
		assertEquals("添加成功", tapForToast(a.findViewById(R.id.btn_invoice_add)));
		assertEquals(R.drawable.add_btn, addIcon(a));
		until(() -> shows(a, "远航科技有限公司", "北京路 1 号", "张明", "020-1234"));
		// the booking screen's invoice menu loads the same list
		assertEquals("远航科技有限公司", InvoiceInfoRepository.listInvoiceInfos(a).Data.get(0).HeaderName);

		longPressDelete((ListView) a.findViewById(R.id.list_invoice));
		assertFalse(Screens.visibleTexts(a).contains("远航科技有限公司"));
		assertTrue(InvoiceInfoRepository.listInvoiceInfos(a).Data.isEmpty());
	}

	/**
	 * Waits until the favourite button shows the given icon, which means the hotel's favourite
	 * state has loaded; only then is the click a toggle from a known state. Callers pass the plain
	 * icon to mark a hotel and hotel_detail_favorite_h_drawable to unmark it.
	 */
	private static HotelDetailActivity detailWithFavourite(Intent intent, int icon) {
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
		ImageButton fav = (ImageButton) detail.findViewById(R.id.btn_detail_favorite);
		until(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == icon); // its state is loaded
		fav.performClick();
		return detail;
	}

	@Test
	public void favouriteMarkedInHotelDetailIsListedOpensItsDetailAndLeavesOnPull() {
		// The recommended list is filled before position 1 is tapped; waiting for more than one
		// entry ensures that position exists.
		tab("Tab1", R.id.recommend_list);
		ListView recommended = ((PullToRefreshListView) main.findViewById(R.id.recommend_list)).getRefreshableView();
		until(() -> recommended.getCount() > 1);
		recommended.performItemClick(null, 1, 0);
		detailWithFavourite(Screens.nextStarted(), R.drawable.hotel_detail_favorite_drawable);
		tab("Tab4", R.id.btn_favorite);
		// The server's first page of up to 100 favourites is polled until it holds exactly the one
		// just marked.
		until(() -> UserFavService.getFavoriteList(1, 100, main).Total == 1);

		FavoriteActivity a = open(R.id.btn_favorite, FavoriteActivity.class);
		assertTrue(Screens.visibleTexts(a).toString(), shows(a, "珠江畔酒店"));
		PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.list_favorite);
		a.roomList.add(new RoomInfoListStyle()); // a trailing entry without its pair, which the list leaves out
		// The started intent carries arrays of hotel ids and titles plus hotelIndex. The asserts
		// check there is one id per shown row despite the extra roomList entry, and that the index
		// points at the marked hotel's title.
		pull.getRefreshableView().performItemClick(null, 1, 0);
		Intent open = Screens.nextStarted();
		assertEquals("one page per row", 1, open.getIntArrayExtra("hotelID").length);
		assertEquals("珠江畔酒店", open.getStringArrayExtra("hotelTitle")[open.getIntExtra("hotelIndex", -1)]);
		detailWithFavourite(open, R.drawable.hotel_detail_favorite_h_drawable); // unmark
		// The unmark is confirmed on the server before the pull, so the refreshed list has nothing
		// to show.
		until(() -> UserFavService.getFavoriteList(1, 100, main).Total == 0);

		// A pull gesture at x=100: down at y=10, moves to 150 and 300, up at 300. Arguments are
		// evaluated left to right, so each event gets the current t as its down time and t+10 as
		// its event time. t keeps the increase, so the four events are stamped 10, 20, 30 and 40
		// ms after the start.
		long t = SystemClock.uptimeMillis();
		int[][] moves = { {MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300},
				{MotionEvent.ACTION_UP, 300} };
		for (int[] m : moves) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, m[0], 100, m[1], 0));
		}
		// The pull refreshes the list from the server, which no longer holds the unmarked hotel.
		until(() -> !shows(a, "珠江畔酒店"));

		// The call button shows callPopup; picking call_service starts a dial intent and dismisses
		// the popup.
		a.findViewById(R.id.btn_call).performClick();
		PopupWindow popup = a.callPopup;
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.call_service).performClick();
		assertEquals(Intent.ACTION_DIAL, Screens.nextStarted().getAction());
		assertFalse(popup.isShowing());
	}

	@Test
	public void feedbackIsStoredOnTheServerAndThanked() throws Exception {
		FeedbackActivity a = open(R.id.btn_help_feedback, FeedbackActivity.class);
		// The feedback type is chosen through its picker; the server stores the chosen type as its
		// name, checked below.
		a.findViewById(R.id.feedbacktype_wrapper).performClick();
		a.findViewById(R.id.feedbacktype_select_order).performClick();
		type(a, R.id.feedback_add_title, "无法取消");
		type(a, R.id.feedback_add_details, "订单详情里没有取消按钮");
		type(a, R.id.feedback_add_mobile, "13700000000");
		type(a, R.id.feedback_add_email, "wang@mail.example");
		// The expected toast comes from the success string resource, and isFinishing afterwards
		// shows the screen closes itself after a successful send.
		assertEquals(a.getString(R.string.personal_center_others_help_feedback_success),
				tapForToast(a.findViewById(R.id.btn_feedback_add)));
		assertTrue(a.isFinishing());
		// The stored feedback is serialised with Gson, so the checks rely on these fields being
		// written next to each other in this order.
		String stored = serverFeedbacks();
		assertTrue(stored, stored.contains("\"Details\":\"订单详情里没有取消按钮\",\"Email\":\"wang@mail.example\""));
		assertTrue(stored, stored.contains("\"Title\":\"无法取消\",\"TypeName\":\"订单问题\""));
	}

	@Test
	public void rejectedEntriesSayWhyAndKeepTheForm() {
		// A five-digit mobile is refused with the number toast; the add form stays visible and
		// keeps the typed value, so nothing has to be retyped.
		ContactActivity guests = open(R.id.btn_contact, ContactActivity.class);
		guests.findViewById(R.id.btn_add).performClick();
		type(guests, R.id.contact_add_real_name, "王芳");
		type(guests, R.id.contact_add_mobile, "12345");
		assertEquals("请输入正确的手机号码", tapForToast(guests.findViewById(R.id.btn_contact_add)));
		assertEquals(View.VISIBLE, guests.addViewWrapper.getVisibility());
		assertEquals("12345", ((EditText) guests.findViewById(R.id.contact_add_mobile)).getText().toString());

		InvoiceActivity invoices = open(R.id.btn_invoice, InvoiceActivity.class);
		invoices.findViewById(R.id.btn_add).performClick();
		// An empty header is refused, and the empty adapter shows that nothing was added to the
		// list.
		assertEquals("请填写发票抬头", tapForToast(invoices.findViewById(R.id.btn_invoice_add)));
		assertEquals(0, invoices.invoiceList.getAdapter().getCount());

		FeedbackActivity feedback = open(R.id.btn_help_feedback, FeedbackActivity.class);
		// Feedback without content is refused; the screen does not finish and the submit button is
		// still shown.
		assertEquals("请填写反馈内容", tapForToast(feedback.findViewById(R.id.btn_feedback_add)));
		assertFalse(feedback.isFinishing());
		assertTrue(feedback.findViewById(R.id.btn_feedback_add).isShown());
	}

	/** The feedback the server stand-in holds, as JSON. */
	private static String serverFeedbacks() throws Exception {
		// The server object is found through the system property stubserver.instance. Reflection
		// then reads its store field and the store's feedbacks field; setAccessible lets each
		// field be read whatever its declared access. assertNotNull makes a missing list fail
		// plainly before Gson sees it.
		Object server = System.getProperties().get("stubserver.instance");
		Field store = server.getClass().getDeclaredField("store");
		store.setAccessible(true);
		Object state = store.get(server);
		Field feedbacks = state.getClass().getDeclaredField("feedbacks");
		feedbacks.setAccessible(true);
		assertNotNull(feedbacks.get(state));
		return new Gson().toJson(feedbacks.get(state));
	}
}
