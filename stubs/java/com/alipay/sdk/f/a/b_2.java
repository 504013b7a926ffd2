// Stand-in for the Alipay SDK's WebView pay helper (obfuscated com.alipay.sdk.f.a.b_2, not served):
// it intercepts no page, so no H5 payment starts and the listener is never told of one.
package com.alipay.sdk.f.a;

import android.app.Activity;
import android.webkit.WebView;

public class b_2 {
    public interface a_2 {
        void a(e result);
    }

    private a_2 listener;

    public b_2(Activity activity, WebView webView) {
    }

    public void setPayCallBackListener(a_2 listener) {
        this.listener = listener;
    }
}
