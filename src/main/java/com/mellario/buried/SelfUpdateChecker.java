/*
 * Asks the server about a newer build of this app at most once a day unless forced. The outcome
 * goes to a Handler as a message with what 0 and arg1 error, no update or has update. A found
 * update is matched against any stored download of the same package and version. A matching URL
 * reuses the stored record; a different one clears the stored entries and offers the new info.
 */
package com.mellario.buried;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.mellario.MP_Application;
import com.mellario.callback.NetworkException;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.UpdateParams;

public class SelfUpdateChecker {
    public static final int WHAT_RESULT = 0;
    public static final int ARG_ERROR = 1;
    public static final int ARG_NO_UPDATE = 2;
    public static final int ARG_HAS_UPDATE = 3;
    private static final String CHECK_TIME_KEY = "checkUpdateTime";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Sets the app name to MP_Application.appName before sending, for every has-update result.
     */
    private static void notifyHandler(Handler handler, DownloadInfo downloadInfo) {
        downloadInfo.mAppName = MP_Application.appName;
        Message message = new Message();
        message.what = WHAT_RESULT;
        message.obj = downloadInfo;
        message.arg1 = ARG_HAS_UPDATE;
        handler.sendMessage(message);
    }

    /**
     * Only codes 6001 and 6002 yield the parsed DownloadInfo; any other code gives null, which the
     * caller reports as no update.
     */
    private static DownloadInfo fetchSelfUpdate(UpdateParams updateParams) throws NetworkException {
        SelfUpdateRequest request = new SelfUpdateRequest();
        DownloadInfo downloadInfo = (DownloadInfo) request.fetch(updateParams, "/update/selfUpdate");
        final int responseCode = request.getResponseCode();
        return (responseCode == 6001 || responseCode == 6002) ? downloadInfo : null;
    }

    public static void checkSelfUpdate(Handler handler, boolean isForce, UpdateParams params) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MP_Application.context);
        long oldCheckTime = sp.getLong(CHECK_TIME_KEY, 0);
        long currentTime = System.currentTimeMillis();
        // Example: with a check 10 hours ago and isForce false, the method returns here and sends
        // no message at all. A stored time of 0 means never checked.
        if (!isForce && 0 != oldCheckTime && (currentTime - oldCheckTime) <= ONE_DAY_MILLIS) {
            return;
        }
        // The time is saved before the request, so a failed check also waits a day.
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(CHECK_TIME_KEY, currentTime);
        editor.commit();
        DownloadInfo downloadInfo = null;
        try {
            downloadInfo = fetchSelfUpdate(params);
        } catch (NetworkException e) {
            e.printStackTrace();
            Message message = Message.obtain();
            message.what = WHAT_RESULT;
            message.arg1 = ARG_ERROR;
            handler.sendMessage(message);
            return;
        }
        if (downloadInfo == null) {
            Message message = Message.obtain();
            message.what = WHAT_RESULT;
            message.arg1 = ARG_NO_UPDATE;
            handler.sendMessage(message);
            return;
        }
        // The package name comes from params before the lookup of a stored download.
        downloadInfo.mPackageName = params.packageName;
        DownloadInfo localInfo = DownloadManager.getInstance().findByPackageAndVersion(
                downloadInfo.mPackageName, downloadInfo.mVersionCode);
        if (localInfo == null) {
            notifyHandler(handler, downloadInfo);
            return;
        }
        // Same URL: the stored record, with state set to 1, is sent instead of the fresh one.
        if (downloadInfo.mDownloadUrl.equals(localInfo.mDownloadUrl)) {
            localInfo.setState(1);
            notifyHandler(handler, localInfo);
        } else {
            // the stored download points elsewhere: drop it and offer the new one
            DownloadManager.getInstance().removeByPackage(params.packageName);
            DownloadDatabase.ApkInfoDao.getInstance(MP_Application.context).removeInstalled(
                    params.packageName);
            notifyHandler(handler, downloadInfo);
        }
    }
}
