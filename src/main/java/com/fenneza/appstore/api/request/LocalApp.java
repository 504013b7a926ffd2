package com.fenneza.appstore.api.request;

import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/** An installed app as the update, push and guess requests list it. */
public class LocalApp {

    @FieldTag(order = 2003)
    public String packageName;

    @FieldTag(order = 2001)
    public int versionCode;

    public static ArrayList<LocalApp> of(List<DownloadInfo> infos) {
        ArrayList<LocalApp> apps = new ArrayList<LocalApp>();
        if (infos != null) {
            for (DownloadInfo info : infos) {
                LocalApp app = new LocalApp();
                app.packageName = info.mPackageName;
                app.versionCode = info.mVersionCode;
                apps.add(app);
            }
        }
        return apps;
    }
}
