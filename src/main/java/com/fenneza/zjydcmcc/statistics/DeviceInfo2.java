package com.fenneza.zjydcmcc.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device data of the statistics packets; the values are the ones com.mellario.buried.DeviceInfo2 read. */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static String getImei() {
        return com.mellario.buried.DeviceInfo2.imei;
    }

    public static String getImsi() {
        return com.mellario.buried.DeviceInfo2.imsi;
    }

    public static String getMacAddress() {
        return com.mellario.buried.DeviceInfo2.macAddress;
    }

    public static String getAndroidId() {
        return com.mellario.buried.DeviceInfo2.androidId;
    }

    public static int getClientType() {
        return ReportConfig.clientType;
    }

    public static String getDeviceToken() {
        return com.mellario.buried.DeviceInfo2.clientId;
    }

    public static boolean isWifi() {
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
