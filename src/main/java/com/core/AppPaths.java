/*
 * Holds app-wide flags and builds the app's directory path on external storage.
 */
package com.core;

import android.os.Environment;

public class AppPaths {

	private static boolean initialized = false;

	public static boolean debugEnabled = false;

	/**
	 * 获取SDCARD路径
	 */
	public static final String getSdcardAppDir()
	{
		// The result is the external storage root followed by /shouhuobao; nothing is created on
		// disk.
		String sdcardRootDir = Environment.getExternalStorageDirectory() + "/shouhuobao";
		return sdcardRootDir;
	}
}
