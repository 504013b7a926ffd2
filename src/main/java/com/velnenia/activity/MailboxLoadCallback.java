/*
 * Handles the mailbox login reply for the web screen. On success, it decrypts the returned login
 * URL with the serial of type 30, stores it as the activity's url and loads it. On failure, it may
 * show the server message.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Mailbox139;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ToastUtil2;

class MailboxLoadCallback extends NetworkActivity.RequestCallback<Mailbox139> {
    final WebviewActivity activity;

    MailboxLoadCallback(WebviewActivity owner) {
        owner.super();
        activity = owner;
    }

    @Override
    public void onResult(Mailbox139 result,
            boolean succeeded) throws Exception {
        // Any exception, including one thrown while decrypting, is printed and dropped, so the
        // WebView keeps its current page.
        try {
            if (succeeded) {
                // The login URL carries credentials, so it is not logged
                activity.url = AppUtil.decryptUrl(result.loginurl,
                        AppUtil.getSerialByType(30));
                activity.webView.loadUrl(activity.url);
            } else if (result.getRemindType() == null
                    || !"1".equals(result.getRemindType())) {
                // The toast is skipped when the remind type is "1".
                ToastUtil2.showToast(activity,
                        ("" + result.getMsg()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
