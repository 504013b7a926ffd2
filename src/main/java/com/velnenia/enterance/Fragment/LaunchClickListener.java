/*
 * Click handler that passes its stored fields to handleViewClickPos with 5 and the parsed
 * position. The fields go in the order url, title, name, packageName, name, version, packageName,
 * so name and packageName each appear twice.
 */
package com.velnenia.enterance.Fragment;

import android.view.View;

import com.velnenia.base.NetworkActivity;

final class LaunchClickListener implements View.OnClickListener {
    final NetworkActivity activity;
    final String name;
    final String packageName;
    final String position;
    final String title;
    final String url;
    final String version;

    LaunchClickListener(NetworkActivity activity, String url, String title, String name, String packageName, String version, String position) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.name = name;
        this.packageName = packageName;
        this.version = version;
        this.position = position;
    }

    public void onClick(View v) {
        // An empty position string becomes "0". Example: "3" becomes 3, while a non-numeric value
        // throws NumberFormatException on click.
        String pos = "".equals(this.position) ? "0" : this.position;
        ViewNodeHelper.handleViewClickPos(this.activity,  this.url,  this.title, this.name, this.packageName, this.name, this.version, this.packageName, 5,
                Integer.parseInt(pos));
    }
}
