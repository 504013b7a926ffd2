package com.mellario.cache;

import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.InstalledManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One DownloadInfo object per package and version: lists, detail pages and the download queue
 * share the instance resolve() registered first, so state and progress show everywhere.
 */
public final class DownloadInfoResolver {

    private static DownloadInfoResolver instance;

    private final LinkedHashMap<String, DownloadInfo> infos = new LinkedHashMap<String, DownloadInfo>();

    public static synchronized DownloadInfoResolver getInstance() {
        if (instance == null) {
            instance = new DownloadInfoResolver();
        }
        return instance;
    }

    public static void init() {
        getInstance().clear();
    }

    private static String key(String packageName, int versionCode) {
        return packageName + ":" + versionCode;
    }

    public synchronized void clear() {
        infos.clear();
    }

    /** Returns the registered object of this package and version, registering info if there is none. */
    public synchronized DownloadInfo resolve(DownloadInfo info) {
        if (info == null || info.mPackageName == null) {
            return info;
        }
        String k = key(info.mPackageName, info.mVersionCode);
        DownloadInfo known = infos.get(k);
        if (known != null) {
            return known;
        }
        infos.put(k, info);
        return info;
    }

    public synchronized DownloadInfo find(String packageName, int versionCode) {
        DownloadInfo info = infos.get(key(packageName, versionCode));
        if (info == null) {
            info = DownloadManager.getInstance().findByPackageAndVersion(packageName, versionCode);
        }
        if (info == null) {
            info = InstalledManager.getInstance().findByPackageAndVersion(packageName, versionCode);
        }
        return info;
    }

    public DownloadInfo findDownload(String packageName, int versionCode) {
        return find(packageName, versionCode);
    }

    public DownloadInfo getDownloadInfo(String packageName, int versionCode) {
        return find(packageName, versionCode);
    }

    /** The newest known version of a package. */
    public synchronized DownloadInfo getDownloadInfo(String packageName) {
        DownloadInfo best = null;
        for (DownloadInfo info : getAllDownloadInfos()) {
            if (info.mPackageName != null && info.mPackageName.equals(packageName)
                    && (best == null || info.mVersionCode > best.mVersionCode)) {
                best = info;
            }
        }
        return best;
    }

    public synchronized ArrayList<DownloadInfo> getAllDownloadInfos() {
        ArrayList<DownloadInfo> all = new ArrayList<DownloadInfo>(infos.values());
        for (DownloadInfo info : DownloadManager.getInstance().getDownloads()) {
            if (!all.contains(info)) {
                all.add(info);
            }
        }
        return all;
    }
}
