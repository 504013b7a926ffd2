package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** Request of /sdk/appUpdate and /sdk/appPush: the installed apps. */
public class AppListRequest {

    @FieldTag(order = 1545, itemTag = 600)
    public ArrayList<LocalApp> apps;

    public AppListRequest request(List<DownloadInfo> localApps) {
        apps = LocalApp.of(localApps);
        return this;
    }
}
