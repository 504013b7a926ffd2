/*
 * Runs after the session parameters are refreshed and fills them into the WebView URL. The four
 * values are read back from the "user" preferences, and each placeholder fixed at construction is
 * replaced in activity.url. The page is then loaded again through loadUrlInWebView.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class ParamReplaceCallback implements NetworkActivity.ResultCallback {
    final String cfPlaceholder;
    final String authnoncePlaceholder;
    final String encpnPlaceholder;
    final String sessionPlaceholder;
    final WebviewActivity activity;

    ParamReplaceCallback(WebviewActivity owner, String cf, String authnonce,
            String encpn, String session) {
        activity = owner;
        cfPlaceholder = cf;
        authnoncePlaceholder = authnonce;
        encpnPlaceholder = encpn;
        sessionPlaceholder = session;
    }

    @Override
    public void onFinished(boolean result) {
        // Missing preferences fall back to an empty string, so a value that was never stored fails
        // the length check below.
        String cf_value = PreferenceUtils.getString(activity.context, "user",
                "cf", "");
        String authnonce_value = PreferenceUtils.getString(activity.context,
                "user", "authnonce", "");
        String encpn_value = PreferenceUtils.getString(activity.context,
                "user", "encpn", "");
        String session_value = PreferenceUtils.getString(activity.context,
                "user", "session", "");
        // Only the lengths are logged; the values are credentials
        LogUtil.verboseWithTag("cp",
                ("新获取的所有参数为 cf==" + cf_value.length() + " nonce==" + authnonce_value.length()
                        + " encpn==" + encpn_value.length() + " session==" + session_value.length()));
        // cf, authnonce and encpn must all be non-empty. session is not checked, so an empty
        // session replaces its placeholder with nothing.
        if (cf_value.length() > 0 && authnonce_value.length() > 0
                && encpn_value.length() > 0) {
            // String.replace swaps every literal occurrence. For example, with cf stored as abc
            // and CFP as its placeholder, cf=CFP in the url becomes cf=abc.
            activity.url = activity.url.replace(cfPlaceholder, cf_value)
                    .replace(authnoncePlaceholder, authnonce_value)
                    .replace(encpnPlaceholder, encpn_value)
                    .replace(sessionPlaceholder, session_value);

            // activity.url keeps the filled-in URL, so later code sees the real values rather than
            // the placeholders.
            activity.loadUrlInWebView(activity.webView, activity.url);
        } else {
            LogUtil.verboseWithTag("cp", ("获取到的参数异常"));
        }
    }
}
