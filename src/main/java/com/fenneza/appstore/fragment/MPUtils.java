package com.fenneza.appstore.fragment;

import android.content.Context;

import com.fenneza.appstore.util.CommonUtils;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;

/** Navigation from the store's lists. */
final class MPUtils {

    private MPUtils() {
    }

    /** Opens the detail page of the app with this app id, when the store knows it. */
    static void startResDetality(Context context, int appId) {
        for (DownloadInfo info : DownloadInfoResolver.getInstance().getAllDownloadInfos()) {
            if (info.mAppID == appId && appId != -1) {
                CommonUtils.startAppDetail(context, info);
                return;
            }
        }
    }

    /** Opens the page of a list entry: an app's detail page, or a topic's list. */
    static void openItem(Context context, Object item) {
        if (item instanceof DownloadInfo) {
            if (((DownloadInfo) item).mAppID != -1) {
                CommonUtils.startAppDetail(context, (DownloadInfo) item);
            }
        } else if (item instanceof com.fenneza.appstore.api.response.GroupItem) {
            com.fenneza.appstore.api.response.GroupItem group = (com.fenneza.appstore.api.response.GroupItem) item;
            if (group.type == 2) {
                android.content.Intent intent = new android.content.Intent(context, com.fenneza.appstore.activity.TopicDetailActivity.class);
                intent.putExtra("id", group.id);
                intent.putExtra("des", group.description != null ? group.description : group.title);
                intent.putExtra("imageUrl", ((Condition) group).getImageUrl());
                context.startActivity(intent);
            }
        }
    }
}
