/*
 * Static helpers with no shared state: date, size and download-count formatters; checks for
 * network availability and for a process running in the foreground; icon loading; launches of the
 * two app-detail screens with their intent extras; and a lookup of the first non-loopback IP
 * address. Each formatter builds its own SimpleDateFormat or DecimalFormat per call, using the
 * default locale and time zone.
 */
package com.fenneza.appstore.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.fenneza.appstore.activity.AppDetailActivity;
import com.fenneza.appstore.activity.TrafficZoneAppDetailActivity;
import com.mellario.entry.DownloadInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class CommonUtils {
	/**
	 * 格式化当前时间，格式为HH:mm
	 * @return
	 */
	public static String formatCurrentTime() {
		Date date = new Date();
		// A new SimpleDateFormat is created per call because instances of that class are not
		// thread-safe to share.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
	}
	
	public static String formatDate(long lastCheckTime) {
		Date date = new Date(lastCheckTime);
		// Formats epoch milliseconds as month and day only, so the year is dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		return sdf.format(date);
	}
	
	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}
	
	public static String formatCurrentDateTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	public static String formatChineseDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}
	
	/**
	 * The unit is chosen by whole kilobytes. Totals under 1024 bytes are shown as a fraction of a
	 * KB, and everything else as MB. With "0.00", 512 gives "0.50KB", 1536 gives 1536/1048576 =
	 * 0.0015 and so "0.00MB", and 3145728 gives "3.00MB".
	 */
	public static String formatFileSize(long fileS, String pattern) {
		String fileSizeString = "";
		StringBuilder sb = new StringBuilder("");
		DecimalFormat df = new DecimalFormat(pattern);
		if(fileS/1024 < 1) {
			//kilo size
			fileSizeString = df.format((double)fileS/1024);
			sb.append(fileSizeString).append("KB");
		} else {
			//mega size
			fileSizeString = df.format((double)fileS/1048576);
			sb.append(fileSizeString).append("MB");
		}
		return sb.toString();
	}
	
	public static String formatDownloadCount(int downloadCount) {
		StringBuilder finalSb = new StringBuilder("");
		StringBuilder sb = new StringBuilder("");
		
		// Integer division truncates. 9999 stays "9999", 25000 becomes "2万", and 250000000 becomes
		// "2亿". A negative count divides to 0, so it is shown unchanged.
		if(downloadCount/10000 < 1) {
			//只显示百
			sb.append(downloadCount);
		} else if(downloadCount/100000000 < 1) {
			//只显示万
			int tempCount = downloadCount / 10000;
			sb.append(tempCount).append("万");
		} else {
			//显示亿
			int tempCount = downloadCount / 100000000;
			sb.append(tempCount).append("亿");
		}
		finalSb.append(sb).append("次下载");
		return finalSb.toString();
	}
	
	/**
	 * Sums mFileSize over the list and formats the total with one decimal. An empty list gives 0,
	 * which formats as "0.0KB".
	 */
	public static String formatTotalFileSize(List<DownloadInfo> downloadItemList) {
		long totalFileSize = 0;
		for(int i = 0; i < downloadItemList.size(); i++) {
			DownloadInfo downloadItem = downloadItemList.get(i);
			totalFileSize += downloadItem.mFileSize;
		}
		String fileSizeStr = CommonUtils.formatFileSize(totalFileSize, "0.0");
		return fileSizeStr;
	}
	
	/**
	 * 检测网络是否可用
	 * 
	 * @param context 当前上下文句柄
	 * @return true 网络可用，false 网络不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean networkAvail = false;
		boolean isConnected = false;
		// Returns true only when there is an active network that reports itself available. With no
		// active network the result is false.
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			isConnected = activeNetInfo.isAvailable();
		}
		networkAvail = isConnected;
		return networkAvail;
	}
	
	/**
	 * 检查应用进程是否正在运行
	 * 
	 * @param context
	 * @param processName
	 * @return
	 */
	public static boolean isAppRunning(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		// Only processes at foreground importance count. A process with the matching name that
		// runs in the background returns false.
		if (processList.size() == 0) {
			return false;
		}
		for(ActivityManager.RunningAppProcessInfo appProcessInfo : processList) {
			if(appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if(appProcessInfo.processName.equals(processName)) {
					return true; 
		    	 }
		    	}
		}
		return false;
	}
	
	public static Drawable bytesToDrawable(byte[] data) {
		Drawable drawable = null;
		if(data == null)
			return null;
		// BitmapFactory returns null for bytes it cannot decode. In that case the result is a
		// drawable with no bitmap, not null.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		drawable = new BitmapDrawable(bitmap);
		return drawable;
	}
	
	/** 
	 * 获取应用程序图标 
	 */ 
	public static Drawable getAppIcon(Context context, String packageName) { 
		PackageManager pm = null; 
		Drawable icon = null; 
		try { 
			pm = context.getPackageManager(); 
			// An unknown package is logged and gives a null icon.
			icon = pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace(); 
		} 
	return icon; 
	}
	
	public static void startAppDetail(Context context, DownloadInfo appInfo) {
		// Passes false for access, -9999 for frame id, list id and list position, and no search
		// id.
		startAppDetailWithParams(context, appInfo, false, -9999, -9999,
				-9999, null);
	}
	
	public static void startAppDetailAt(Context context, DownloadInfo appInfo, int currentFrameId, int currentListId,
			int appListPosition) {
		startAppDetailWithParams(context, appInfo, false, currentFrameId, currentListId,
				appListPosition, null);
	}
	
	public static void startAppDetailWithParams(Context context, DownloadInfo appInfo, boolean access, int currentFrameId, int currentListId,
			int appListPosition, String searchId) {
		Intent intent = new Intent(context, AppDetailActivity.class);
		intent.putExtra("appPackName", appInfo.mPackageName);
		intent.putExtra("appVersion", appInfo.mVersionCode);
		// access is sent as a byte holding 1 or 0, so the receiving screen must read it as a byte
		// extra.
		intent.putExtra("access", (byte)(access?1:0));
		intent.putExtra("frameId", currentFrameId);
		intent.putExtra("listId", currentListId);
		intent.putExtra("listPos", appListPosition);
		intent.putExtra("searchId", searchId);
		context.startActivity(intent);
	}
	
	public static void startTrafficZoneDetail(Context context, String packageName, int appVersion) {
		Intent intent = new Intent(context, TrafficZoneAppDetailActivity.class);
		// The package name goes under "instCode" and the version under "appKey". These keys differ
		// from the ones used for AppDetailActivity.
		intent.putExtra("instCode", packageName);
		intent.putExtra("appKey", appVersion);
		context.startActivity(intent);
	}
	
	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address of whichever interface is enumerated first,
			// which may be IPv4 or IPv6. It returns null when no such address exists or when a
			// SocketException occurs.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
}
