/*
 * Answers remote requests by their code, replying through MessageRelay.dispatch with the same
 * request and code.
 */
package com.velnenia.base;

import com.velnenia.utils.AppUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.UserInfoBuilder;
import com.rpc.remoteservice.MessageRelay;
import com.rpc.remoteservice.RemoteCallback;

class RemoteRequestDispatcher implements RemoteCallback {
    final ApplicationEx app;

    RemoteRequestDispatcher(ApplicationEx ex) {
        this.app = ex;
    }

    @Override
    public void onMessage(String request, int code) {
        switch (code) {
            // Code 1501 returns user info at once if a session is stored; otherwise it runs the
            // login check on the foreground activity, and SessionRetryCallback sends the info
            // afterwards.
            case 1501:
                String session = PreferenceUtils.getString(this.app.getApplicationContext(), "user", "session", "");
                if (session == null || session.length() <= 0) {
                    NetworkActivity.ResultCallback callback = new SessionRetryCallback(this, request, code);
                    this.app.checkLoginAndGo(ToastUtil.foregroundActivity, callback, false, 1501);
                    return;
                }
                String str = UserInfoBuilder.build(this.app.getApplicationContext());
                MessageRelay.dispatch(request, code, str);
                return;
            case 1502:
                // Code 1502 always goes through the login check, passing 1503 as the last
                // argument; the reply from ResendCallback still carries code 1502.
                this.app.checkLoginAndGo(ToastUtil.foregroundActivity, new ResendCallback(this, request, code), false, 1503);
                return;
            case 1503:
                String version = AppUtils.getVersionName(this.app.getApplicationContext());
                String result = null;
                // A null or empty version name is reported as "1.0".
                if (version == null || version.length() == 0) {
                    result = "1.0";
                } else {
                    result = version;
                }
                MessageRelay.dispatch(request, code, result);
                return;
            // Other codes get no reply.
            default:
                return;
        }
    }
}
