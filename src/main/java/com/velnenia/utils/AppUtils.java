package com.velnenia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velnenia.base.NetworkActivity;
import com.marswin89.marsdaemon.PackageUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

import org.apache.http.conn.util.InetAddressUtils;

public class AppUtils {

	public AppUtils() {

	}

	/**
	 * The daemon receiver is reset to its default component state only when it is not already
	 * there. A null context is ignored, and failures are only printed.
	 */
	public static void enableDaemonReceiver(Context context) {
		try {
			if (context == null)
				return;
			if (!PackageUtils.isComponentDefault(context, "com.velnenia.daemon.DaemonBroadcastReceiver")) {
				PackageUtils.setComponentDefault(context, "com.velnenia.daemon.DaemonBroadcastReceiver");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/***
	 * 检查网络是否正常
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 首先用3gnet来判断
		 boolean flag= false; 
		 ConnectivityManager connectivityManager= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 // Mobile data is checked first, and Wi-Fi only when mobile is not connected. Each network
		 // must be both available and CONNECTED. Other network types always yield false.
		 NetworkInfo networkInfo= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 if ((networkInfo != null)
		 && (networkInfo.isAvailable())
		 && (networkInfo.getState() == NetworkInfo.State.CONNECTED)){
			 flag= true;
			 LogUtil.debugWithTag("pym", "3gnet normal!");
		 } else{
			 flag= false;
			 LogUtil.debugWithTag("pym", "3gnet abnormal!");
		}
		if (!flag) {
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if ((wifiInfo != null)
					&& (wifiInfo.isAvailable())
					&& (wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
				flag = true;
				LogUtil.debugWithTag("pym", "wifinet normal!");
			} else {
				flag = false;
				LogUtil.debugWithTag("pym", "wifinet abnormal!");
			}
		}
		return flag;
	}

	public static void initHeartBeatTimes(Context context) {
		int iUploadTime1 = PreferenceUtils.getInt(context, "HeartBeat", "UploadTime1", -1);
		// -1 means no times are stored yet, so the three values are drawn once and kept
		// afterwards. Their ranges are [0,28800), [28800,57600) and [57600,86400), so they never
		// overlap and stay in order.
		if (iUploadTime1 == -1) {
			Random r = new Random();
			int lUploadTime1 = r.nextInt(28800);
			int lUploadTime2 = r.nextInt(28800) + 28800;
			int lUploadTime3 = r.nextInt(28800) + 57600;
			PreferenceUtils.putInt(context,
					"HeartBeat", "UploadTime1", lUploadTime1);
			PreferenceUtils.putInt(context,
					"HeartBeat", "UploadTime2", lUploadTime2);
			PreferenceUtils.putInt(context,
					"HeartBeat", "UploadTime3", lUploadTime3);
			LogUtil.debugWithTag("pym", "CheckAndCreateHeartBeatTime---lUploadTime1=" + lUploadTime1 + ",lUploadTime2="
					+ lUploadTime2 + ",lUploadTime3=" + lUploadTime3);
		}
	}

	public static String getVersionName(Context context) {
		String strVersion = "";
		try {
			strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtil.error(("getVersionName---") + e.toString());
			strVersion = "";
		}
		return strVersion;
	}

	public static String getDeviceId(Context context) {
		String strDeviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			strDeviceId = tm.getDeviceId();
			// An empty device id falls back to ANDROID_ID. The result is never null: "" when
			// neither is available or on any exception.
			if (strDeviceId == null || strDeviceId.length() == 0) 
				strDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (strDeviceId == null || strDeviceId.length() == 0) 
				strDeviceId = "";
		} catch (Exception e) {
			LogUtil.error(("getVersionName---") + e.toString());
			strDeviceId = "";
		}
		return strDeviceId;
	}

	public static String getLocalIpAddress(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. It gives
			// "" when none is found or on SocketException.
			Enumeration networkInterfaceList = NetworkInterface.getNetworkInterfaces();
			do {
				if (!networkInterfaceList.hasMoreElements())
					break;
				Enumeration addressList = ((NetworkInterface) networkInterfaceList.nextElement()).getInetAddresses();
				do {
					if (!addressList.hasMoreElements())
						break;
					InetAddress address = (InetAddress) addressList.nextElement();
					if (!address.isLoopbackAddress() && InetAddressUtils.isIPv4Address(address.getHostAddress())) {
						LogUtil.warn("common ip=" + address.getHostAddress().toString());
						return address.getHostAddress().toString();
					}
				} while (true);
			} while (true);
		} catch (SocketException exception) {
			LogUtil.error(("getLocalIpAddress---") + exception.toString());
		}
		return "";
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftKeyboard() {
		try{
			// Uses ToastUtil.foregroundActivity. Nothing happens when there is no activity or no
			// focused view.
			Activity activity = ToastUtil.foregroundActivity;
			if (activity != null) {
				InputMethodManager inputMgr = (InputMethodManager) activity
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				View view = activity.getCurrentFocus();
				if (view != null) {
					IBinder iBinder = view.getWindowToken();
					if (iBinder != null) {
						inputMgr.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		}catch(Exception e){
			LogUtil.error(e.toString() + "");
			
		}
	}

	public static boolean isSdCardMounted() {
		try {
			// On these two models, mounting is read from a device file, where a first character of
			// '1' means mounted. Other devices use the external storage state, and any exception
			// reads as not mounted.
			if ("Huawei".equalsIgnoreCase(Build.BRAND) && ("C8650".equalsIgnoreCase(Build.MODEL) || "C8800".equalsIgnoreCase(Build.MODEL))) {
				FileInputStream fis = new FileInputStream("/dev/hw_extern_sdcard");
				InputStreamReader isr = new InputStreamReader(fis);
				char ret[] = new char[10];
				int len = isr.read(ret);
				System.out.println(ret.toString());
				if (len > 0) {
					if (ret[0] == '1')
						return true;
					else
						return false;
				}
				return false;
			} else {
				String strState = Environment.getExternalStorageState();
				if (strState.equals(Environment.MEDIA_MOUNTED))
					return true;
				else
					return false;
			}
		} catch (Exception ex) {
			LogUtil.error((new StringBuilder("checkSDCard errormsg---")).append(ex.toString()).toString());
			return false;
		}
	}

	/**
	 * 得到网址中的文件名
	 * 
	 * @param strUrl
	 * @return
	 */
	public static String getFileNameFromPath(String strUrl) {
		String strName = strUrl;
		// Returns the text after the last "/", for example "img/a.png" gives "a.png". Because
		// split drops trailing empty parts, "a/b/" gives "b".
		if (strUrl.contains("/")) {
			String[] temp = strUrl.split("/");
			strName = temp[temp.length - 1];
		}
		return strName;
	}

	/**
	 * 去掉图片后缀名
	 * 
	 * @param strFileName
	 * @return
	 */
	public static String stripImageExtension(String strFileName) {
		String str = strFileName;
		// replace matches the literal text, and every occurrence is removed,
		// not just a suffix. .jpg is checked first; .png is stripped only when no .jpg occurs.
		if (str != null && str.contains(".jpg")) {
			str = str.replace(".jpg", "");
		} else if (str != null && str.contains(".png")) {
			str = str.replace(".png", "");
		}
		return str;
	}

	public static void setupTouchFeedback(View targetView, View clickedView, NetworkActivity.ResultCallback ui, boolean status) {
		try {
			// true adds a press tint on clickedView, with the callback fired on release. false
			// attaches a plain click callback. Exceptions are swallowed.
			if (status)
				targetView.setOnTouchListener(new PressFeedbackListener(clickedView, ui, status));
			else
				targetView.setOnClickListener(new CallbackClickListener(ui, status));
		} catch (Exception e) {
			e.toString();
		}
	}
	
	public static String getCurrentProcessName(Context mContext) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches this process's pid; "" when no entry matches or the lookup fails.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    LogUtil.info("GetCurProcessName:" +processInfo.processName);
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
