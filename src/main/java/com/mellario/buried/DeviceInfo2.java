/*
 * Collects device, operator, screen, memory and storage facts into public static fields and starts
 * two background services by action name. initialize does this in one pass: it records the app's
 * package, version and label on MP_Application, registers a connectivity receiver once, starts the
 * services, then reads build, telephony, Wi-Fi, display and memory data. release unregisters the
 * receiver and clears the context, so a later initialize registers again. readSubscriberId and
 * readOperatorType can refresh the IMSI or operator fields alone, and every field keeps its last
 * value until something rewrites it.
 */
package com.mellario.buried;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenneza.appstore.util.CommonUtils;
import com.mellario.MP_Application;
import com.mellario.callback.NetworkClient;
import com.mellario.receiver.ConnectivityReciver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/***
 * 此类提供设备的基本信息
 * 
 */
public final class DeviceInfo2 {
    // 协议版本号
    public static final String VERSION = "1.0";
    /** 设备的品牌 */
    public static String brand;
    // 设备类型
    public static String model;
    public static int sdkInt;
    /** 设备移动代码名称 */
    public static String codename;

    // 设备IMSI，获取不到时为111111111111111
    public static String imsi;
    // 设备IMEI 末尾最多15位
    public static String imei;
    // 设备的Wifi协议的mac地址
    public static String macAddress;
    // 设备的唯一ID
    public static String androidId;
    // 渠道信息
    public static String appChannel;
    // 手机类型 0 -- PHONE_TYPE_NONE ,1 -- PHONE_TYPE_GSM , 2 -- PHONE_TYPE_CDMA ,3 --
    // PHONE_TYPE_SIP
    public static int phoneType;
    // 运营商信息 0--中国移动 1--中国联通, 2--中国电信 3--其他
    public static char operatorType;
    /** 移动国家代号，中国的为460 */
    public static String mccString;
    /** 移动网号，中国移动为00，中国联通为01 */
    public static String mncString;
    // 基站ID
    public static char cellId;
    // 区域码
    public static char lac;

    // 设备宽度
    public static int screenWidth;
    // 设备高度
    public static int screenHeight;

    // 密度级别
    public static byte densityLevel;

    // 总运行内存MB数
    public static int memTotalMb;
    // 总ROM大小MB数
    public static int storageTotalMb;

    // 应用程序上下文
    public static Context appContext;
    // 网络状态广播接收器
    private static ConnectivityReciver connectivityReceiver;
    /** 本地IP地址 */
    public static String clientId;

    public static String appName;

    private DeviceInfo2() {

    }

    /**
     * SDK初始化入口
     * 
     * @param context
     * @param channel 渠道信息
     */
    public static void init(Context context, String channel) {
        // Passing a null receiver makes initialize create a ConnectivityReciver itself.
        initialize(context, channel, null);
    }

