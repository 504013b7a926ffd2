/*
 * Click handler that forwards the item fields it captured to ViewNodeHelper. When type is "4", it
 * reads the packageName, filesize and version attributes from the XmlNode and calls
 * handleViewClickWithId. For any other type it calls handleViewClickPos. In both branches an empty
 * index string means position 0, and any other index is parsed as an integer.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.NetworkActivity;

final class AppDownloadClickListener implements View.OnClickListener {
    final NetworkActivity activity;
    final String index;
    final XmlNode packageInfo;
    final String title;
    final String type;
    final String url;
    final String name;
    final String extra;

    AppDownloadClickListener(String type, NetworkActivity activity, String title, XmlNode packageInfo, String url, String name, String index, String extra) {
        this.type = type;
        this.activity = activity;
        this.title = title;
        this.packageInfo = packageInfo;
        this.url = url;
        this.name = name;
        this.index = index;
        this.extra = extra;
    }

    public void onClick(View v) {
        int i;
        if ("4".equals(type)) {
            String packageName = packageInfo.getAttributeValue("packageName");
            String fileSize = packageInfo.getAttributeValue("filesize");
            String version = packageInfo.getAttributeValue("version");
            String appName = name;
            String appUrl = url;
            NetworkActivity currentActivity = this.activity;
            String appTitle = title;
            String appType = type;
            String desc = "";
            if ("".equals(index)) {
                i = 0;
            } else {
                // A non-numeric or null index makes Integer.parseInt throw NumberFormatException
                // inside the click.
                i = Integer.parseInt(index);
            }
            ViewNodeHelper.handleViewClickWithId(currentActivity, appTitle, appType, packageName, appUrl, appName, fileSize, version, "", desc, 2, i);
            return;
        }
        int position = "".equals(this.index) ? 0 : Integer.parseInt(this.index);
        // name is passed twice and extra twice here, in the order shown, with 5 in the integer
        // slot before the position.
        ViewNodeHelper.handleViewClickPos(this.activity, this.title, this.type, name, extra, this.name, this.url, extra, 5, position);
    }
}
