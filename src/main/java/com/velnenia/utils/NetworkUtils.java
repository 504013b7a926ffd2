/*
 * Classifies the active connection as 0 (none), 1 (Wi-Fi) or 2 (mobile) by querying
 * ConnectivityManager, and logs the failing state under tag "cp".
 */
package com.velnenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {


	/**
	 * @return 0 无网络，1 WiFi，2 移动网络
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();//获取当前网络信息
		
		int netWorkState = 0;
		// Only an available, CONNECTED network is classified. Any other network type still yields
		// 0, because netWorkState keeps its initial value.
		if (networkInfo != null && networkInfo.isAvailable()
				&& (networkInfo.getState() == NetworkInfo.State.CONNECTED)) {

			int nType = networkInfo.getType();//返回当前网络类型
			LogUtil.debugWithTag("cp", "networkutils的getNetworkState进入if后nType=="+nType);
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				netWorkState = 2;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netWorkState = 1;
			}
		} else {
			/** 网络不可用 */
			LogUtil.debugWithTag("cp", "进入else获取到的networkInfo=="+networkInfo);
			if(networkInfo!=null) {
				LogUtil.debugWithTag("cp", "进入else获取到的isAvailable=="+networkInfo.isAvailable());
				LogUtil.debugWithTag("cp", "进入else获取到的getState=="+networkInfo.getState());
			}
			netWorkState = 0;
		}
		return netWorkState;
	}

}