    /**
     * 启动推送服务和TCP服务
     */
    public static void startServices(Context context) {
        Intent intent;
        try {
            // Any exception while starting either service is printed and ignored, so
            // initialization continues.
            intent = new Intent("android_systempus_notify");
            context.startService(intent);
            intent = new Intent("mellario_tcpservice");
            context.startService(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void initialize(Context context, String channel, ConnectivityReciver receiver) {

        appContext = context.getApplicationContext();

        // MP_Application's context and package name are filled only when unset, so values set
        // earlier are kept.
        if (MP_Application.context == null) {
            MP_Application.context = appContext;
        }
        
        if(TextUtils.isEmpty(MP_Application.packageName)){
        	MP_Application.packageName = appContext.getPackageName();
        }
        
        // If the package can't be found, version, name and label keep their previous values.
        try {
			PackageInfo info = appContext.getPackageManager().getPackageInfo(MP_Application.packageName, 0);
			MP_Application.versionCode = info.versionCode;
			MP_Application.versionName = info.versionName;
			MP_Application.appName = info.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
        appChannel = channel;

        NetworkClient.refreshNetworkState(context);

        // Registration happens only while connectivityReceiver is null, so on repeat calls the
        // receiver argument is ignored until release runs.
        if (connectivityReceiver == null) {
            if (receiver == null) {
                connectivityReceiver = new ConnectivityReciver();
            } else {
                connectivityReceiver = receiver;
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(connectivityReceiver, filter);
        }

        startServices(context);

        // Brand and model are capped at 32 characters.
        brand = Build.BRAND.length() > 32 ? Build.BRAND.substring(0, 32) : Build.BRAND;
        model = Build.MODEL.length() > 32 ? Build.MODEL.substring(0, 32) : Build.MODEL;
        sdkInt = Build.VERSION.SDK_INT;
        codename = Build.VERSION.CODENAME;

        // 获取IMSI
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = telephonyManager.getSubscriberId();

        // An empty or null IMSI or IMEI is replaced by a fixed 15-digit fallback, so the length
        // check on imei below never sees null.
        if (TextUtils.isEmpty(imsi)) {
            imsi = "111111111111111";
        }

        imei = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = "111111111111111";
        }

        phoneType = telephonyManager.getPhoneType();

        // Keeps the last 15 characters; e.g. a 16-character id loses its first character.
        if (imei.length() > 15) {
            imei = imei.substring(imei.length() - 15);
        }

        // 获取小区号和基站号
        try {
            // The cast fails on non-GSM locations and getCellLocation may return null; both
            // exceptions land in the catch, which sets fixed fallback values. Casting to char
            // keeps only the low 16 bits, e.g. cid 0x1ABCD becomes 0xABCD.
            GsmCellLocation location = (GsmCellLocation)telephonyManager.getCellLocation();
            lac = (char)location.getLac();
            cellId = (char)location.getCid();
        }
        catch (Exception e) {
            lac = '0';
            cellId = 1234;
        }

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null != wifiInfo) {
                // macAddress keeps its previous value when the Wi-Fi service or connection info is
                // unavailable.
                macAddress = wifiInfo.getMacAddress();
            }
        }

        readOperatorType(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        float density = dm.density;

        readMemoryInfo(context);

        // The small epsilon lets densities stored as slightly inexact floats still fall in their
        // bucket; e.g. 0.75 or less gives 0, 1.5 gives 2, and 2.0 gives 3.
        if (density <= 0.75f + 0.000001f) {

            densityLevel = 0;

        } else if (density <= 1.0f + 0.000001f) {

            densityLevel = 1;

        } else if (density <= 1.5f + 0.000001f) {

            densityLevel = 2;

        } else {

            densityLevel = 3;

        }

        clientId = CommonUtils.getLocalIpAddress();
    }

    /**
     * Returns the raw subscriber id, which may be null or empty, while the static imsi field gets
     * the fallback in that case.
     */
    public static String readSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();

        if (TextUtils.isEmpty(imsi)) {
            DeviceInfo2.imsi = "111111111111111";
        }
        else {
            DeviceInfo2.imsi = imsi;
        }

        return imsi;
    }

    /**
     * 释放资源
     */
    public static void release() {
        // The guard makes release before initialize, or a second release, only clear the fields.
        if (appContext != null && connectivityReceiver != null) {
            appContext.unregisterReceiver(connectivityReceiver);
        }

        appContext = null;
        connectivityReceiver = null;
    }

    /**
     * Starts from the MCC and MNC in the resource configuration, then prefers the MNC read from
     * characters 3 and 4 of the SIM's subscriber id; e.g. 460011234567890 gives 01, so mnc becomes
     * 1 and operatorType 1.
     */
    public static char readOperatorType(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int mcc = config.mcc;
        int mnc = config.mnc;
        mccString = Integer.toString(mcc);
        mncString = Integer.toString(mnc);
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simNetworkCode = telephonyManager.getSubscriberId();
            // The id must be longer than 5 characters; a parse or lookup failure leaves the
            // configuration MNC in place.
            if (!TextUtils.isEmpty(simNetworkCode) && simNetworkCode.length() > 5) {
                String nimi = simNetworkCode.subSequence(3, 5).toString();
                int newmnc = Integer.parseInt(nimi);
                if (newmnc != mnc) {
                    mnc = newmnc;
                    mncString = nimi;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Any MNC not listed in a case falls to 3.
        switch (mnc) {
            case 0:
            case 2:
            case 7:

                operatorType = 0;

                break;

            case 1:
            case 6:

                operatorType = 1;

                break;

            case 3:
            case 5:
            case 99:
                operatorType = 2;
                break;

            default:
                operatorType = 3;
                break;
        }
        return operatorType;
    }

    /**
     * Total RAM comes from the first line of /proc/meminfo, e.g. MemTotal: 2048000 kB splits to
     * 2048000 and yields 2000 MB. Total storage is the data partition's block count times block
     * size.
     */
    private static void readMemoryInfo(Context context) {
        // 读取系统RAM
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);

        // 直接读取系统文件
        BufferedReader reader = null;
        FileReader fr = null;

        try {
            fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr);
            String lineStr = null;

            lineStr = reader.readLine();
            String[] lineSplit = lineStr.split("\\s+");

            String memStr = lineSplit[1];
            int retTotal = Integer.valueOf(memStr).intValue();
            memTotalMb = (int)retTotal / 1024;
        }
        catch (IOException e) {

            e.printStackTrace();
        }
        finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        // 获取数据路径
        File data = Environment.getDataDirectory();

        // 创建一个数据路径的文件系统状态对象
        StatFs sf = new StatFs(data.getPath());

        // 读取block的个数
        long count = sf.getBlockCount();
        // 读取block容量
        long size = sf.getBlockSize();
        // Multiplying as long avoids int overflow on large partitions; e.g. 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes, stored as 3906 MB.
        long storgsize = count * size;

        storageTotalMb = (int)(storgsize / 1024 / 1024);
    }
}
