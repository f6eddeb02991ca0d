/*
 * Keeps the app token in memory in Constants.APP_TOKEN, backed by local storage, and builds the
 * URL of the server's version file.
 */
package com.dorvero.meet.utils;

import com.dorvero.meet.AppMain;
import com.dorvero.meet.config.Constants;
import com.network.HttpConstant;
import com.utils.LocalStoreKeeper;
import com.utils.Utils;

import java.util.Date;

public class AppUtils {

	/**
	 * 程序token读取
	 */
	public static String getAppToken() {
		// Loaded lazily from local storage on first use; while nothing is stored the field stays
		// null and each call reads the store again.
		if (Constants.APP_TOKEN == null) {
			Constants.APP_TOKEN = LocalStoreKeeper.getInfo(
					Constants.STORE_APP_ACCESS_TOKEN, null);
		}
		return Constants.APP_TOKEN;
	}
	
	
	/**
	 * 从本地删除程序token及本地存储数据
	 */
	public static void clearAppStoreData() {
		Constants.APP_TOKEN = null;
		LocalStoreKeeper.clear(AppMain.applicationContext);
	}

	/**
	 * 设置程序token
	 * @param appToken
	 */
	public static void setAppToken(String appToken) {
		// Only the in-memory value changes; nothing is written to local storage.
		Constants.APP_TOKEN = appToken;
	}
	
	
	public static String getServerVersionPath() {
		// The current time in milliseconds as the random parameter makes the URL string differ
		// between calls.
		return HttpConstant.RESOURCE_SERVER_IP
				+ HttpConstant.RESOURCE_APK_ROOT + Utils.getChannel()
				+ "/version.json?random=" + new Date().getTime();
	}
	
}
