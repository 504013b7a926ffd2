package com.fenneza.appstore.api.response;

import com.mellario.cache.DownloadInfoResolver;
import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.InstalledManager;

/** An app as the store's replies carry it (section lists, guess, push and update lists). */
public class AppItem extends SectionItem {

    @FieldTag(order = 2000)
    public int appId;

    @FieldTag(order = 2001)
    public int versionCode;

    @FieldTag(order = 2002)
    public String versionName;

    @FieldTag(order = 2003)
    public String packageName;

    @FieldTag(order = 2004)
    public int fileSize;

    @FieldTag(order = 2005)
    public String appName;

    @FieldTag(order = 2006)
    public int downloadTimes;

    @FieldTag(order = 2007)
    public byte stars;

    @FieldTag(order = 2008)
    public int appSource = -1;

    @FieldTag(order = 2011)
    public String releaseTime;

    @FieldTag(order = 2022)
    public String newFeature;

    @FieldTag(order = 1539)
    public String downloadUrl;

    /**
     * The shared DownloadInfo of this app (see DownloadInfoResolver), with its state from the
     * download queue and the installed apps: 6 installed, 5 newer than the installed one, else 1.
     */
    public static DownloadInfo toDownloadInfo(AppItem item) {
        DownloadInfo fresh = new DownloadInfo();
        fresh.mAppID = item.appId;
        fresh.mPackageName = item.packageName;
        fresh.mVersionCode = item.versionCode;
        fresh.mVersionName = item.versionName;
        DownloadInfo info = DownloadInfoResolver.getInstance().resolve(fresh);
        if (info.mAppID <= 0) {
            info.mAppID = item.appId;
        }
        info.mAppName = item.appName;
        info.mFileSize = item.fileSize;
        info.mDownloadTimes = item.downloadTimes;
        info.mCommentStars = item.stars;
        info.mAppSource = item.appSource;
        info.mReleaseTime = item.releaseTime;
        info.mNewEdFeature = item.newFeature;
        if (item.downloadUrl != null) {
            info.mDownloadUrl = item.downloadUrl;
        }
        if (item.getImageUrl() != null) {
            info.setImageUrl(item.getImageUrl());
        }
        if (info == fresh || DownloadManager.getInstance().findByPackageAndVersion(info.mPackageName, info.mVersionCode) == null) {
            DownloadInfo installed = InstalledManager.getInstance().findByPackage(info.mPackageName);
            if (installed == null) {
                info.setState(DownloadInfo.STATUS_INIT);
            } else if (installed.mVersionCode < info.mVersionCode) {
                info.setState(DownloadInfo.STATUS_UPDATE);
            } else {
                info.setState(DownloadInfo.STATUS_INSTALLED);
            }
        }
        return info;
    }

    /** The list entry of an app in a section list; with includeDetail the description is kept. */
    public static DownloadInfo toListItem(AppItem item, boolean includeDetail) {
        DownloadInfo info = toDownloadInfo(item);
        if (!includeDetail) {
            info.mNewEdFeature = null;
        }
        return info;
    }
}
