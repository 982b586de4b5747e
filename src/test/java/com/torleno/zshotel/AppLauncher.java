package com.torleno.zshotel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.torleno.zshotel.ui.InstalledActivity;
import com.torleno.zshotel.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (the host's part only): the server stand-in on loopback, the
 * launcher intent of the manifest, then each activity the app starts in turn, printing the texts
 * each screen shows. Run with: mvn test -Dtest=AppLauncher (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		System.out.println("Server stand-in at " + TestServer.start());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			Screens.settle(3000);
			print(activity.getClass().getSimpleName(), activity);
			if (activity instanceof InstalledActivity) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.image_viewpager);
				for (int page = 1; page < pager.getAdapter().getCount(); page++) {
					pager.setCurrentItem(page, false);
					print("InstalledActivity, slide " + (page + 1), activity);
				}
				Screens.flingLeft(activity);
			} else if (activity instanceof MainActivity) {
				FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(R.id.fragment_tab_host);
				for (String tab : new String[] { "Tab2", "Tab3", "Tab4" }) {
					tabs.setCurrentTabByTag(tab);
					Screens.settle(2000);
					print("MainActivity, " + tab, activity);
				}
			}
			intent = Screens.nextStarted();
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("== " + title);
		for (String text : Screens.visibleTexts(activity)) {
			System.out.println("   " + text);
		}
	}
}
