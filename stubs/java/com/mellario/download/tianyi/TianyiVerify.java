// Stand-in for the Tianyi market's download-URL look-up (outside service, not to be had): finds no URL.
package com.mellario.download.tianyi;

import com.mellario.entry.DownloadInfo;

/**
 * Download-URL lookup for apps of the Tianyi market (app source 4). No Tianyi service is
 * reachable from this app, so an app without its own download URL is never verified.
 */
public final class TianyiVerify {

    private TianyiVerify() {
    }

    public static boolean check(String appName, DownloadInfo info) {
        return info != null && info.mDownloadUrl != null && info.mDownloadUrl.length() > 0;
    }
}
