/*
 * Pushes the activity's stored flow ranking JSON into the page by calling flowdata_cbk, and logs
 * the data before and after the call.
 */
package com.velnenia.activity;

import com.velnenia.utils.LogUtil;

class FlowRankRunnable implements Runnable {
    final WebviewActivity activity;

    FlowRankRunnable(WebviewActivity self) {
        activity = self;
    }

    @Override
    public void run() {
        LogUtil.debugWithTag("zyf", "流量排行数据：2" + activity.flowRankJson);
        // When no WebView exists, the page call is skipped but both log lines still run.
        if (activity.webView != null)
            activity.webView.loadUrl("javascript:flowdata_cbk('"
                    + escapeJs(String.valueOf(activity.flowRankJson)) + "')");
        LogUtil.debugWithTag("zyf", "流量排行数据：3" + activity.flowRankJson);
    }

    private static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
                    || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
