/*
 * Supplies welcome-screen data from three tiers: the in-memory cachedWelcome, the raw JSON kept in
 * the "welcome_prefs" SharedPreferences, and the /m/welcome endpoint. With quick set, getWelcome
 * tries memory, then preferences, and uses the network only when neither holds a successful
 * result; without it, every call goes to the network. A parsed network reply replaces the memory
 * copy, is saved to preferences as raw JSON, and then cacheGuideImages downloads each image into
 * the app's files directory. The lock guards cachedWelcome across threads, and isWelcomeReady
 * reports whether a successful result is held.
 */
package com.torleno.zshotel.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;
import com.torleno.zshotel.net.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WelcomeRepository {
	private static MobileModel model = new MobileModel();
	/**
	 * Last parsed welcome result, read and written only while holding lock.
	 */
	private static MobileModel.WelcomeResult cachedWelcome = null;
	private static Object lock = new Object();

	private static MobileModel.WelcomeResult loadWelcomeFromPrefs(Activity act) {
		MobileModel.WelcomeResult result = model.new WelcomeResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		// A missing key yields null and leaves the default failure result.
		SharedPreferences prefs = act.getSharedPreferences("welcome_prefs", Context.MODE_PRIVATE);
		String value = prefs.getString("WELCOME_JSON", null);
		if (value != null) {
			MobileModel.WelcomeResult temp = JsonUtil.fromJson(value, MobileModel.WelcomeResult.class);
			if (temp != null) {
				result = temp;
				// Preferences hold the unprefixed JSON, so image URLs are resolved again on every
				// load.
				resolveImageUrls(result.Images);
			}
		}

		return result;
	}

	public static MobileModel.WelcomeResult getWelcome(Activity act, boolean quick) {
		if (quick) {
			synchronized (lock) {
				if (cachedWelcome != null && cachedWelcome.Successed) {
					return cachedWelcome;
				}
			}

			MobileModel.WelcomeResult prefsResult = loadWelcomeFromPrefs(act);
			// Only a successful stored result is promoted to memory; otherwise quick mode falls
			// through to the network.
			if (prefsResult != null && prefsResult.Successed) {
				synchronized (lock) {
					cachedWelcome = prefsResult;
				}
				return prefsResult;
			}
		}

		MobileModel.WelcomeResult result = model.new WelcomeResult();
		result.Successed = false;
		result.ErrorMessage = "发生错误";

		HttpDownloader http = HttpDownloader.getInstance(act);
		if (http.isConnected() == false) {
			return result;
		}

		Map<String, String> args = new HashMap<>();
		String url = "/m/welcome";
		String value = HttpUtil.getJsonWithParams(url, args);
		if (value != null) {
			MobileModel.WelcomeResult temp = JsonUtil.fromJson(value, MobileModel.WelcomeResult.class);
			if (temp != null) {
				result = temp;
				resolveImageUrls(result.Images);
				synchronized (lock) {
					// cachedWelcome is set even when the reply reports Successed=false;
					// saveWelcomeToPrefs then skips the write, so preferences keep the last
					// successful JSON.
					cachedWelcome = result;
					saveWelcomeToPrefs(act, value);
				}
				// Runs on every parsed network reply in both modes.
				cacheGuideImages(act);
			}
		}

		return result;
	}

	private static void saveWelcomeToPrefs(Activity act, String value) {
		synchronized (lock) {
			// Writes only when the in-memory result succeeded and the JSON is non-empty.
			if (cachedWelcome == null || cachedWelcome.Successed == false) {
				return;
			}

			if (value == null || value.isEmpty()) {
				return;
			}
		}

		SharedPreferences prefs = act.getSharedPreferences("welcome_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		synchronized (lock) {
			editor.putString("WELCOME_JSON", value);
		}
		// commit writes synchronously and waits until the value is stored.
		editor.commit();

	}

	private static void resolveImageUrls(List<MobileModel.ImageLink> images) {
		// Each link is updated in place; the list itself is not replaced.
		for (MobileModel.ImageLink link : images) {
			link.ImageUrl = UrlUtil.prefixBaseUrl(link.ImageUrl);
		}
	}

	public static boolean isWelcomeReady() {
		synchronized (lock) {
			return cachedWelcome != null && cachedWelcome.Successed;
		}
	}

	private static boolean cacheGuideImages(Activity act) {
		boolean result = true;
		MobileModel.WelcomeResult welcome = null;
		synchronized (lock) {
			welcome = cachedWelcome;
		}

		// Without a successful welcome there are no image URLs to fetch.
		if (welcome == null || welcome.Successed == false) {
			return false;
		}

		Context ctx = act.getApplicationContext();
		String path = ctx.getFilesDir().getAbsolutePath();

		HttpDownloader http = HttpDownloader.getInstance(act);
		if (http.isConnected() == false) {
			return false;
		}

		for (int i = 0; i < welcome.Images.size(); i++) {
			String url = welcome.Images.get(i).ImageUrl;

			// A missing URL marks the batch as incomplete but the remaining images are still
			// attempted.
			if (url == null) {
				result = false;
				continue;
			}

			// Files are named by list position, so three images become guideimg_0.jpg to
			// guideimg_2.jpg, overwritten on each run.
			String imgPath = path + "/guideimg_" + i + ".jpg";
			if (http.downloadFile(act, url, imgPath) == false) {
				result = false;
			}
		}

		return result;

	}

}
