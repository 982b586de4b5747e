package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
