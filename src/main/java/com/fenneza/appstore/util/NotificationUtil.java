/*
 * Builds the status-bar notifications for a store self-update and for pending app updates. Both
 * use custom RemoteViews layouts and are marked auto-cancel with the topbar icon and the current
 * time. It also hands out a lazily fetched NotificationManager and derives per-app notification
 * ids from a fixed base. Callers post the returned Notification themselves.
 */
package com.fenneza.appstore.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.fenneza.appstore.res.R;
import com.mellario.MP_Application;
import com.mellario.entry.DownloadInfo;

import java.util.List;

public class NotificationUtil {

    private static final String TAG = NotificationUtil.class.getSimpleName();

    private NotificationUtil() {
    }

    private static NotificationManager notificationManager;

    private static final int BASE_ID = 32323233;

    /**
     * 获取 NotificationManager
     */
    public static NotificationManager getNotificationManager() {
        // The first call looks up the system service from the application context and keeps it;
        // later calls reuse it.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MP_Application.context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 获取通知栏 id
     */
    public static int getNotificationId(int appId) {
        // Example: appId 7 gives 32323240. The same appId always maps to the same id, so posting
        // again replaces that app's earlier notification.
        return BASE_ID + appId;
    }

    /**
     * 构建软件自身的更新通知
     */
    public static Notification buildSelfUpdateNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MP_Application.context);
        RemoteViews remoteViews = new RemoteViews(MP_Application.context.getPackageName(),
                R.layout.fenneza_notification_selfupdate);

        remoteViews.setTextViewText(
                R.id.notification_title_tv,
                MP_Application.context.getResources().getString(
                        R.string.fenneza_notification_selfupdate_title));
        remoteViews.setTextViewText(
                R.id.notification_content_tv,
                MP_Application.context.getResources().getString(
                        R.string.fenneza_notification_selfupdate_text));
        remoteViews.setImageViewResource(R.id.notification_large_icon_iv,
                R.drawable.fenneza_ic_launcher);

        builder.setContent(remoteViews);
        Notification notification = builder.build();
        // These fields are set after build and by assignment, so they replace whatever the builder
        // filled in; contentView is set again to the same RemoteViews.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        notification.contentView = remoteViews;
        notification.icon = R.drawable.fenneza_notify_topbar_icon;
        return notification;
    }

    /**
     * 构建应用更新通知
     */
    public static Notification buildAppUpdateNotification(List<DownloadInfo> downloadInfos) {
        // Expects a non-empty list: a layout is picked only for 1, 2, or 3 and more apps, and the
        // first entry's icon is always read.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MP_Application.context);
        int appNums = downloadInfos.size();
        RemoteViews remoteViews = null;
        // Example: 5 apps use the three-icon layout, title 5 and the longer text. 3 apps use the
        // same layout but the shorter text, since the longer one needs more than 3.
        if (appNums >= 3) {
            remoteViews = new RemoteViews(MP_Application.context.getPackageName(),
                    R.layout.fenneza_notification_app_update);
        } else if (appNums == 2) {
            remoteViews = new RemoteViews(MP_Application.context.getPackageName(),
                    R.layout.fenneza_notification_app_update_2);
        } else if (appNums == 1) {
            remoteViews = new RemoteViews(MP_Application.context.getPackageName(),
                    R.layout.fenneza_notification_app_update_1);
        }
        String title = new StringBuilder().append(appNums).toString();
        remoteViews.setTextViewText(R.id.notification_title_tv2, title);
        remoteViews
                .setTextViewText(R.id.notification_content_tv, appNums > 3 ? "等有新版本" : "有新版本");
        Drawable drawable1 = CommonUtils.getAppIcon(MP_Application.context,
                downloadInfos.get(0).mPackageName);
        // The casts require getAppIcon to return a BitmapDrawable for each shown package; only the
        // first three packages get icons.
        Bitmap bitmap1 = ((BitmapDrawable) drawable1).getBitmap();
        Bitmap bitmap2 = null;
        Bitmap bitmap3 = null;
        if (appNums > 1) {
            Drawable drawable2 = CommonUtils.getAppIcon(MP_Application.context,
                    downloadInfos.get(1).mPackageName);
            bitmap2 = ((BitmapDrawable) drawable2).getBitmap();
        }
        if (appNums > 2) {
            Drawable drawable3 = CommonUtils.getAppIcon(MP_Application.context,
                    downloadInfos.get(2).mPackageName);
            bitmap3 = ((BitmapDrawable) drawable3).getBitmap();
        }
        // Icon slots 2 and 3 are filled only when that many apps exist, matching the count checks
        // above.
        remoteViews.setImageViewBitmap(R.id.notification_small_icon_iv_1, bitmap1);
        if (appNums > 1) {
            remoteViews.setImageViewBitmap(R.id.notification_small_icon_iv_2, bitmap2);
        }
        if (appNums > 2) {
            remoteViews.setImageViewBitmap(R.id.notification_small_icon_iv_3, bitmap3);
        }
        builder.setContent(remoteViews);
        Notification notification = builder.build();
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.fenneza_notify_topbar_icon;
        notification.when = System.currentTimeMillis();
        return notification;
    }

}
