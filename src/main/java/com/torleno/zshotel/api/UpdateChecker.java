/*
 * Compares the installed app version with the latest one the server reports, and when the server's
 * is higher, hands the APK download to the system. The single instance reads the installed version
 * name as a double and runs the first fetch in its constructor. fetchUpdateInfo resets and refills
 * updateInfo and hasLatestInfo, which isUpdateAvailable and downloadUpdate then read.
 */
package com.torleno.zshotel.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torleno.zshotel.model.UpdateInfo;
import com.torleno.zshotel.net.HttpDownloader;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.JsonUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateChecker {
	
	//私有静态单件实例对象
	private static UpdateChecker instance = null;

	// 用来检查网络状态
	private HttpDownloader networkChecker = null;
	private Context context = null;

	private double currentVersion;
	private boolean currentVersionKnown = false;
	
	// 是否已经取得了最新的版本信息
	private boolean hasLatestInfo = false;
	
	private UpdateInfo updateInfo = null;

	// 构造函数，这里创建一个HttpDownloader，以便检查网络状态
	private UpdateChecker(Context context) {
		
		networkChecker = HttpDownloader.getInstance(context);
		this.context = context;
		// 是否已经取得了最新的版本信息
		hasLatestInfo = false;
		updateInfo = new UpdateInfo();
		updateInfo.Successed = false;
		updateInfo.ErrorMessage = "发生错误";
		
		// 尝试获取当前软件版本

		// 标记版本尚未获取
		currentVersionKnown = false;

		PackageManager manager = UpdateChecker.this.context
				.getPackageManager();
		try {
			double ver = Double.valueOf((manager.getPackageInfo(
					UpdateChecker.this.context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS).versionName));
			currentVersion = ver;

			// 标记版本已经获取了
			currentVersionKnown = true;

		} catch (PackageManager.NameNotFoundException e) {
			// This fallback 1 is never compared: currentVersionKnown stays false, so
			// fetchUpdateInfo does nothing and isUpdateAvailable always returns false.
			currentVersion = 1;
			e.printStackTrace();
		}
		
		// 尝试获取最新版本信息
		fetchUpdateInfo();
	}

	public static synchronized UpdateChecker getInstance(Context context) {

		// 如果实例还没有初始化
		if (instance == null) {

			// Only the first call builds the instance; a later non-null context replaces the
			// stored one, which downloadUpdate uses to start the download.
			instance = new UpdateChecker(context);

		} else {

			// 如果context 不为空
			if (context != null)
				instance.context = context;
		}

		return instance;
	}
	
	/**
	 * 向服务器查询最新版本信息
	 */
	private synchronized void fetchUpdateInfo() {

		// 如果当前版本已经知道
		if (currentVersionKnown) {

			// 重置以下变量值
			hasLatestInfo = false;
			// Each fetch starts from a failure result, so no connection, a null reply or an
			// unparsable body leaves hasLatestInfo false until a later successful refresh.
			updateInfo = new UpdateInfo();
			updateInfo.Successed = false;
			updateInfo.ErrorMessage = "发生错误";

			// 如果网络是连接的
			if (networkChecker.isConnected()) {

				// 尝试获取更新信息
				String strJson = HttpUtil
						.getJson("/m/newver?device=android");
				if (strJson != null) {
					
					UpdateInfo info = JsonUtil.fromJson(strJson, UpdateInfo.class);
					
					// 成功获取了信息
					if (info != null) {
						
						updateInfo = info;
						
						// 设置信息获取成功标记
						updateInfo.Successed = true;
						hasLatestInfo = true;
						
						// 四舍五入到两位小数
						updateInfo.Ver =  Math.round(updateInfo.Ver * 100);
						updateInfo.Ver /= 100;
					}
				}
			}// 网络是连接的
		}// 当前版本已经知道
	}

	/**
	 * 取出最新版本信息
	 * @param refresh 是否强制刷新
	 * @return 最新版本信息
	 */
	public UpdateInfo getUpdateInfo(boolean refresh) {
		
		// Without refresh the last fetched result is returned, even if it is the failure
		// placeholder.
		if (refresh) {
			fetchUpdateInfo();
		}
		
		return this.updateInfo;
	}

	// 是否有可用的更新
	public boolean isUpdateAvailable() {

		// The check is strictly greater: latest 1.25 against installed 1.2 is an update, but equal
		// versions are not.
		boolean isUpdateAvailable = false;

		// 如果当前版本已知并且已经获取了最新版本信息
		if (currentVersionKnown && hasLatestInfo) {

			// 如果最新版本的版本号大于当前版本的版本号
			if (updateInfo.Ver > currentVersion)
				isUpdateAvailable = true;
		}

		return isUpdateAvailable;
	}

	// 下载最新版本
	public void downloadUpdate() {

		// 如果有可用的更新
		if (isUpdateAvailable()) {
			
			// 构造下载url
			String url = "https://www.vendor.example/downloads/zshotel-v"
					+ (new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US))).format(this.updateInfo.Ver)
					+ ".apk";

			// 交给系统打开下载地址
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
			// The version in the url uses "#.00" with a point in every locale: 1.2 becomes "1.20",
			// and 0.5 becomes ".50" with no leading zero.
			downloadIntent.setData(Uri.parse(url));
			context.startActivity(downloadIntent);
		}
	}
}
