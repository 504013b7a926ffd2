/*
 * Completes a 1501 request that arrived without a stored session: after the login check it builds
 * the user info and dispatches it with the stored request and code.
 */
package com.velnenia.base;

import com.velnenia.utils.UserInfoBuilder;
import com.rpc.remoteservice.MessageRelay;

class SessionRetryCallback implements NetworkActivity.ResultCallback {
    final RemoteRequestDispatcher outer;
    final String request;
    final int code;

    SessionRetryCallback(RemoteRequestDispatcher dispatcher, String request,
                         int code) {
        super();
        this.outer = dispatcher;
        this.request = request;
        this.code = code;
    }

    @Override
    public void onFinished(boolean finished) {
        String str = UserInfoBuilder.build(this.outer.app.getApplicationContext());
        MessageRelay.dispatch(this.request, this.code, str);
    }
}
