/*
 * Static entry point for a host app. init builds one FennezaApplication by hand, gives it the host
 * Application as context and runs onCreate, and onDestroy runs onTerminate on that same instance,
 * doing nothing before init. The other methods read the static lists on FennezaApplication,
 * forward listener registration to it, or log an entry statistic and start an SDK activity.
 */
package com.fenneza.appstore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.fenneza.appstore.util.CommonUtils;
import com.fenneza.appstore.util.DataPreloader;
import com.mellario.callback.NetworkClient;
import com.mellario.entry.DownloadInfo;

import java.util.List;

/**
 * @title FennezaManager.java
 */
public class FennezaManager {

    private static FennezaApplication mpApplication = null;

    public static void init(Application application) {
        // Only the first call creates the instance; later calls, even with a different
        // Application, are ignored.
        if (mpApplication == null) {
            mpApplication = new FennezaApplication();
            mpApplication.setContext(application);
            mpApplication.onCreate();
        }
    }

    public static void registerAppUpdateAndFlowPackageListener(AppUpdateAndFlowPackageListener listener) {
        FennezaApplication.addAppUpdateListener(listener);
    }

    public static void unregisterAppUpdateAndFlowPackageListener(AppUpdateAndFlowPackageListener listener) {
        FennezaApplication.removeAppUpdateListener(listener);
    }

    public static void onDestroy() {
        if (mpApplication != null) {
            mpApplication.onTerminate();
        }
    }

    public static int getAppUpdateListSize() {
        // A null list counts as 0.
        return FennezaApplication.appUpdateList != null ? FennezaApplication.appUpdateList.size() : 0;
    }

    public static int getFlowPackageListSize() {
        return FennezaApplication.flowPackageList != null ? FennezaApplication.flowPackageList.size() : 0;
    }

    public static List<DownloadInfo> GetAppUpdateInfo() {
        // Returns the shared list itself, not a copy, so callers see and can change the live data;
        // null while the field is null.
        return FennezaApplication.appUpdateList != null ? FennezaApplication.appUpdateList : null;
    }

    public static List<DownloadInfo> GetFlowPackageInfo() {
        return FennezaApplication.flowPackageList != null ? FennezaApplication.flowPackageList : null;
    }

    /**
     * Exceptions from preloading are printed and swallowed, so callers get no failure signal.
     */
    public static void AppRequest() {
        try {
            DataPreloader.preloadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startTaskCenter(Context context) {
        // Network type for the statistic is 2 on a mobile network and 1 otherwise; the entry code
        // is 3 here and 1 in startAppstore.
        int netType = NetworkClient.isMobileNetwork() ? 2 : 1;
        StatisticsManager.recordEntry(3, netType);
        Intent intent = new Intent(context, TaskCenterActivity.class);
        context.startActivity(intent);
    }

    public static void startAppstore(Context context) {
        int netType = NetworkClient.isMobileNetwork() ? 2 : 1;
        StatisticsManager.recordEntry(1, netType);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startAppDetail(Context context, DownloadInfo info) {
        // An app id of -1 marks the info as unusable, so nothing opens and only an error is
        // logged.
        if (info == null || info.mAppID == -1) {
            Log.e("FennezaManager", "download info invalid");
        } else {
            CommonUtils.startAppDetail(context, info);
        }
    }

    public static void startAppDetail(Context context, String appPackage, String appId) {
        // Does nothing unless push is enabled. appId must be a decimal integer string;
        // Integer.parseInt throws NumberFormatException otherwise, e.g. for "12a".
        if (AppConfig.isPushEnabled()) {
            if (TextUtils.isEmpty(appPackage) || TextUtils.isEmpty(appId)) {
                Log.e("FennezaManager", "download info invalid");
            } else {
                CommonUtils.startTrafficZoneDetail(context, appPackage, Integer.parseInt(appId));
            }
        }
    }

}
