package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.velnenia.base.ApplicationEx;
import com.velnenia.service.FloatWindowService;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 接收到一个广播的时候，它的onReceive方法会被调用，同时接收到的Intent对象将会传入这个方法。
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    /**
     * 热点流量的存储名称
     */
    private final static String channel_id = "HotSpotFlow";

    /**
     * Hotspot bookkeeping lives in preferences under "HotSpotFlow". State 13 stores baseline
     * counters and handles the day and month resets. State 11 or a shutdown turns the difference
     * since that baseline into hotspot usage.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debugWithTag("hsf", "NetWorkBroadcastReceiver-action--" + intent.getAction());
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            int wifistate = intent.getIntExtra("wifi_state", 0);
            onWifiStateChanged(context, wifistate);
        } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            LogUtil.debugWithTag("hsfdata", "android.intent.action.USER_PRESENT");
            Intent startServiceIntent = new Intent(context, FloatWindowService.class);
            context.startService(startServiceIntent);
        } else if ("custom.intent.action.restartfloatwindowservice".equals(intent.getAction())) {
            LogUtil.debugWithTag("hsfdata", "custom.intent.action.restartfloatwindowservice");
            Intent startServiceIntent = new Intent(context, FloatWindowService.class);
            context.startService(startServiceIntent);
        } else if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
            //关机监听
            int hotspot_state = intent.getIntExtra("wifi_state", -13);
            LogUtil.debugWithTag("hsf", "关机监听热点状态---" + hotspot_state);
            // When the extra is absent, the default -13 is handled like 13. TrafficStats counters
            // restart at boot, so an open session has to be settled here or its baseline becomes
            // meaningless.
            if (hotspot_state == 13 || hotspot_state == -13) {
                long lastLocalAppsFlow = PreferenceUtils.getLong(context, channel_id, "lastLocalAppsFlow", 0);
                long lastGprsFlow = PreferenceUtils.getLong(context, channel_id, "lastGprsFlow", 0);
                LogUtil.debugWithTag("hsf", hotspot_state + "---lastLocalAppsFlow=" + lastLocalAppsFlow + ",lastGprsFlow=" + lastGprsFlow);
                // A zero baseline means none was recorded or it was already settled. Both
                // baselines are cleared on either path, so one session is never counted twice.
                if (lastLocalAppsFlow > 0 && lastGprsFlow > 0) {
                    //以前本地应用总流量
                    long oldGet = lastLocalAppsFlow;
                    //最新本地应用总流量
                    long newGet = getAppTrafficBytes(context);
                    //从开机到现在为止的总流量消耗
                    long gprsGet = getMobileTrafficBytes();
                    LogUtil.debugWithTag("hsf", "本次热点关闭时本地应用流量使用数据---" + newGet);
                    LogUtil.debugWithTag("hsf", "本次热点关闭时GPRS流量使用数据---" + gprsGet);
                    // 热点开启以来共消耗的流量
                    long gprsUsed = gprsGet - lastGprsFlow;
                    // 热点共消耗的流量
                    long normalFlow = gprsUsed - (newGet - oldGet);
                    // Hotspot usage is total traffic since the baseline minus local app traffic.
                    // For example, lastGprsFlow 1000, gprsGet 5000, oldGet 800 and newGet 2800
                    // give 4000 - 2000 = 2000 bytes.
                    LogUtil.debugWithTag("hsf", "本次热点流量消耗--->" + normalFlow);
                    //可能出现负数，这个时候将其设为0即可
                    if (normalFlow < 0) {
                        // Clamped so the stored day and month totals never shrink when local apps
                        // account for more than the total delta.
                        normalFlow = 0;
                    }
                    //之前存储的月总流量
                    long lastHotSpotFlow = PreferenceUtils.getLong(context, channel_id, "lastHotSpotFlow", 0);
                    //加上新增的流量之后，月份的流量
                    long monthfinalFlow = normalFlow + lastHotSpotFlow;
                    // The same session amount is added to both the month and the day totals. They
                    // are only reset when state 13 arrives.
                    PreferenceUtils.putLong(context, channel_id, "lastHotSpotFlow", monthfinalFlow);

                    //之前存储的日总流量
                    long lastDayHotSpotFlow = PreferenceUtils.getLong(context, channel_id, "lastDayHotSpotFlow", 0);
                    //加上新增的流量之后，日流量
                    long dayfinalFlow = normalFlow + lastDayHotSpotFlow;
                    PreferenceUtils.putLong(context, channel_id, "lastDayHotSpotFlow", dayfinalFlow);
                    LogUtil.debugWithTag("hsf", "日热点流量消耗统计---" + dayfinalFlow);
                    LogUtil.debugWithTag("hsf", "月热点流量消耗统计---" + monthfinalFlow);
                    //计算完成后，置0
                    PreferenceUtils.putLong(context, channel_id, "lastLocalAppsFlow", 0);
                    PreferenceUtils.putLong(context, channel_id, "lastGprsFlow", 0);
                } else {
                    LogUtil.debugWithTag("hsf", "本次热点流量消耗--->无");
                    //计算完成后，置0
                    PreferenceUtils.putLong(context, channel_id, "lastLocalAppsFlow", 0);
                    PreferenceUtils.putLong(context, channel_id, "lastGprsFlow", 0);
                }
            }
        } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction())) {
            // 监听热点的开启与停止
            int hotspot_state = intent.getIntExtra("wifi_state", 0);
            LogUtil.debugWithTag("hsf", "wifi hotspot state change---" + hotspot_state);
            switch (hotspot_state) {

                // Same settlement as the shutdown branch; keep the two in step when changing
                // either.
                case 11:
                    long lastLocalAppsFlow = PreferenceUtils.getLong(context, channel_id, "lastLocalAppsFlow", 0);
                    long lastGprsFlow = PreferenceUtils.getLong(context, channel_id, "lastGprsFlow", 0);
                    LogUtil.debugWithTag("hsf", "11---lastLocalAppsFlow=" + lastLocalAppsFlow + ",lastGprsFlow=" + lastGprsFlow);
                    if (lastLocalAppsFlow > 0 && lastGprsFlow > 0) {
                        //以前本地应用总流量
                        long oldGet = lastLocalAppsFlow;
                        //最新本地应用总流量
                        long newGet = getAppTrafficBytes(context);
                        //从开机到现在为止的总流量消耗
                        long gprsGet = getMobileTrafficBytes();
                        LogUtil.debugWithTag("hsf", "本次热点关闭时本地应用流量使用数据---" + newGet);
                        LogUtil.debugWithTag("hsf", "本次热点关闭时GPRS流量使用数据---" + gprsGet);
                        // 热点开启以来共消耗的流量
                        long gprsUsed = gprsGet - lastGprsFlow;
                        // 热点共消耗的流量
                        long normalFlow = gprsUsed - (newGet - oldGet);
                        LogUtil.debugWithTag("hsf", "本次热点流量消耗--->" + normalFlow);
                        //可能出现负数，这个时候将其设为0即可
                        if (normalFlow < 0) {
                            normalFlow = 0;
                        }
                        //之前存储的月总流量
                        long lastHotSpotFlow = PreferenceUtils.getLong(context, channel_id, "lastHotSpotFlow", 0);
                        //加上新增的流量之后，月份的流量
                        long monthfinalFlow = normalFlow + lastHotSpotFlow;
                        PreferenceUtils.putLong(context, channel_id, "lastHotSpotFlow", monthfinalFlow);

                        //之前存储的日总流量
                        long lastDayHotSpotFlow = PreferenceUtils.getLong(context, channel_id, "lastDayHotSpotFlow", 0);
                        //加上新增的流量之后，日流量
                        long dayfinalFlow = normalFlow + lastDayHotSpotFlow;
                        PreferenceUtils.putLong(context, channel_id, "lastDayHotSpotFlow", dayfinalFlow);
                        LogUtil.debugWithTag("hsf", "日热点流量消耗统计---" + dayfinalFlow);
                        LogUtil.debugWithTag("hsf", "月热点流量消耗统计---" + monthfinalFlow);
                        //计算完成后，置0
                        PreferenceUtils.putLong(context, channel_id, "lastLocalAppsFlow", 0);
                        PreferenceUtils.putLong(context, channel_id, "lastGprsFlow", 0);
                    } else {
                        LogUtil.debugWithTag("hsf", "本次热点流量消耗--->无");
                        //计算完成后，置0
                        PreferenceUtils.putLong(context, channel_id, "lastLocalAppsFlow", 0);
                        PreferenceUtils.putLong(context, channel_id, "lastGprsFlow", 0);
                    }
                    break;
                // The baseline is written before the date checks, so the calendar resets below
                // never touch the fresh baseline.
                case 13:
                    long newGPRSFlow = getMobileTrafficBytes();
                    long newlocalAppsFlow = getAppTrafficBytes(context);

                    PreferenceUtils.putLong(context, channel_id, "lastLocalAppsFlow", newlocalAppsFlow);
                    PreferenceUtils.putLong(context, channel_id, "lastGprsFlow", newGPRSFlow);
                    Date now = new Date();
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTime(now);
                    // lasttime is only rewritten when a reset happens, so it marks the last reset,
                    // with 0 meaning none yet.
                    long lasttime = PreferenceUtils.getLong(context, channel_id, "lasttime", 0);
                    if (lasttime > 0) {
                        Date lasttimedate = new Date(lasttime);
                        LogUtil.debugWithTag("hsf", "13---上次记录日期=" + lasttimedate.toString());
                        //上次日期
                        Calendar lastCalendar = Calendar.getInstance();
                        lastCalendar.setTime(lasttimedate);

                        // A different year or month clears the month total.
                        if ((lastCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) || (lastCalendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH))) {
                            PreferenceUtils.putLong(context, channel_id, "lastHotSpotFlow", 0);
                            PreferenceUtils.putLong(context, channel_id, "lasttime", now.getTime());
                        }

                        // Any calendar day change clears the day total, and a month change always
                        // passes this test too. Resets only happen when a hotspot starts, so an
                        // earlier day's total stays until the next start.
                        if ((lastCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR)) || (lastCalendar.get(Calendar.MONTH) != nowCalendar.get(Calendar.MONTH)) || (lastCalendar.get(Calendar.DAY_OF_MONTH) != nowCalendar.get(Calendar.DAY_OF_MONTH))) {
                            PreferenceUtils.putLong(context, channel_id, "lastDayHotSpotFlow", 0);
                            PreferenceUtils.putLong(context, channel_id, "lasttime", now.getTime());
                        }
                    } else {
                        // First run: both totals start at zero and lasttime is set to now.
                        PreferenceUtils.putLong(context, channel_id, "lastHotSpotFlow", 0);
                        PreferenceUtils.putLong(context, channel_id, "lastDayHotSpotFlow", 0);
                        PreferenceUtils.putLong(context, channel_id, "lasttime", now.getTime());
                    }
                    LogUtil.debugWithTag("hsf", "本次热点开启时本地应用流量使用数据---" + newlocalAppsFlow);
                    LogUtil.debugWithTag("hsf", "本次热点开启时GPRS流量使用数据---" + newGPRSFlow);
                    break;
                default:
                    break;
            }
        }
    }

    //根据UID获取应用流量
    private long getAppTrafficBytes(Context context) {
        PackageManager pm = context.getPackageManager(); // 获得PackageManager对象
        // 通过pm获得所有已安装应用的列表
        List<ApplicationInfo> mApplications = pm.getInstalledApplications(0);
        // 调用系统函数，通过遍历mApplications获取程序的UID
        long appAllFlow = 0;
        // Sums received plus sent bytes per installed app uid since boot. Only positive sums are
        // added, so the -1 that TrafficStats returns for unsupported counters is skipped.
        for (ApplicationInfo info : mApplications) {
            // 注意，若是>0说明获取的这个uid是有效的，可以通过这个uid获取这个进程的接收和发送的数据
            int uid = info.uid;
            // 下载
            long trams = TrafficStats.getUidRxBytes(uid);
            // 上传
            long temps = TrafficStats.getUidTxBytes(uid);

            long tram2 = temps + trams;

            if (tram2 > 0) {
                appAllFlow = appAllFlow + tram2;
            }
        }
        return appAllFlow;
    }

    //获取开机以来的总流量
    private long getMobileTrafficBytes() {
        // Mobile network counters since boot; differences are only meaningful within one boot.
        long receive = TrafficStats.getMobileRxBytes();
        LogUtil.debugWithTag("hsf", "通过 2G/3G/4G 接收的字节流量---" + receive);
        long send = TrafficStats.getMobileTxBytes();
        LogUtil.debugWithTag("hsf", "通过 2G/3G/4G 发出的字节流量---" + send);
        return receive + send;
    }

    /**
     * Stores the network type in ApplicationEx.networkState and records traffic only for type 2 or
     * 1. If LocalFlowService has no instance, it asks the application to start it later instead,
     * which needs the application context to be an ApplicationEx. wifiState only picks the log
     * line. Exceptions are printed and swallowed.
     */
    private void onWifiStateChanged(Context context, int wifiState) {
        if (context != null) {
            try {
                int state = NetworkUtils.getNetworkType(context);
                String con;
                ApplicationEx.networkState = state;
                LogUtil.debug("网络变化=" + ApplicationEx.networkState);
                if (LocalFlowService.instance != null) {
                    LogUtil.debug("app流量消耗统计");
                    if (2 == state) {
                        con = " mobile";
                        LocalFlowService.instance.recordTraffic();
                    } else if (state == 1) {
                        con = " wifi ";
                        LocalFlowService.instance.recordTraffic();
                    } else {
                        con = " none";
                    }
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLING:
                            LogUtil.debug("WifiStateChanged---WIFI_STATE_DISABLING" + con);
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            LogUtil.debug("WifiStateChanged---WIFI_STATE_DISABLED : " + con);
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            LogUtil.debug("WifiStateChanged---WIFI_STATE_ENABLING" + con);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            LogUtil.debug("WifiStateChanged---WIFI_STATE_ENABLED" + con);
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            LogUtil.debug("WifiStateChanged---WIFI_STATE_UNKNOWN" + con);
                            break;
                        default:
                            break;
                    }
                } else {
                    LogUtil.debug("启动流量服务1");
                    if (context != null) {
                        if (context.getApplicationContext() != null) {
                            LogUtil.debug("启动流量服务2");
                            ((ApplicationEx) context.getApplicationContext()).startFlowServiceDelayed();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
