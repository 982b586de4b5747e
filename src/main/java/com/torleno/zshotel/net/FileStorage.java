/*
 * Static helpers that read, write and delete small text files, either in the app's internal files
 * directory or in a ZUN folder on external storage, chosen by the internal flag. init must run
 * first, because it records the context and both directory paths and decides whether external
 * storage is usable. Failures are logged and not rethrown, so callers never see an exception from
 * these methods.
 */
package com.torleno.zshotel.net;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileStorage {
	/**
	 * Set by init only when external storage reports MEDIA_MOUNTED. While it is false, external
	 * reads, writes and deletes only log.
	 */
	private static boolean externalReady = false;
	private static String externalDir = "";
	private static String internalDir = "";
	private static Context appContext = null;

	/* 读缓存文件 */
	private static String readExternal(String file) { // 从外部存储中读取数据文件
		String result = "";
		if (externalReady) {
			String path = externalDir + File.separator + file; // 获得路径

			if (new File(path).exists()) { // 如果存在
				try (BufferedReader is = new BufferedReader(new FileReader(path))) { // 结束时关闭流
					String line = "";
					// Lines are joined without separators, so a file holding a and b on two lines
					// reads back as ab.
					while ((line = is.readLine()) != null) { // 逐行读取，
						result = result + line;
					}
					LogUtil.logDebug("Successful to read external " + file);
				} catch (IOException e) {
					LogUtil.logDebug("Fail to read external " + file);
					e.printStackTrace();
				}
			}
		} else
			LogUtil.logDebug("External Storage unavailable");

		// Empty when the file is missing or storage is unavailable. After a read error it holds
		// the lines read so far.
		return result;
	}

	public static String readFile(String file, boolean internal) { // 从文件中读取数据
		return (internal) ? readInternal(file) : readExternal(file);
	}

	public static void init(Context context) {
		// Only the first context is kept; later calls reuse it to recompute the directories.
		if (appContext == null)
			appContext = context;

		String state = Environment.getExternalStorageState();

		internalDir = appContext.getFilesDir().getAbsolutePath();

		// The mounted state is sampled here only, so later changes go unseen until init runs
		// again.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalReady = true;

			// 创建目录
			File targetDir = new File(Environment
					.getExternalStorageDirectory(),
					"ZUN");
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}

			externalDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "ZUN";
		} else {
			externalReady = false;
		}
	}

	/* 存入缓存文件 */
	private static void writeExternal(String text, String file) {
		if (externalReady) {
			String path = externalDir + File.separator + file;
			// FileWriter replaces any existing file content; the writer is closed on every path.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
				writer.write(text);
				LogUtil.logDebug("Successful to save external " + file);
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.logDebug("Fail to save external " + file);
			}
		} else
			LogUtil.logDebug("External Storage unavailable");
	}

	public static void writeFile(String text, String file, boolean internal) {
		if (internal)
			writeInternal(text, file);
		else
			writeExternal(text, file);
	}

	/* 删除缓存文件 */
	private static void deleteExternal(String file) {
		if (externalReady) {
			String path = externalDir + File.separator + file;
			try {
				// 路径作为单独参数传入, 不按空格拆分
				String[] cmd = { "rm", path };
				// exec starts rm and returns without waiting, so the success log only means the
				// process started, not that the file is gone.
				Runtime.getRuntime().exec(cmd);
				LogUtil.logDebug("Successful to clean external " + file);
			} catch (IOException e) {
				LogUtil.logDebug("Fail to clean external " + file);
				e.printStackTrace();
			}
		} else
			LogUtil.logDebug("External Storage unavailable");
	}

	private static void writeInternal(String text, String file) {
		String path = internalDir + File.separator + file;
		// Like writeExternal, this replaces any existing content and relies on init having set
		// internalDir.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
			writer.write(text);
			LogUtil.logDebug("Successful to save interal " + file);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.logDebug("Fail to save internal " + file);
		}
	}

	public static void deleteFile(String file, boolean internal) {
		if (internal)
			deleteInternal(file);
		else
			deleteExternal(file);
	}

	private static String readInternal(String file) { // 从/data中读取数据文件
		String result = "";
		String path = internalDir + File.separator + file; // 获得路径
		if (new File(path).exists()) { // 如果存在
			try (BufferedReader is = new BufferedReader(new FileReader(path))) { // 结束时关闭流
				String line = "";
				while ((line = is.readLine()) != null) { // 逐行读取，
					// Same joining as readExternal: line breaks are dropped.
					result = result + line;
				}
				LogUtil.logDebug("Successful to read internal " + file);
			} catch (IOException e) {
				LogUtil.logDebug("Fail to read internal " + file);
				e.printStackTrace();
			}
		}
		return result;
	}

	/* 删除缓存文件 */
	private static void deleteInternal(String file) {
		String path = internalDir + File.separator + file;
		try {
			// 路径作为单独参数传入, 不按空格拆分
			String[] cmd = { "rm", path };
			// As in deleteExternal, rm runs without waiting and its exit status is never read.
			Runtime.getRuntime().exec(cmd);
			LogUtil.logDebug("Successful to clean internal " + file);
		} catch (IOException e) {
			LogUtil.logDebug("Fail to clean internal " + file);
			e.printStackTrace();
		}
	}
}
