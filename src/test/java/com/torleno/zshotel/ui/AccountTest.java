package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.application.ZApplication;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.net.FileStorage;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Tab4: log in and out, register, forgot password, account page, profile, password, share, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final ZApplication app = (ZApplication) RuntimeEnvironment.getApplication();
	private final UserSession session = UserSession.getInstance(app);

	@Before
	public void setUp() {
		TestServer.startLoggedOut();
		session.setLogon(false);
		session.setRoleName("");
	}

	private static String newMobile() {
		return String.format("137%08d", System.nanoTime() % 100000000L);
	}

	/** A new user (password secret1) registered straight with the server; the app stays logged off. */
	private static String newUser() throws Exception {
		RegisterModel reg = new RegisterModel();
		reg.Mobile = newMobile();
		reg.Password = "secret1";
		AccountController.requestSmsCode(reg.Mobile);
		reg.smsCode = TestServer.lastSmsCode();
		assertTrue(AccountController.register(reg).Successed);
		TestServer.startLoggedOut();
		return reg.Mobile;
	}

	private static MainActivity tab4() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag("Tab4");
		Screens.settle(300);
		return main;
	}

	private static void type(Activity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.requestFocus(); // the person taps the field to type
		shadowOf(screen).setCurrentFocus(field); // Robolectric's Activity keeps its own focus
		field.setText(text);
	}

	private static void logIn(Activity screen, String mobile, String password) {
		type(screen, R.id.login_phone, mobile);
		type(screen, R.id.login_password, password);
		screen.findViewById(R.id.btn_login).performClick();
		Screens.settle(1000);
	}

	private static void waitForFileGone(String name) throws InterruptedException {
		for (int i = 0; i < 50 && !FileStorage.readFile(name, true).isEmpty(); i++) {
			Thread.sleep(20); // the app deletes its files through an rm process
		}
	}

	@Test
	public void logInOnTab4AndWrongPassword() throws Exception {
		String mobile = newUser();
		MainActivity main = tab4();
		logIn(main, mobile, "wrong");
		assertEquals("登录失败! 用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(session.isLogon());

		logIn(main, mobile, "secret1");
		assertTrue(session.isLogon());
		assertTrue(FileStorage.readFile("Cookie", true).startsWith("sid="));
		assertTrue(FileStorage.readFile("LogonInfo", true).contains("ClientKey=" + session.getClientKey()));
		Screens.settle(500);
		assertTrue(Screens.visibleTexts(main).containsAll(java.util.List.of(mobile, "退出登录")));
	}

	@Test
	public void logInFromHotelDetailReturnsOk() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle(1000);
		ListView list = (ListView) main.findViewById(R.id.recommend_list).findViewById(android.R.id.list);
		list.performItemClick(null, 1, 0);
		HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, Screens.nextStarted())
				.setup().get();
		Screens.settle(1000);
		detail.findViewById(R.id.btn_detail_favorite).performClick();
		Intent next = Screens.nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		logIn(login, "13800000001", "company123");
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void logOutShowsLoginAndStaysLoggedOffOnRestart() throws Exception {
		String mobile = newUser();
		MainActivity main = tab4();
		logIn(main, mobile, "secret1");
		Screens.settle(500);
		main.findViewById(R.id.btn_logoff).performClick();
		Screens.settle(100);
		assertFalse(session.isLogon());
		assertNotNull(main.findViewById(R.id.login_phone));
		waitForFileGone("LogonInfo");
		assertEquals("", FileStorage.readFile("LogonInfo", true));
		app.onCreate();
		assertFalse(session.isLogon());
	}
	@Test
	public void registerWithCodeAndPickedIntroducer() throws Exception {
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
		String mobile = newMobile();
		MainActivity main = tab4();
		type(main, R.id.login_phone, mobile);
		main.findViewById(R.id.btn_register).performClick();
		Intent next = Screens.nextStarted();
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, next).setup();
		RegisterActivity reg = controller.get();
		assertEquals(mobile, ((EditText) reg.findViewById(R.id.register_phone)).getText().toString());
		View getCode = withText(reg, R.string.c_get_sms_code);
		getCode.performClick();
		Screens.settle(500);
		assertEquals("验证码获取成功！ ", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_password, "secret1");
		type(reg, R.id.sms_code, "000000");
		withText(reg, R.string.c_register).performClick();
		Screens.settle(500);
		assertEquals("注册失败啦 验证码错误", ShadowToast.getTextOfLatestToast());

		reg.findViewById(R.id.btn_select_contacts).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		controller.pause().stop(); // the contacts app is in front
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(Data.CONTENT_URI, "7")));
		controller.restart().start().resume();
		assertEquals("13800000001", ((EditText) reg.findViewById(R.id.introducer_phone)).getText().toString());
		type(reg, R.id.sms_code, TestServer.lastSmsCode());
		withText(reg, R.string.c_register).performClick();
		Screens.settle(500);
		assertTrue(reg.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		controller.pause().stop().destroy();
		assertEquals("the draft is cleared", "", reg.getSharedPreferences("MyPrefsFile", 0).getString("REGISTER_CODE", ""));
		assertTrue(session.isLogon());

		shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
		Screens.settle(500);
		assertTrue(Screens.visibleTexts(main).containsAll(java.util.List.of(mobile, "100", "退出登录")));
	}

	@Test
	public void smsCodeCountdownLocksResendForThirtySecondsAcrossAPause() {
		MainActivity main = tab4();
		type(main, R.id.login_phone, newMobile());
		main.findViewById(R.id.btn_register).performClick();
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class,
				Screens.nextStarted()).setup();
		View getCode = withText(controller.get(), R.string.c_get_sms_code);
		getCode.performClick();
		Screens.settle(500);
		String code = TestServer.lastSmsCode();
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		getCode.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("秒后允许重发"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		getCode.performClick();
		Screens.settle(500);
		assertEquals("验证码获取成功！ ", ShadowToast.getTextOfLatestToast());
		assertFalse("a new code is sent", code.equals(TestServer.lastSmsCode()));
	}

	private static View withText(Activity screen, int text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
		return found.get(found.size() - 1); // the last: the register button, below the title
	}

	/** The phone's contacts: one phone entry, id 7. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.NUMBER });
			if (Phone.CONTENT_URI.equals(uri) && "7".equals(args[0])) {
				cursor.addRow(new Object[] { "+8613800000001" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
