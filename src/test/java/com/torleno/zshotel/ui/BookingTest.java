/*
 * Tests the booking form. open builds BookActivity with the numbered extras the room list passes,
 * computed from the test server's hotel and room data, and submit fills the guests and contact and
 * presses submit. Results are checked in the screen's joined visible texts, in toasts and in
 * commitPopup. Orders are checked through the server's stored copy, read by reflection with
 * TestServer.field. The daysAhead values 41 to 48 give each test its own check-in date, and
 * AccountTest reuses submit.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.ContactRepository;
import com.torleno.zshotel.api.InvoiceInfoRepository;
import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.api.SalesApi;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.ContactModel;
import com.torleno.zshotel.model.SalesModel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Booking a room: the form from a room, saved guests and invoices, phone book, special requests, submit. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * Header name, address, contact and phone, in the order of the form's invoice fields and of
	 * the server's stored invoice; createInvoiceInfo takes them as contact, address, header and
	 * phone.
	 */
	private static final String[] INVOICE = {"远景贸易有限公司", "天河路 1 号", "周八", "02088886666"};
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Formats dates the way the form and the intent's date array show them.
	 */
	private static final SimpleDateFormat md = new SimpleDateFormat("MM月dd日", Locale.CHINA);

	@Before
	public void setUp() throws Exception { // a new plain user, logged on
		// Robolectric's clock is set to the real time, so the app's today matches the
		// LocalDate.now used for check-in dates.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		TestServer.startLoggedOut();
		TestServer.newUser();
	}

	/** BookActivity with the intent RoomBookClickListener builds from the server's hotel and room (PaymentTest too). */
	static BookActivity open(int hotelId, int roomId, int daysAhead, int nights, int rooms) throws Exception {
		// The contract flag is asked for only when the session role is businesscompany. It then
		// chooses between the contract rooms and the regular room list for the hotel.
		Context ctx = RuntimeEnvironment.getApplication();
		SalesModel.SalesDetailsHotelRequest dr = new SalesModel().new SalesDetailsHotelRequest();
		SalesModel.SalesRoomsOfDetailsRequest rr = new SalesModel().new SalesRoomsOfDetailsRequest();
		dr.id = rr.id = hotelId;
		dr.CheckIsContractHotel = UserSession.getInstance(ctx).getRoleName().equals("businesscompany");
		SalesModel.SalesDetailsHotelResult hotel = SalesApi.getHotelDetails(dr, ctx);
		rr.PageIndex = 1;
		rr.CheckIn = LocalDate.now().plusDays(daysAhead).toString();
		rr.StayNights = nights;
		rr.StayRooms = rooms;
		// The room with roomId is taken from the first page; get throws NoSuchElementException
		// when the server lists no such room.
		SalesModel.SalesRoomItem r = (hotel.IsContractHotel ? SalesApi.getContractRooms(rr, ctx) : SalesApi.getRoomsOfDetails(rr, ctx))
				.Rooms.stream().filter(room -> room.RoomId == roomId).findFirst().get();
		// One entry per night for date, price and breakfast, taken in order from the room's first
		// nights stays.
		String[] dates = new String[nights];
		float[] prices = new float[nights];
		int[] bfs = new int[nights];
		for (int i = 0; i < nights; i++) {
			dates[i] = md.format(Date.valueOf(r.Stays.get(i).StayDate));
			prices[i] = r.Stays.get(i).Price;
			bfs[i] = r.Stays.get(i).BF;
		}
		// Check-in is noon of the check-in day: Date.valueOf gives local midnight, plus 12 h.
		// Check-out adds nights times 24 h, so 2 nights add 172,800,000 ms.
		long in = Date.valueOf(rr.CheckIn).getTime() + 12 * 3600 * 1000L;
		// Extra "13" is added only for a contract hotel.
		Intent intent = new Intent(ctx, BookActivity.class).putExtra("0", hotel.HotelName).putExtra("12", hotel.City)
				.putExtra("2", r.RoomId).putExtra("1", r.Title).putExtra("5", r.CancelText).putExtra("4", prices)
				.putExtra("3", rooms).putExtra("6", in).putExtra("7", in + nights * 24 * 3600 * 1000L).putExtra("8", nights)
				.putExtra("9", dates).putExtra("10", bfs).putExtra("11", r.StateId);
		return Robolectric.buildActivity(BookActivity.class, hotel.IsContractHotel ? intent.putExtra("13", 1) : intent)
				.setup().get();
	}

	private static EditText guest(BookActivity book, int row) {
		// Each guest_table row holds one guest_name field.
		return (EditText) ((TableLayout) book.findViewById(R.id.guest_table)).getChildAt(row).findViewById(R.id.guest_name);
	}

	private static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	/** The screen's shown texts, joined by spaces. */
	private static String shown(Activity a) {
		// Joining keeps neighbouring texts adjacent, so a test can assert a whole run of labels
		// and values in one contains.
		return String.join(" ", Screens.visibleTexts(a));
	}

	/** Fills the guest rows (王五, 赵六, 孙七) and the contact, submits; returns what the app opened, or null. */
	static Intent submit(BookActivity book, String mobile) {
		// Row i gets characters 2i and 2i+1 of the name string, so row 1 takes substring(2, 4). A
		// form with more than three rows would throw StringIndexOutOfBoundsException.
		for (int i = 0; i < ((TableLayout) book.findViewById(R.id.guest_table)).getChildCount(); i++) {
			guest(book, i).setText("王五赵六孙七".substring(2 * i, 2 * i + 2));
		}
		set(book, R.id.book_contact_name, "王五");
		set(book, R.id.book_contact_mobile, mobile);
		book.findViewById(R.id.button_submit).performClick();
		// The settle lets the submit's request answer before nextStarted is read; null means the
		// form started nothing.
		Screens.settle(600);
		return Screens.nextStarted();
	}

	/** The result popup's first line, after a tap on the given view. */
	private static String popup(BookActivity book, int tap) {
		// The text is read before the tap, since the tap acts on the popup.
		assertTrue(book.commitPopup.isShowing());
		String text = ((TextView) book.commitPopup.getContentView().findViewById(R.id.order_result_1)).getText().toString();
		book.commitPopup.getContentView().findViewById(tap).performClick();
		return text;
	}

	/** Fields of the server's copy of the order, as text. */
	private static String serverOrder(int id, String... names) throws Exception {
		// The server store's orders are scanned for the one with this id, and its named fields are
		// printed with deepToString, so nested arrays and lists appear in brackets. An unknown id
		// fails the test.
		for (Object o : (Iterable<?>) TestServer.field(TestServer.store(), "orders")) {
			if ((Integer) TestServer.field(o, "id") == id) {
				Object[] values = new Object[names.length];
				for (int i = 0; i < names.length; i++) {
					values[i] = TestServer.field(o, names[i]);
				}
				return Arrays.deepToString(values);
			}
		}
		throw new AssertionError("no order " + id);
	}

	@Test
	public void formFromRoomShowsNightsTotalAndGuestRowsAndRefusesMissingFields() throws Exception {
		// Hotel 1002, room 100202, 41 days ahead, 2 nights, 2 rooms, so departure is 43 days
		// ahead.
		BookActivity book = open(1002, 100202, 41, 2, 2);
		float[] p = book.getIntent().getFloatArrayExtra("4");
		String[] d = book.getIntent().getStringArrayExtra("9");
		// The total is the sum of the nightly prices, each cut to int, times the room count:
		// prices 300.0 and 320.0 with 2 rooms give ￥1240.
		assertTrue(shown(book).contains("天河商务酒店 商务双床房 2间 离店： " + md.format(Date.valueOf(LocalDate.now().plusDays(43)))
				+ " 住2晚 日期 价格 数量 早餐 " + d[0] + " ￥" + (int) p[0] + " X2 单早 " + d[1] + " ￥" + (int) p[1]
				+ " X2 单早 总价： ￥" + ((int) p[0] + (int) p[1]) * 2));
		// One guest row per room, each with a button for saved guests.
		assertTrue(shown(book).contains("入住人（每间房填一位） 1 常用 2 常用 联系人"));

		// An empty contact mobile is refused before any screen starts.
		assertNull(submit(book, ""));
		assertEquals("联系人信息填写不完整", ShadowToast.getTextOfLatestToast());
		// With the mobile filled but guest row 1 cleared, the guest check is the one that fails.
		guest(book, 1).setText("");
		set(book, R.id.book_contact_mobile, "13955556666");
		book.findViewById(R.id.button_submit).performClick();
		Screens.settle(600);
		assertNull(Screens.nextStarted());
		assertEquals("入住人信息填写不完整", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedGuestAndInvoiceHeaderFromTheSideMenu() throws Exception {
		ContactModel.ContactItemModel saved = new ContactModel().new ContactItemModel();
		saved.RealName = "周九";
		// The saved guest and invoice header are created through the repositories, so the side
		// menus have one entry each.
		assertTrue(ContactRepository.createContact(saved, ctx).Successed);
		assertTrue(InvoiceInfoRepository.createInvoiceInfo(INVOICE[2], INVOICE[1], INVOICE[0], INVOICE[3], ctx).Successed);
		BookActivity book = open(1002, 100201, 42, 1, 2);

		((TableLayout) book.findViewById(R.id.guest_table)).getChildAt(1).findViewById(R.id.btn_select_contact).performClick();
		Screens.settle(600);
		assertTrue(book.slidingMenu.isMenuShowing());
		((ListView) book.findViewById(R.id.list_contact)).performItemClick(null, 0, 0);
		assertEquals("|周九", guest(book, 0).getText() + "|" + guest(book, 1).getText());

		book.slidingMenu.showContent();
		((CheckBox) book.findViewById(R.id.need_invoice)).setChecked(true);
		// The invoice menu needs need_invoice checked, and the picked header fills all four
		// invoice fields.
		book.findViewById(R.id.btn_select_invoice).performClick();
		Screens.settle(600);
		((ListView) book.findViewById(R.id.list_invoice)).performItemClick(null, 0, 0);
		assertTrue(shown(book).contains("选择常用发票抬头 " + String.join(" ", INVOICE)));
		// The guest fragment is detached by now; sending message 0 to its handler then exercises
		// the handler after it left the menu, and the test ends only if nothing throws.
		assertNull("the guest list has left the menu", book.contactSelector.getActivity());
		book.contactSelector.handler.obtainMessage(0).sendToTarget(); // its load fails only now
		Screens.settle(100);
	}

	/** The phone book: one phone row, _ID 7. */
	public static class PhoneBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

		/**
		 * One row comes back only for Phone.CONTENT_URI with args[0] equal to 7, otherwise an
		 * empty cursor. The row fills the first two projected columns, so addRow throws unless
		 * exactly two columns are asked for.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (Phone.CONTENT_URI.equals(uri) && "7".equals(args[0])) {
				c.addRow(new Object[] {"钱九", "+8613922223333"});
			}
			return c;
		}
	}

	@Test
	public void contactFromThePhoneBook() throws Exception {
		Robolectric.setupContentProvider(PhoneBook.class, Phone.CONTENT_URI.getAuthority());
		BookActivity book = open(1002, 100201, 43, 1, 1);
		book.findViewById(R.id.btn_select_contacts).performClick();
		// The contacts button starts a pick of Phone.CONTENT_URI for a result, and the result URI
		// ends in 7.
		Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK + " " + Phone.CONTENT_URI, pick.getAction() + " " + pick.getData());
		shadowOf(book).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		// The form shows the picked name and the number without +86.
		assertTrue(shown(book).contains("联系人 钱九 通讯录 13922223333"));
	}

	@Test
	public void specialRequestsShowOnTheFormAndGoIntoTheOrder() throws Exception {
		BookActivity book = open(1002, 100201, 44, 1, 1);
		book.findViewById(R.id.btn_select_request).performClick();
		Intent started = shadowOf(book).getNextStartedActivityForResult().intent;
		SpecialRequestActivity requests = Robolectric.buildActivity(SpecialRequestActivity.class, started).setup().get();
		((CheckBox) requests.findViewById(R.id.special_request_option_big)).setChecked(true);
		((CheckBox) requests.findViewById(R.id.special_request_option_close)).setChecked(true);
		set(requests, R.id.special_request_other, "晚到");
		// Back press sets the request screen's result, which is handed to the booking form by
		// hand.
		requests.onBackPressed();
		shadowOf(book).receiveResult(started, shadowOf(requests).getResultCode(), shadowOf(requests).getResultIntent());
		// The chosen options and the free text are joined by commas in the order they appear on
		// the screen.
		String asked = book.getString(R.string.special_request_option_big) + ","
				+ book.getString(R.string.special_request_option_close) + ",晚到";
		assertTrue(shown(book).contains("特殊要求 " + asked));

		int id = submit(book, "13955556666").getIntExtra("0", 0);
		// The order's id comes from extra "0" of the started pay intent; no invoice was asked for,
		// so the server's invoice is null.
		assertEquals("[" + asked + ", null]", serverOrder(id, "specialRequest", "invoice")); // no invoice asked for
	}

	@Test
	public void submitCreatesTheOrderAndOpensPayment() throws Exception {
		BookActivity book = open(1002, 100202, 45, 2, 2);
		float[] nightly = book.getIntent().getFloatArrayExtra("4");
		((CheckBox) book.findViewById(R.id.need_invoice)).setChecked(true);
		int[] fields = {R.id.invoice_header_name, R.id.invoice_address, R.id.invoice_contact_name, R.id.invoice_phone_number};
		for (int i = 0; i < 4; i++) {
			set(book, fields[i], INVOICE[i]);
		}
		Intent pay = submit(book, "13955556666");
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(book.isFinishing());

		LocalDate checkIn = LocalDate.now().plusDays(45);
		// The server order holds the check-in date, the nightly prices, 2 rooms, the contact, the
		// two guests, the invoice fields and the code the pay screen got as extra "1".
		assertEquals("[" + checkIn + ", [" + nightly[0] + ", " + nightly[1] + "], 2, 王五, 13955556666, [王五, 赵六], "
				+ Arrays.toString(INVOICE) + ", " + pay.getStringExtra("1") + "]", serverOrder(pay.getIntExtra("0", 0),
				"checkIn", "nightly", "quantity", "contactName", "contactMobile", "guests", "invoice", "code"));
		String extras = "";
		// The pay extras are read in the order 2 3 4 8 7 5 6: hotel, room, float total, cancel
		// text, 1, check-in day after 9:00 and check-out day before 12:00.
		for (String key : "2 3 4 8 7 5 6".split(" ")) {
			extras += pay.getExtras().get(key) + "|";
		}
		assertEquals("天河商务酒店|商务双床房|" + (nightly[0] + nightly[1]) * 2 + "|当天 18:00 前可免费取消|1|"
				+ md.format(Date.valueOf(checkIn)) + " 9:00以后|" + md.format(Date.valueOf(checkIn.plusDays(2))) + " 12:00以前|", extras);
	}

	@Test
	public void onRequestAndContractOrdersShowTheirPopupAndLeadToOrders() throws Exception {
		// Room 200201 has state 1, and ordering one of its rooms meanwhile makes this submit end
		// in the popup instead of the pay screen.
		BookActivity book = open(2002, 200201, 46, 1, 2); // the two rooms left: bookable, few left
		assertEquals(1, book.getIntent().getIntExtra("11", -1));
		HotelDetailTest.order(200201, 46, false); // another order takes one meanwhile
		assertNull(submit(book, "13955556666"));
		// Confirming the popup opens OrderActivity and closes the form.
		assertTrue(popup(book, R.id.dialog_confirm).startsWith("由于房间紧张"));
		assertEquals(OrderActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(book.isFinishing());

		// The company account books contract hotel 1001. The success popup closes through its
		// backdrop and leads to the orders, and the first contract order has this test's check-in
		// date.
		TestServer.logOn("13800000001", "company123");
		book = open(1001, 100101, 47, 1, 1); // a contract hotel: /contracts/NewOrder
		assertNull(submit(book, "13800000001"));
		assertEquals(book.getString(R.string.order_result_success), popup(book, R.id.bg_window));
		assertEquals(OrderActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertEquals(LocalDate.now().plusDays(47).toString(), OrderApi.getContractOrdersList(1, 100, ctx).Orders.get(0).CheckIn);
	}

	@Test
	public void serverRefusalShowsItsMessageAndKeepsTheForm() throws Exception {
		BookActivity book = open(1002, 100201, 48, 1, 1);
		// The server refuses the mobile 12345 with its message. No commitPopup is created, and the
		// form stays loaded and usable.
		assertNull(submit(book, "12345"));
		assertEquals("请填写正确的联系人手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(book.commitPopup == null && !book.isFinishing() && book.findViewById(R.id.content_loaded).isShown()
				&& book.findViewById(R.id.button_submit).isShown());
	}
}
