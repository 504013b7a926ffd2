/*
 * Keeps the CPU awake with one partial wake lock held in a static field, acquired only while
 * AppState reports the app inactive and, through acquireWakeLockIfNotTop, only when the given
 * package's activity is not on top. releaseWakeLock frees and drops both the lock and the cached
 * ActivityManager, so the next acquire creates a fresh lock.
 */
package com.mellario.buried;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.mellario.download.AppState;

import java.util.List;

public class WakeLockHelper {

    private static PowerManager.WakeLock wakeLock;
    private static ActivityManager activityManager;

    /**
     * 指定应用程序不在前台时加锁
     * 
     * @param context
     * @param packageName 应用程序包名
     */
    public static void acquireWakeLockIfNotTop(Context context, String packageName) {
        boolean isTop = isTopPackage(context, packageName);
        if (!isTop) {
            acquireWakeLock(context);
        }
    }

    /***
     * 加锁以防CPU休眠
     */
    public static void acquireWakeLock(Context context) {
        if (!AppState.isActive()) {
            // The lock is created lazily and reused, and the isHeld check keeps repeated calls
            // from stacking acquisitions.
            if (wakeLock == null) {
                PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PARTIAL_WAKE_LOCK");
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * 判断栈顶的Task是否为指定的包名
     * 
     * @param context
     * @param packageName
     */
    public static boolean isTopPackage(Context context, String packageName) {
        if (activityManager == null)
            activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry, the task on top, is inspected; a null or empty list counts as not
        // on top.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(2);
        if (list != null && !list.isEmpty()) {
            ActivityManager.RunningTaskInfo info = list.get(0);
            String name = info.topActivity.getPackageName();
            return name.equals(packageName);
        }
        return false;
    }

    /***
     * 释放锁
     */
    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();

            wakeLock = null;
        }
        // Dropping the cached ActivityManager makes the next isTopPackage fetch it again from its
        // context.
        activityManager = null;
    }
}
