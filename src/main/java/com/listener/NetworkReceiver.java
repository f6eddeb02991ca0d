/*
 * Watches connectivity broadcasts and keeps one static flag saying whether mobile data or wifi is
 * connected. A toast shows only when that flag flips, and HttpClient reads the flag before each
 * POST.
 */
package com.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvero.meet.R;
import com.widget.AppToast;

public class NetworkReceiver extends BroadcastReceiver {

	/**
	 * Starts true, so a first broadcast that finds a connection stays silent.
	 */
	static boolean isNetConnect = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		synchronized (this) {
			// devices without a mobile or wifi radio return null for that network type
			if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
				// The flag gates the toast, so repeated broadcasts reporting no network show it
				// just once.
				if (isNetConnect) {
					AppToast.showText(context, context.getString(R.string.network_is_not_connect), AppToast.LENGTH_SHORT);
					isNetConnect = false;
				}
			}
			else {
				if (!isNetConnect) {
					AppToast.showText(context, context.getString(R.string.network_is_connect), AppToast.LENGTH_SHORT);
					isNetConnect = true;
				}
			}
		}
	}

	/**
	 * 判断当前手机是否联网
	 */
	public static boolean isNetConnect(){
		return isNetConnect;
	}
}
