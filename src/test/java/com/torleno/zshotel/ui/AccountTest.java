/*
 * Exercises the account tab end to end under Robolectric: log-in and log-out, registration with an
 * SMS code, password recovery, the logged-on account page and its screens, profile edit, password
 * change, sharing and the update check. Each test starts with the server reset to logged out and
 * the session flagged logged off with an empty role. newUser and loggedOnTab4 create users
 * directly through AccountController, so only the step under test goes through the screens.
 * Screens are driven by clicking views, taking the started intent from Screens.nextStarted and
 * building the next activity from it, with Screens.settle between steps.
 */
package com.torleno.zshotel.ui;

import static com.torleno.zshotel.Screens.logIn;
import static com.torleno.zshotel.Screens.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.application.ZApplication;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.HttpUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Tab4: log in and out, register, forgot password, account page, profile, password, share, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Tests read logon state, mobile, display name and credit directly from the session object
	 * that UserSession.getInstance returns for this application.
	 */
	private final ZApplication app = (ZApplication) RuntimeEnvironment.getApplication();
	private final UserSession session = UserSession.getInstance(app);

	/**
	 * Besides the server reset, the session's logon flag and role are cleared here, so no test
	 * begins from a previous test's log-on or role.
	 */
	@Before
	public void setUp() {
		TestServer.startLoggedOut();
		session.setLogon(false);
		session.setRoleName("");
	}

	/**
	 * The result is 137 followed by nanoTime's last eight decimal digits, zero-padded: a nanoTime
	 * ending in 00012345 gives 13700012345. Two calls in one run almost always differ, which keeps
	 * each registration's mobile unused.
	 */
	private static String newMobile() {
		return String.format("137%08d", System.nanoTime() % 100000000L);
	}

	/** A new user (password secret1) registered straight with the server; the app stays logged off. */
	private static String newUser() throws Exception {
		// The SMS code is requested from the server and read back from it, so registration
		// succeeds without the screens. Restarting logged out afterwards is what keeps the app
		// logged off.
		RegisterModel reg = new RegisterModel();
		reg.Mobile = newMobile();
		reg.Password = "secret1";
		AccountController.requestSmsCode(reg.Mobile);
		reg.smsCode = TestServer.lastSmsCode();
		assertTrue(AccountController.register(reg).Successed);
		TestServer.startLoggedOut();
		return reg.Mobile;
	}

	/**
	 * Returns the controller rather than the activity, so tests can pause and resume MainActivity
	 * as when another screen returns to it.
	 */
	private static ActivityController<MainActivity> tab4() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((FragmentTabHost) main.get().findViewById(R.id.fragment_tab_host)).setCurrentTabByTag("Tab4");
		Screens.settle(300);
		return main;
	}

	private MainActivity loggedOnTab4(ActivityController<MainActivity> main) throws Exception {
		// Registers a user and then logs in through the login form shown on the logged-off Tab4.
		logIn(main.get(), newUser(), "secret1");
		return main.get();
	}

	private static void tap(View view) {
		view.performClick();
		Screens.settle(1000);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Screens.settle(1000);
		return activity;
	}

	/**
	 * Searches the whole window, so any button on the screen can be clicked by id.
	 */
	private static Intent click(Activity screen, int id) {
		return click(screen.getWindow().getDecorView(), id);
	}

	/**
	 * The View overload keeps the search inside one view, such as a list row or header. It returns
	 * the intent the click started, or null when it started none.
	 */
	private static Intent click(View screen, int id) {
		screen.findViewById(id).performClick();
		Screens.settle(100);
		return Screens.nextStarted();
	}

	/** The last view showing the text (the form's button, not the title). */
	private static View withText(Activity screen, int text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(found.size() - 1);
	}

	@Test
	public void logInOnTab4AndWrongPassword() throws Exception {
		String mobile = newUser();
		MainActivity main = tab4().get();
		logIn(main, mobile, "wrong");
		assertEquals("登录失败! 用户名或密码错误", getTextOfLatestToast());
		assertFalse(session.isLogon());

		// The right password writes the Cookie file starting with sid= and a LogonInfo file
		// holding the session's ClientKey, and Tab4 then shows the mobile and the log-out text.
		logIn(main, mobile, "secret1");
		assertTrue(session.isLogon());
		assertTrue(FileStorage.readFile("Cookie", true).startsWith("sid="));
		assertTrue(FileStorage.readFile("LogonInfo", true).contains("ClientKey=" + session.getClientKey()));
		assertTrue(Screens.visibleTexts(main).containsAll(List.of(mobile, "退出登录")));
	}

	@Test
	public void logInOrRegisterFromHotelLoadsTheAccount() throws Exception {
		// Row 4 of the recommended list leads to the hotel page, whose fourth tab fragment is
		// found by the tag FragmentPagerAdapter gives page index 3.
		MainActivity main = open(MainActivity.class, null);
		((ListView) main.findViewById(R.id.recommend_list).findViewById(android.R.id.list)).performItemClick(null, 4, 0);
		ActivityController<HotelDetailActivity> detail = Robolectric.buildActivity(HotelDetailActivity.class, Screens.nextStarted()).setup();
		Screens.settle(1500);
		HotelDetailFragment hotel = (HotelDetailFragment) detail.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.hotel_detail_content + ":3"); // 天河商务酒店
		// Booking the first room while logged off starts LoginActivity instead of the booking
		// form.
		Intent next = click(HotelDetailTest.row(hotel, 0), R.id.btn_book);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, next);
		// A company account logs in, and the login screen finishes with RESULT_OK for the hotel
		// page.
		logIn(login, "13800000001", "company123");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		detail.pause().stop().restart().start().resume(); // back on the hotel, booking at once
		Screens.settle(1500);
		// The booking made right after login reaches the pay screen, which offers company credit
		// pay with the session's available credit amount.
		BookActivity book = open(BookActivity.class, click(HotelDetailTest.row(hotel, 0), R.id.btn_book));
		PayActivity pay = open(PayActivity.class, BookingTest.submit(book, "13800000001"));
		assertTrue(Screens.visibleTexts(pay).containsAll(List.of("企业授信支付", "￥" + session.getCanUseCreditAmount())));

		// With the session marked logged off, the favourite button in the hotel header also leads
		// to LoginActivity, and registration starts from there.
		session.setLogon(false);
		login = open(LoginActivity.class, click(hotel.headerView, R.id.btn_detail_favorite));
		String mobile = newMobile();
		type(login, R.id.login_phone, mobile);
		next = click(login, R.id.btn_register);
		Activity reg = open(RegisterActivity.class, next);
		tap(withText(reg, R.string.get_sms_code));
		type(reg, R.id.register_password, "secret1");
		type(reg, R.id.sms_code, TestServer.lastSmsCode());
		tap(withText(reg, R.string.register));
		// The register screen's result code is handed to the login screen by hand, and login in
		// turn finishes with RESULT_OK.
		shadowOf(login).receiveResult(next, shadowOf(reg).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// settleUntil waits up to 3000 for the session's mobile to become the newly registered
		// one.
		assertTrue(Screens.settleUntil(() -> mobile.equals(session.getMobile()), 3000)); // the account is loaded
	}

	@Test
	public void logOutShowsLoginAndStaysLoggedOffOnRestart() throws Exception {
		// Log-out clears the session flag and brings back the login form with login_phone.
		MainActivity main = loggedOnTab4(tab4());
		main.findViewById(R.id.btn_logoff).performClick();
		Screens.settle(100);
		assertFalse(session.isLogon());
		assertNotNull(main.findViewById(R.id.login_phone));
		// The LogonInfo file is polled up to 50 times with 20 ms sleeps, about one second in all,
		// before its emptiness is asserted.
		for (int i = 0; i < 50 && !FileStorage.readFile("LogonInfo", true).isEmpty(); i++) {
			Thread.sleep(20); // the app deletes its files through an rm process
		}
		assertEquals("", FileStorage.readFile("LogonInfo", true));
		// Calling app.onCreate again re-runs the application's start-up over the cleared files,
		// and the session must still be off.
		app.onCreate();
		assertFalse(session.isLogon());
	}

	@Test
	public void registerWithCodeCountdownAndPickedIntroducer() throws Exception {
		// A fake contacts cursor holding one number, +8613800000001, is registered for
		// Phone.CONTENT_URI, so the contact picked later reads this row.
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(List.of(Phone.NUMBER));
		contacts.setResults(new Object[][] { { "+8613800000001" } });
		shadowOf(app.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		String mobile = newMobile();
		MainActivity main = tab4().get();
		type(main, R.id.login_phone, mobile);
		Intent next = click(main, R.id.btn_register);
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, next).setup();
		Activity reg = controller.get();
		View getCode = withText(reg, R.string.get_sms_code);
		tap(getCode);
		// The first code request succeeds; registering with 000000 instead of the code the server
		// sent then fails with the code error toast.
		assertEquals("验证码获取成功！ ", getTextOfLatestToast());
		String code = TestServer.lastSmsCode();
		type(reg, R.id.register_password, "secret1");
		type(reg, R.id.sms_code, "000000");
		tap(withText(reg, R.string.register));
		assertEquals("注册失败啦 验证码错误", getTextOfLatestToast());

		// The contacts button starts a pick intent, and the result returned for it carries a
		// contact URI ending in 7.
		Intent pick = click(reg, R.id.btn_select_contacts);
		controller.pause().stop(); // the contacts app is in front
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "7")));
		controller.restart().start().resume();
		assertTrue(Screens.visibleTexts(reg).containsAll(List.of(mobile, "13800000001"))); // +86 dropped
		// A second tap during the countdown is refused with a toast giving the seconds left.
		getCode.performClick();
		assertTrue(getTextOfLatestToast().contains("秒后允许重发验证码"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the countdown went on after the pause
		// After the countdown a new request succeeds, and the server's last code differs from the
		// first one.
		tap(getCode);
		assertNotEquals(code, TestServer.lastSmsCode());
		type(reg, R.id.sms_code, TestServer.lastSmsCode());
		// With the new code, registration succeeds and the screen finishes with RESULT_OK.
		tap(withText(reg, R.string.register));
		assertTrue(reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		// After the screen is destroyed, REGISTER_CODE in MyPrefsFile must be empty or absent,
		// since both read back as "".
		controller.pause().stop().destroy();
		assertEquals("", reg.getSharedPreferences("MyPrefsFile", 0).getString("REGISTER_CODE", ""));

		// Main gets RESULT_OK for its register intent and then shows the new mobile, 100 and the
		// log-out text.
		shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
		Screens.settle(500);
		assertTrue(Screens.visibleTexts(main).containsAll(List.of(mobile, "100", "退出登录")));
	}

	@Test
	public void forgotPasswordLoadsTheRecoveryPage() {
		Activity web = open(ForgetPasswordWebActivity.class, click(tab4().get(), R.id.btn_forget_password));
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.inner_webview));
		// The recovery page is the server base URL that TestServer.start returns, followed by
		// /Account/PasswordRecovery.
		assertEquals(TestServer.start() + "/Account/PasswordRecovery", page.getLastLoadedUrl());
	}

	@Test
	public void accountPageShowsTheAccountAndOpensItsScreens() throws Exception {
		MainActivity main = loggedOnTab4(tab4());
		// The account page shows the session's display name and mobile, 100 and ￥0.
		assertTrue(Screens.visibleTexts(main).containsAll(List.of(session.getDisplayUserName(), session.getMobile(), "100", "￥0")));

		// The points page opens the server's history list at page 1 with 20 entries. It sends the
		// app's session cookie as an extra Cookie header, so the web page sees the same log-on as
		// the app.
		Activity web = open(InnerWebActivity.class, click(main, R.id.btn_point));
		assertTrue(Screens.visibleTexts(web).contains("我的积分"));
		ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.inner_webview));
		String url = page.getLastLoadedUrl();
		assertTrue(url, url.startsWith(TestServer.start() + "/UserPointsHistory/List?") && url.endsWith("&pageIndex=1&limit=20"));
		assertTrue(HttpUtil.getCookie().startsWith("sid="));
		assertEquals("the session's cookie", HttpUtil.getCookie(), page.getLastAdditionalHttpHeaders().get("Cookie"));
		// The help page's address travels in extra "1".
		assertEquals(TestServer.start() + "/help/qa", click(main, R.id.btn_help_qa).getStringExtra("1"));
		// The coupon row opens ComingActivity, whose visible texts include 优惠券.
		assertTrue(Screens.visibleTexts(open(ComingActivity.class, click(main, R.id.btn_coupon))).contains("优惠券"));
		// Each of these rows starts a screen whose class is read from the intent; the screen must
		// show the row's own text, which serves as its title.
		for (int id : new int[] { R.id.btn_activity, R.id.btn_order, R.id.btn_favorite, R.id.btn_contact,
				R.id.btn_invoice, R.id.btn_help_feedback }) { // each screen has the row's text as its title
			Intent next = click(main, id);
			Activity screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			assertTrue(Screens.visibleTexts(screen).contains(((TextView) main.findViewById(id)).getText().toString()));
		}
		// The call popup is found through the application shadow's latest popup; choosing
		// call_service closes it and dials tel: plus the service_phone string.
		main.findViewById(R.id.btn_call).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.call_service).performClick();
		assertFalse(popup.isShowing());
		assertEquals("tel:" + main.getString(R.string.service_phone), Screens.nextStarted().getDataString());
	}

	@Test
	public void editProfileSavesAndTheAccountPageShowsTheNewName() throws Exception {
		ActivityController<MainActivity> controller = tab4();
		MainActivity main = loggedOnTab4(controller);
		// The profile editor shows the session's mobile.
		Activity edit = open(EditSelfInfoActivity.class, click(main, R.id.btn_profile_edit));
		assertTrue(Screens.visibleTexts(edit).contains(session.getMobile()));
		type(edit, R.id.real_name, "韩梅梅");
		type(edit, R.id.email, "han@mail.example");
		edit.findViewById(R.id.gender_wrapper).performClick();
		edit.findViewById(R.id.gender_select_female).performClick();
		// Saving the name, email and female gender closes the editor.
		tap(withText(edit, R.string.save));
		assertTrue(edit.isFinishing());
		controller.pause().stop().restart().start().resume(); // back on the account page
		Screens.settle(500);
		assertTrue(Screens.visibleTexts(main).contains("韩梅梅"));
		// The editor opened again from the head button shows the saved name, email and gender
		// label, so the server kept them.
		edit = open(EditSelfInfoActivity.class, click(main, R.id.btn_head));
		assertTrue(Screens.visibleTexts(edit).containsAll(List.of("韩梅梅", "han@mail.example", "女")));
	}

	@Test
	public void changePasswordThenTheNewOneLogsOn() throws Exception {
		MainActivity main = loggedOnTab4(tab4());
		String mobile = session.getMobile();
		Activity change = open(ChangePasswordActivity.class, click(main, R.id.btn_change_password));
		// A wrong old password is refused with its toast; the same form then succeeds with the
		// right one and finishes.
		type(change, R.id.old_password, "wrong1");
		type(change, R.id.new_password, "secret2");
		type(change, R.id.confirm_password, "secret2");
		tap(withText(change, R.string.submit));
		assertEquals("原密码错误", getTextOfLatestToast());
		type(change, R.id.old_password, "secret1");
		tap(withText(change, R.string.submit));
		assertEquals("密码修改成功", getTextOfLatestToast());
		assertTrue(change.isFinishing());

		// After log-out, the old password no longer logs on and the new one does.
		main.findViewById(R.id.btn_logoff).performClick();
		Screens.settle(100);
		logIn(main, mobile, "secret1");
		assertFalse(session.isLogon());
		logIn(main, mobile, "secret2");
		assertTrue(session.isLogon());
	}

	@Test
	public void shareOffersSmsWeChatMoreAndCancel() throws Exception {
		MainActivity main = loggedOnTab4(tab4());
		// Each pass opens the share popup, checks that btn_share_wechat_moment is GONE, taps one
		// choice and checks that the popup closed; bg_window is a tap on the backdrop.
		for (int id : new int[] { R.id.btn_share_more, R.id.btn_share_sms, R.id.btn_share_wechat, R.id.btn_cancel, R.id.bg_window }) {
			main.findViewById(R.id.btn_share).performClick();
			View dialog = shadowOf(app).getLatestPopupWindow().getContentView();
			assertEquals(View.GONE, dialog.findViewById(R.id.btn_share_wechat_moment).getVisibility());
			dialog.findViewById(id).performClick();
			assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		}
		// The SMS choice came after the more choice, so its SENDTO intent is taken first.
		Intent sms = Screens.nextStarted(); // the newest first
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String text = sms.getStringExtra("sms_body");
		// The SMS body is the share_content text followed by the server's invite URL.
		assertTrue(text, text.startsWith(main.getString(R.string.share_content) + TestServer.start() + "/Account/Invite?"));
		Intent chooser = Screens.nextStarted();
		// The more choice started a chooser whose wrapped intent carries the same text as
		// EXTRA_TEXT.
		assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		assertNull("WeChat (not installed) and cancel start nothing", Screens.nextStarted());
	}

	@Test
	public void updateCheckOffersTheNewerVersion() throws Exception {
		MainActivity main = loggedOnTab4(tab4());
		// The server reports a newer version, so the dialog shows the found message; its positive
		// button starts an intent whose data ends with -v2.30.apk.
		tap(main.findViewById(R.id.btn_update_check));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.personal_center_others_update_result_found), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		assertTrue(Screens.nextStarted().getDataString().endsWith("-v2.30.apk"));
	}
}
