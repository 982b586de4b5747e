/*
 * Robolectric tests pay new orders through PayActivity against TestServer, with the company
 * account logged on before each test. payScreen books a room through BookingTest's form, follows
 * the submit to PayActivity and keeps the server's copy of the order in order. Each payment button
 * then starts another screen, which the test builds from the queued intent. When that screen
 * finishes, result feeds its result code back into PayActivity as an activity result and reads the
 * first line of the popup PayActivity shows. state reads the order's state from the server, so a
 * payment's effect is checked there as well as on screen.
 */
package com.torleno.zshotel.ui;

import static java.util.Arrays.asList;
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
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.CreditCardRepository;
import com.torleno.zshotel.api.OrderApi;
import com.torleno.zshotel.api.UserAccountService;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.BookingModel;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.UserAccountModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a new order: pay screen, Alipay page, credit line, Umpay, saved credit cards. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * The popup's first line whenever a payment screen ends without success.
	 */
	private static final String RETRY = "很抱歉，您的交易没有成功，请重试！";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The test server's root address, used to build and check page addresses.
	 */
	private String base;
	/**
	 * Static, so it keeps rising across tests in one run: the first payScreen books day 62, the
	 * next day 64.
	 */
	private static int day = 60; // days ahead: each order its own two nights, so rooms never run out
	/**
	 * Set by payScreen; state() and the asserts read it.
	 */
	private BookingModel.OrderInfo order;

	@Before
	public void companyLoggedOn() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		base = TestServer.startLoggedOut();
		// Session fields are filled here as well, since the pay screen reads the credit line from
		// UserSession.
		signedIn(TestServer.logOn("13800000001", "company123"));
	}

	/** The session of a logged-on user, filled further as the account page does. */
	private UserAccountModel.UserAccountIndexResult signedIn(LogonResult r) {
		UserSession s = UserSession.getInstance(app);
		// Fetches the account page's data with the logon's ClientKey.
		UserAccountModel.UserAccountIndexResult a = UserAccountService.getUserAccountIndex(r.ClientKey, app);
		s.setModeOfPayment(a.ModeOfPayment);
		s.setCanUseCreditAmount((int) a.CanUseCreditAmount);
		s.setMobile(a.Mobile);
		return a;
	}

	/** A room of 天河商务酒店 booked on the form the server's listing opens; its submit opens the pay screen. */
	private PayActivity payScreen() throws Exception {
		// day advances by 2 before booking, so this order's two nights never overlap an earlier
		// one's.
		Intent pay = BookingTest.submit(BookingTest.open(1002, 100201, day += 2, 2, 1), "13800000001");
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay intent carries the order id under the extra key "0".
		order = OrderApi.getOrderDetails(pay.getIntExtra("0", 0), app).OrderInfo;
		return open(PayActivity.class, pay);
	}

	private static Intent started(Class<?> screen) {
		Intent next = Screens.nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private int state() {
		return OrderApi.getOrderDetails(order.OrderId, app).OrderInfo.OrderStateId;
	}

	/** Hands the finished screen's result to the pay screen; returns its popup's first line. */
	private static String result(PayActivity pay, Intent asked, Activity done) {
		assertTrue(done.isFinishing());
		// Delivers the finished screen's result code to PayActivity as if it came back from that
		// screen, with no data intent.
		shadowOf(pay).receiveResult(asked, shadowOf(done).getResultCode(), null);
		return ((TextView) pay.resultPopup.getContentView().findViewById(R.id.order_result_1)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets worker threads' replies land until done (at most 10 s). */
	private static void until(BooleanSupplier done) {
		// At most 100 rounds of 100 ms; unlike the list tests' until it does not assert, so
		// callers check afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Screens.settle(100);
		}
	}

	private static void tapUntilToast(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		// Polls for this exact toast text, since other toasts may come first.
		until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payScreenShowsOrderAndCreditLineOnlyForModeTwo() throws Exception {
		PayActivity pay = payScreen();
		// Amount is not cast here, so the expected text uses the number's Java string form with
		// its decimal part.
		assertTrue(Screens.visibleTexts(pay).containsAll(asList("天河商务酒店", "￥" + order.Amount,
				order.CancelText, "企业授信支付", "￥" + UserSession.getInstance(app).getCanUseCreditAmount())));

		// A newly registered user has ModeOfPayment 1, and the next pay screen hides the credit
		// line.
		assertEquals(1, signedIn(TestServer.newUser()).ModeOfPayment);
		pay = payScreen();
		assertEquals(View.GONE, pay.findViewById(R.id.credit_line_wrapper).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.btn_pay_credit).getVisibility());
	}

	@Test
	public void alipayPageFormPaysAndPopupOpensOrders() throws Exception {
		PayActivity pay = payScreen();
		pay.findViewById(R.id.btn_pay_alipay).performClick();
		Intent asked = started(AlipayWebActivity.class);
		AlipayWebActivity web = open(AlipayWebActivity.class, asked);
		WebView view = web.findViewById(R.id.inner_webview);
		String page = shadowOf(view).getLastLoadedUrl();
		// The page loaded is the server's trade page for this order.
		assertEquals(base + "/AlipayWap/Trade?id=" + order.OrderId, page);

		String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// (?s) lets . cross line breaks, so the regex keeps only the digits of the hidden id
		// field.
		String id = html.replaceAll("(?s).*name=\"id\" value=\"(\\d+)\".*", "$1");
		// 21 is the state the server reports before the form is posted.
		assertEquals("not paid before the form", 21, state());
		HttpURLConnection post = (HttpURLConnection) new URL(base
				+ html.replaceAll("(?s).*<form[^>]*action=\"([^\"]*)\".*", "$1")).openConnection();
		// Redirects are not followed, so the Location header can be read and handed to the page's
		// client as the browser would.
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.getOutputStream().write(("id=" + id).getBytes(StandardCharsets.UTF_8));
		// Reading the header sends the request.
		String redirect = post.getHeaderField("Location");
		// After the post the server reports state 41, the same state the credit-line payment
		// reaches.
		assertEquals(41, state());

		// The client takes over the redirect address and finishes the screen with its result.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect));
		assertEquals(app.getString(R.string.order_result_success), result(pay, asked, web));
		pay.resultPopup.getContentView().findViewById(R.id.dialog_confirm).performClick();
		// The orders list is opened with CLEAR_TOP and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started(OrderActivity.class).getFlags());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void alipayWithoutSuccessOrBackOffersRetry() throws Exception {
		PayActivity pay = payScreen();
		pay.findViewById(R.id.btn_pay_alipay).performClick();
		Intent asked = started(AlipayWebActivity.class);
		AlipayWebActivity web = open(AlipayWebActivity.class, asked);
		WebView view = web.findViewById(R.id.inner_webview);
		// The result page is reached without a successful payment, which ends the screen with the
		// retry message.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, base + "/AlipayWap/Result?id=" + order.OrderId);
		assertEquals(RETRY, result(pay, asked, web));
		pay.resultPopup.getContentView().findViewById(R.id.dialog_confirm).performClick();
		assertFalse(pay.resultPopup.isShowing());
		// Confirming the retry popup only closes it; no screen is started.
		assertNull("retry stays", Screens.nextStarted());

		pay.findViewById(R.id.btn_pay_alipay).performClick();
		asked = started(AlipayWebActivity.class);
		web = open(AlipayWebActivity.class, asked);
		// Backing out of the page also gives the retry message, and the order stays at 21.
		web.findViewById(R.id.btn_back).performClick();
		assertEquals(RETRY, result(pay, asked, web));
		assertEquals(21, state());
	}

	@Test
	public void creditLinePaysWithPayPasswordAndTakesTheCredit() throws Exception {
		PayActivity pay = payScreen();
		int credit = UserSession.getInstance(app).getCanUseCreditAmount();
		pay.findViewById(R.id.btn_pay_credit).performClick();
		Intent asked = started(CreditPayActivity.class);
		CreditPayActivity screen = open(CreditPayActivity.class, asked);
		type(screen, R.id.credit_pay_password, "000000");
		// A wrong password gives a toast and leaves the screen open.
		tapUntilToast(screen, R.id.btn_submit, "支付密码错误");
		assertFalse(screen.isFinishing());

		type(screen, R.id.credit_pay_password, "123456");
		screen.findViewById(R.id.btn_submit).performClick();
		until(screen::isFinishing);
		assertEquals(app.getString(R.string.order_result_success), result(pay, asked, screen));
		assertEquals(41, state());
		// The server's remaining credit falls by the order's amount, within 0.01.
		assertEquals(credit - order.Amount,
				UserAccountService.getUserAccountIndex(null, app).CanUseCreditAmount, 0.01);
	}

	@Test
	public void umpayOpensGatewayWithTitleCallAndBack() throws Exception {
		PayActivity pay = payScreen();
		Intent asked = null;
		UmpayPayWebActivity web = null;
		String[] titles = {"信用卡支付", "储蓄卡支付"};
		int[] buttons = {R.id.btn_pay_umpay_credit, R.id.btn_pay_umpay_debit};
		for (int i = 0; i < 2; i++) {
			pay.findViewById(buttons[i]).performClick();
			// asked and web keep the last round's screen, the debit one, for the call and back
			// checks below.
			web = open(UmpayPayWebActivity.class, asked = started(UmpayPayWebActivity.class));
			assertEquals(titles[i], ((TextView) web.findViewById(R.id.title)).getText().toString());
			assertEquals("https://pay.company.example/umpay/WapTest?id=" + order.OrderId,
					shadowOf((WebView) web.findViewById(R.id.inner_webview)).getLastLoadedUrl());
		}
		web.findViewById(R.id.btn_call).performClick();
		assertTrue(web.popupWindow.isShowing());
		web.callDialogView.findViewById(R.id.call_service).performClick();
		// The number dialled comes from the service_phone string resource.
		assertEquals("tel:" + app.getString(R.string.service_phone), Screens.nextStarted().getDataString());
		web.findViewById(R.id.btn_back).performClick();
		// Backing out of this gateway also gives the retry message.
		assertEquals(RETRY, result(pay, asked, web));
	}

	@Test
	public void savedCardsListAddAndDeleteByLongPress() throws Exception {
		PayActivity pay = payScreen();
		pay.findViewById(R.id.btn_pay_creditcard).performClick();
		CreditcardActivity cards = open(CreditcardActivity.class, started(CreditcardActivity.class));
		// The list is fetched in the background; content_loaded becoming visible marks its
		// arrival.
		until(() -> cards.findViewById(R.id.content_loaded).getVisibility() == View.VISIBLE);
		ListView list = cards.findViewById(R.id.list_content);
		// The server's count is the reference, as earlier tests may have left cards.
		int before = CreditCardRepository.listCreditCards(1, app).Data.size();
		assertEquals(before, list.getCount());

		cards.findViewById(R.id.btn_add).performClick();
		// Opening the bank chooser and choosing bank_select_cmb sets the card's bank, later shown
		// as 招商银行.
		cards.findViewById(R.id.bank_wrapper).performClick();
		cards.findViewById(R.id.bank_select_cmb).performClick();
		int[] fields = {R.id.creditcard_add_ownername, R.id.creditcard_add_cardnumber, R.id.creditcard_add_expireddate_month,
				R.id.creditcard_add_expireddate_year, R.id.creditcard_add_securitycode, R.id.creditcard_add_idcard, R.id.creditcard_add_phone};
		// Month "13" is out of range, so the first submit is refused.
		String[] typed = {"张明", "6225880112345678", "13", "2030", "123", "440101199001011234", "13800000001"};
		for (int i = 0; i < fields.length; i++) {
			type(cards, fields[i], typed[i]);
		}
		tapUntilToast(cards, R.id.btn_creditcard_add, "请输入正确的有效期");
		assertEquals("the form comes back", View.VISIBLE, cards.addViewWrapper.getVisibility());
		// An empty month is refused without a toast, and the form stays.
		type(cards, R.id.creditcard_add_expireddate_month, "");
		cards.findViewById(R.id.btn_creditcard_add).performClick();
		assertEquals("an empty month keeps the form", View.VISIBLE, cards.addViewWrapper.getVisibility());

		type(cards, R.id.creditcard_add_expireddate_month, "07");
		tapUntilToast(cards, R.id.btn_creditcard_add, "添加成功");
		// A successful add fetches the list again, ending one row longer.
		until(() -> list.getCount() == before + 1); // the list is fetched again
		assertEquals(before + 1, list.getCount());
		// The card number shows masked in the middle with its last four digits apart.
		assertTrue(Screens.visibleTexts(cards).containsAll(asList("招商银行", "6225 **** ****", "5678")));

		// The new card is the last row, at index before.
		list.getChildAt(before).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the long-press menu deletes the card.
		menu.getListView().performItemClick(null, 0, 0);
		until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before, list.getCount());
		// The server's count confirms the delete, not just the shorter list.
		assertEquals(before, CreditCardRepository.listCreditCards(1, app).Data.size());
	}
}
