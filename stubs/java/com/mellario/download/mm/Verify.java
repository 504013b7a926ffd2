// Stand-in for the MM market's download-URL look-up (outside service, not to be had): finds no URL.
package com.mellario.download.mm;

import android.content.Context;

import com.mellario.entry.DownloadInfo;

/**
 * Download-URL lookup for apps of the MM market (app source 3). No MM service is reachable from
 * this app, so an app without its own download URL is never verified.
 */
public final class Verify {

    private Verify() {
    }

    public static boolean check(Context context, DownloadInfo info, String appName) {
        return info != null && info.mDownloadUrl != null && info.mDownloadUrl.length() > 0;
    }
}
