/*
 * Keeps the app's record of installed packages in step with system install and uninstall
 * broadcasts. onReceive resolves the package, updates the in-memory installed list and the
 * database, and then notifies listeners. It notifies the receiver's own callbacks first and then
 * every listener registered through the static methods. After that it hands every action to
 * onAction for subclasses, unless an early return stops it. The listener list is static and shared
 * by all instances, and each access to it is guarded by locking the list itself.
 */
package com.mellario.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenneza.appstore.activity.ProtectedPackages;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.download.DownloadDatabase;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.InstalledManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 程序安装或卸载的广播接收器
 */
public class PackageReciver extends BroadcastReceiver implements PackageChangeListener {
    /**
     * Shared by every receiver instance; listeners are called in the order they were added, while
     * this list's lock is held.
     */
    private final static ArrayList<PackageChangeListener> listeners =
            new ArrayList<PackageChangeListener>(10);

    public PackageReciver() {
        super();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        getClass().getName();
        String action = intent.getAction();
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Package broadcasts carry a data string of the form "package:<name>", so dropping the
            // first eight characters leaves the name, e.g. "package:com.example.app" gives
            // "com.example.app".
            String packageName = intent.getDataString().substring(8);
            int versionCode;
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // A download record with the same package and version is reused; otherwise a record is
            // built from the installed package's own info, with app id -1 marking that no download
            // was known.
            DownloadInfo downloadInfo =
                    DownloadInfoResolver.getInstance().findDownload(packageName, versionCode);
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
                downloadInfo.mAppID = -1;
                downloadInfo.mPackageName = packageName;
                downloadInfo.mVersionCode = packageInfo.versionCode;
                downloadInfo.mVersionName = packageInfo.versionName;
                downloadInfo.mFileSize = (int) new File(
                        packageInfo.applicationInfo.sourceDir).length();
                downloadInfo.mAppName = packageInfo.applicationInfo.loadLabel(pm).toString();
            }
            downloadInfo.setState(6);
            // The in-memory list is updated only once it has been initialized, but the database
            // save below happens in every case.
            if (InstalledManager.isInitialized()) {
                InstalledManager.getInstance().addDownload(downloadInfo, true);
            }
            DownloadDatabase.ApkInfoDao.getInstance(context.getApplicationContext())
                    .save(downloadInfo);
            notifyListeners(TYPE_ADD, packageName, downloadInfo.mVersionCode, -1);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            String packageName = intent.getDataString().substring(8);
            // Removal of this app itself is ignored entirely, including the onAction call.
            if (packageName
                    .equals(context.getPackageName())) {//自己不管
                return;
            }
            // The removed version comes from the in-memory installed map first and from the
            // protected-package table as a fallback; it stays 0 when neither knows the package.
            int oldVersion = 0;
            DownloadInfo installed =
                    InstalledManager.installedByPackage.get(packageName);
            if (installed != null) {
                oldVersion = installed.mVersionCode;
                if (InstalledManager.isInitialized()) {
                    InstalledManager.getInstance().removeByPackage(packageName);
                }
            }
            DownloadDatabase.ApkInfoDao.getInstance(context.getApplicationContext())
                    .removeInstalled(packageName);
            if (oldVersion == 0 && ProtectedPackages.packageVersions.get(packageName) != null) {
                oldVersion = ProtectedPackages.packageVersions.get(packageName);
            }
            notifyListeners(TYPE_REMOVE, packageName, oldVersion, -1);
        }
        // Reached for any action, not only add and remove, so subclasses see every broadcast this
        // receiver is registered for.
        onAction(context, action, intent);
    }

    static final int TYPE_ADD = 0;
    static final int TYPE_REMOVE = 1;

    /**
     * The status passed from onReceive is always -1. The receiver's own callback runs before the
     * registered listeners, and the whole dispatch holds the list lock, so add and remove calls
     * from other threads wait until it finishes.
     */
    private void notifyListeners(int type, String packageName, int versionCode, int status) {
        synchronized (listeners) {
            if (type == TYPE_ADD) {
                onPackageAdded(packageName, versionCode);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onPackageAdded(packageName, versionCode);
                }
            } else if (type == TYPE_REMOVE) {
                onPackageRemoved(packageName, versionCode, status);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).onPackageRemoved(packageName, versionCode, status);
                }
            }
        }
    }

    protected void onAction(Context context, String action, Intent intent) {

    }

    /**
     * 注册回调到集合中
     *
     * @param listener 回调接口
     */
    public static void addListener(PackageChangeListener listener) {
        // Null is ignored, and a listener already present by equals is not added twice.
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 从回调集合中删除回调
     *
     * @param listener 回调接口
     */
    public static void removeListener(PackageChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removes only the first entry equal to the listener; an absent listener is a
                // no-op.
                int index = listeners.indexOf(listener);
                if (index != -1) {
                    listeners.remove(index);
                }
            }
        }
    }

    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void onPackageAdded(String packageName, int versionCode) {
    }

    @Override
    public void onPackageRemoved(String packageName, int versionCode, int status) {
    }
}
