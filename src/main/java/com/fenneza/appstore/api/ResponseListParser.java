package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.response.AppItem;
import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * App lists of the store. As a binary reply (ItemResponseTask) the apps are tag 1514; as JSON
 * text ({"apps":[{appId, packageName, appName, versionCode, versionName, fileSize, iconUrl,
 * downloadUrl, downloadTimes, description}]}) parse reads them.
 */
public class ResponseListParser {

    @FieldTag(order = 1514)
    public List<AppItem> apps;

    /** The apps of a JSON reply, or null when the text is empty or not such a reply. */
    public static List<DownloadInfo> parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseApps(new JSONObject(json).optJSONArray("apps"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    static List<DownloadInfo> parseApps(JSONArray array) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null || TextUtils.isEmpty(o.optString("packageName"))) {
                continue;
            }
            AppItem item = new AppItem();
            item.appId = o.optInt("appId");
            item.packageName = o.optString("packageName");
            item.appName = o.optString("appName");
            item.versionCode = o.optInt("versionCode");
            item.versionName = o.optString("versionName", null);
            item.fileSize = o.optInt("fileSize");
            item.downloadTimes = o.optInt("downloadTimes");
            item.downloadUrl = o.optString("downloadUrl", null);
            item.newFeature = o.optString("description", null);
            item.setImageUrl(o.optString("iconUrl", null));
            list.add(AppItem.toDownloadInfo(item));
        }
        return list;
    }
}
