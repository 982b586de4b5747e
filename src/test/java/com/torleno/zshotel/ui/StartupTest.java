/*
 * Runs app start-up paths under Robolectric against a fresh logged-out TestServer: launcher
 * routing to the intro, main or guide screen, the four main tabs, DataCache reference loading,
 * restoring or discarding a saved login, the daily update check and a company login. State in
 * WelcomeRepository, DataCache, UserSession and FileStorage outlives a single activity. For that
 * reason each test starts logged off, and some tests clear static fields by reflection or rewrite
 * the Cookie file. launchAndFollow builds FirstActivity from the launcher intent and returns
 * whatever intent it starts next.
 */
package com.torleno.zshotel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.torleno.zshotel.R;
import com.torleno.zshotel.Screens;
import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.api.WelcomeRepository;
import com.torleno.zshotel.application.ZApplication;
import com.torleno.zshotel.net.DataCache;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.HttpUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Launch, intro slides, main tabs, guide, reference data, restored login, update check, role switch. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * The application itself; tests call its onCreate again to act as the next start.
	 */
	private final ZApplication app = (ZApplication) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.startLoggedOut();
		logOff();
	}

	/**
	 * Clears only the in-memory logon flag and role name; saved files are left alone.
	 */
	private static void logOff() {
		UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
		session.setLogon(false);
		session.setRoleName("");
	}

	/**
	 * Returns the next started intent, not an activity, so callers build the target themselves. It
	 * waits up to 10 s.
	 */
	private Intent launchAndFollow() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(FirstActivity.class, launch).setup();
		return Screens.awaitStarted(10000);
	}

	@Test
	public void firstRunShowsIntroThenMainWithFourTabsThenTheGuide() throws Exception {
		// Clears the private static cachedWelcome by reflection, since an earlier test in this
		// process may have filled it.
		java.lang.reflect.Field welcome = WelcomeRepository.class.getDeclaredField("cachedWelcome");
		welcome.setAccessible(true);
		welcome.set(null, null); // no sync yet in this process
		Intent next = launchAndFollow();
		assertEquals(InstalledActivity.class.getName(), next.getComponent().getClassName());
		InstalledActivity intro = Robolectric.buildActivity(InstalledActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.image_viewpager);
		// A fling on the first slide must not leave the intro.
		Screens.flingLeft(intro);
		assertNull("a fling before the last slide stays", Screens.nextStarted());
		// Jumps to the last slide without animation; the radio group must follow the page.
		pager.setCurrentItem(2, false);
		assertEquals(intro.selectionButtonIds[2], intro.selectionGroup.getCheckedRadioButtonId());
		Screens.flingLeft(intro);
		assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

		next = launchAndFollow();
		assertEquals("a second start goes straight to the main screen", MainActivity.class.getName(),
				next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Waits for the recommendations to load before reading the tab labels.
		Screens.settleUntil(() -> Screens.visibleTexts(main).contains("珠江畔酒店"), 10000);
		List<String> texts = Screens.visibleTexts(main);
		assertTrue(texts.toString(), texts.containsAll(List.of("推荐", "特惠", "搜索", "我的", "珠江畔酒店")));
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.fragment_tab_host);
		// Each tab is checked by content it alone shows: a city, the search button, the login
		// field.
		tabs.setCurrentTabByTag("Tab2");
		assertTrue(Screens.settleUntil(() -> Screens.visibleTexts(main).contains("深圳"), 10000));
		tabs.setCurrentTabByTag("Tab3");
		Screens.settle(500);
		assertNotNull(main.findViewById(R.id.btn_search));
		tabs.setCurrentTabByTag("Tab4");
		Screens.settle(500);
		assertNotNull(main.findViewById(R.id.login_phone));

		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // a day after 1970: the daily sync runs
		Robolectric.buildActivity(MainActivity.class).setup();
		// The sync started by this main screen must finish before the next launch routes to the
		// guide.
		assertTrue(Screens.settleUntil(WelcomeRepository::isWelcomeReady, 10000));
		next = launchAndFollow();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		assertTrue(Screens.visibleTexts(guide).contains("城市特价酒店，每天更新"));
		long down = SystemClock.uptimeMillis();
		// A DOWN and UP 50 ms apart at the same point is a tap, which leaves the guide for the
		// main screen.
		guide.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 300, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
	}

	@Test
	public void mainScreenLoadsReferenceData() throws Exception {
		java.lang.reflect.Field instance = DataCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The singleton is cleared so this test's main screen has to load everything itself.
		instance.set(null, null); // a cache that another test filled proves nothing here
		DataCache cache = DataCache.getInstance();
		Robolectric.buildActivity(MainActivity.class).setup();
		// More than one brand index is required, because entry 0 is the 不限 option, as asserted
		// below.
		Screens.settleUntil(() -> cache.getLandmarkGroups("深圳") != null && cache.getBrandIndexes().size() > 1, 10000);
		assertFalse(cache.getAllCities().isEmpty());
		assertFalse(cache.getSearchCities().isEmpty());
		assertEquals("不限", cache.getPriceOptions().get(0).Label);
		assertEquals("不限", cache.getBrandIndexes().get(0).BrandName);
		assertFalse(cache.getLandmarkGroups("深圳").isEmpty());
	}

	@Test
	public void savedLoginIsRestoredAndExpiredOneCleanedAway() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((FragmentTabHost) main.findViewById(R.id.fragment_tab_host)).setCurrentTabByTag("Tab4");
		Screens.settle(300);
		// Logging in through the form writes the Cookie and LogonInfo files that the restart
		// reads.
		Screens.logIn(main, "13800000001", "company123"); // the form saves Cookie and LogonInfo
		logOff();
		// Memory state and the cookie are cleared, so only the saved files can restore the login.
		HttpUtil.setCookie("", false);
		app.onCreate(); // the next start
		UserSession session = UserSession.getInstance(app);
		assertTrue(session.isLogon());
		assertEquals("businesscompany", session.getRoleName());
		// Polls up to 50 × 100 ms, because the payment mode arrives with the account fetched after
		// the restore.
		for (int i = 0; i < 50 && session.getModeOfPayment() != 2; i++) {
			Screens.settle(100);
		}
		assertEquals("the account is fetched", 2, session.getModeOfPayment());

		logOff();
		// A cookie with an expiry in the past must not restore the login, and its files must be
		// deleted.
		FileStorage.writeFile("sid=old; expires=Wed, 01-Jan-2014 00:00:00 GMT; path=/", "Cookie", true);
		app.onCreate();
		assertFalse(UserSession.getInstance(app).isLogon());
		for (int i = 0; i < 50 && !FileStorage.readFile("LogonInfo", true).isEmpty(); i++) {
			Thread.sleep(20); // the app deletes its files through an rm process
		}
		assertEquals("", FileStorage.readFile("Cookie", true));
		assertEquals("", FileStorage.readFile("LogonInfo", true));

		FileStorage.writeFile("sid=abc", "Cookie", true); // a session cookie, with no expiry
		// The finally block clears the cookie even if onCreate throws, so later tests do not start
		// with it.
		try {
			app.onCreate();
		} finally {
			FileStorage.writeFile("", "Cookie", true); // not left for the next tests' start
		}
		assertFalse(UserSession.getInstance(app).isLogon());
	}

	@Test
	public void dailyUpdateCheckOffersTheNewerVersionOnWifi() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the test clock starts near 1970
		// Only created, so Wi-Fi can be set on both the app's and the activity's connectivity
		// managers before start and resume run the check.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		for (Context context : new Context[] { app, controller.get() }) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		}
		controller.start().resume().visible();
		AlertDialog dialog = null;
		// Polls up to 50 × 100 ms for the update dialog.
		for (int i = 0; i < 50 && dialog == null; i++) {
			Screens.settle(100);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(dialog);
		// Accepting the dialog opens a view intent whose data ends in .apk.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		Intent browser = Screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().endsWith(".apk"));
	}

	@Test
	public void companyLogonSwitchesTabOneToContracts() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The server login happens while the main screen is showing; the screen is expected to
		// finish and restart.
		TestServer.logOn("13800000001", "company123");
		Screens.settle(2500);
		assertTrue(main.isFinishing());
		// The restarted main screen is built from the intent that the old one started.
		main = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted()).setup().get();
		Screens.settle(1000);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("Tab1") instanceof ContractsFragment);
	}
}
