/*
 * Requests app lists from the push and update endpoints and turns each returned AppItem into a
 * DownloadInfo. The decoder fills apps from tag 1545. getPushApps keeps every item, while
 * getUpdateApps rewrites state 1 to 5 and drops versions the user chose to ignore, which it reads
 * from the serialized list in preference pref_ingore_update. Both return null, not an empty list,
 * when the response or its app list is missing or empty.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.request.AppListRequest;
import com.fenneza.appstore.api.response.AppItem;
import com.fenneza.appstore.bean.IgnoredUpdate;
import com.fenneza.appstore.util.PrefsUtil;
import com.mellario.callback.NetworkException;
import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListResponse {

    @FieldTag(order = 1545)
    private List<AppItem> apps;

    @SuppressWarnings("unchecked")
    public static List<DownloadInfo> getPushApps(AppListRequest request)
            throws NetworkException {
        AppListResponse response = (AppListResponse) new PushListTask().fetch(
                request, "/sdk/appPush");
        if (response != null && response.apps != null
                && response.apps.size() > 0) {
            List<AppItem> appList = response.apps;
            final int appNum = appList.size();
            List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>(
                    appNum);
            List<IgnoredUpdate> ignores = (List<IgnoredUpdate>) PrefsUtil
                    .getObject("pref_ingore_update");
            for (int i = 0; i < appNum; ++i) {
                DownloadInfo downloadInfo = AppItem.toDownloadInfo(appList
                        .get(i));
                downloadInfos.add(downloadInfo);
            }
            return downloadInfos;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<DownloadInfo> getUpdateApps(AppListRequest request)
            throws NetworkException {
        AppListResponse response = (AppListResponse) new UpdateListTask()
                .fetch(request, "/sdk/appUpdate");
        if (response != null && response.apps != null
                && response.apps.size() > 0) {
            List<AppItem> appList = response.apps;
            final int appNum = appList.size();
            List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>(
                    appNum);
            List<IgnoredUpdate> ignores = (List<IgnoredUpdate>) PrefsUtil
                    .getObject("pref_ingore_update");
            for (int i = 0; i < appNum; ++i) {
                DownloadInfo downloadInfo = AppItem.toDownloadInfo(appList
                        .get(i));
                if (downloadInfo.getState() == 1) {
                    downloadInfo.setState(5);
                }
                // With no stored ignore list every item is kept. Otherwise an item is dropped only
                // when both package name and version code match an entry, so ignoring
                // com.example.a at 12 still lets 13 through. If every item is ignored the result
                // is an empty list, not null.
                if (ignores == null
                        || (!isIgnore(ignores, downloadInfo.mPackageName,
                                downloadInfo.mVersionCode))) {
                    downloadInfos.add(downloadInfo);
                }
            }
            return downloadInfos;
        }
        return null;
    }

    private static boolean isIgnore(List<IgnoredUpdate> ignores, String packageName,
            int versionCode) {
        for (IgnoredUpdate ign : ignores) {
            if (ign.packageName.equals(packageName) && ign.versionCode == versionCode) {
                return true;
            }
        }
        return false;
    }
}
