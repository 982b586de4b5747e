/*
 * A process-wide singleton that checks connectivity and downloads files. getInstance keeps the
 * application context of the latest non-null context passed, and isConnected relies on it,
 * reporting false until one has been given. downloadFile sends HttpUtil's cookie with the request,
 * streams a 2xx body to a file, and reports success as a boolean instead of throwing.
 */
package com.torleno.zshotel.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and file downloads for the api classes.
 */
public class HttpDownloader {

	private static HttpDownloader instance = null;

	private Context context;

	public static synchronized HttpDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new HttpDownloader();
		}
		// A null context keeps the stored one rather than clearing it.
		if (context != null) {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean isConnected() {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Saves the body of a GET of url to path; true when the whole file was written.
	 */
	public boolean downloadFile(Activity activity, String url, String path) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.addRequestProperty("Cookie", HttpUtil.getCookie());
			// Integer division groups status codes by hundreds: 200 or 204 give 2 and continue,
			// while 302 or 404 return false without creating a file.
			if (connection.getResponseCode() / 100 != 2) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(path);
			// Both streams close even if a read or write throws. The exception then reaches the
			// outer catch, the method returns false, and a partial file may remain at path.
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			LogUtil.logDebug("HttpDownloader.downloadFile " + e.getMessage());
			return false;
		} finally {
			// Runs on every path, including the early return for a non-2xx status.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
