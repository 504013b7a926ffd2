package com.velnenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.velnenia.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfoUtils {

	public static DeviceInfo collectDeviceInfo(Context context) {
		DeviceInfo mDeviceInfo = new DeviceInfo();
		// "phone" is the value of Context.TELEPHONY_SERVICE. Several of the TelephonyManager reads
		// below need the READ_PHONE_STATE permission and throw SecurityException without it.
		TelephonyManager tManager = (TelephonyManager) context.getSystemService("phone");
		Build build = new Build();
		mDeviceInfo.setDeviceName(build.MODEL);
		mDeviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE);
		mDeviceInfo.setDeviceSoftwareVersion(tManager.getDeviceSoftwareVersion());
		mDeviceInfo.setImei(tManager.getDeviceId());
		mDeviceInfo.setIsWifi(String.valueOf(isWifiConnected(context)));
		mDeviceInfo.setLine1Number(tManager.getLine1Number());
		mDeviceInfo.setNetworkCountryIso(tManager.getNetworkCountryIso());
		mDeviceInfo.setNetworkType(String.valueOf(tManager.getNetworkType()));
		mDeviceInfo.setOperatorName(tManager.getNetworkOperatorName());
		mDeviceInfo.setPhoneType(String.valueOf(tManager.getPhoneType()));
		mDeviceInfo.setScreenSize(getScreenSize(context));
		mDeviceInfo.setSysDateTime(getCurrentDateTime());
		mDeviceInfo.setUserID("");
		mDeviceInfo.setSdk(getSdkVersion());
		mDeviceInfo.setManufacturer(build.MANUFACTURER);
		return mDeviceInfo;
	}

	public static String getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		// 屏幕宽度（像素）
		int width = dm.widthPixels;
		// 屏幕高度（像素）
		int height = dm.heightPixels;
		// 屏幕密度
		float density = dm.density;
		// x维度的dpi
		float xdpi = dm.xdpi;
		// y维度的dpi
		float ydpi = dm.ydpi;
		String screenHumanDpiInfo = "The absolute width:"
				+ String.valueOf(width) + "pixels\n"
				+ "The absolute heightin:" + String.valueOf(height)
				+ "pixels\n" + "The logical density of the display.:"
				+ String.valueOf(density) + "\n" + "X dimension :"
				+ String.valueOf(xdpi) + "pixels per inch\n" + "Y dimension :"
				+ String.valueOf(ydpi) + "pixels per inch\n";

		// Returns width*height in pixels for the current orientation, for example "1080*1920".
		return String.valueOf(width) + "*" + String.valueOf(height);
	}

	public static String getCurrentDateTime() {
		Date date = new Date(System.currentTimeMillis());
		// Local time zone with a 24-hour clock. A new formatter per call, because SimpleDateFormat
		// is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	public static boolean isWifiConnected(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
			if (connectivityManager != null) {
				NetworkInfo allNetworkInfo[] = connectivityManager.getAllNetworkInfo();
				if (allNetworkInfo != null) {
					for (int i = 0; i < allNetworkInfo.length; i++) {
						// Exact match on the type name "WIFI". Any one connected Wi-Fi network is
						// enough, and any exception reads as not connected.
						if (allNetworkInfo[i].getTypeName().equals("WIFI") && allNetworkInfo[i].isConnected())
							return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static String getSdkVersion() {
		// The API level as a string, for example "19".
		return android.os.Build.VERSION.SDK;
	}
}
