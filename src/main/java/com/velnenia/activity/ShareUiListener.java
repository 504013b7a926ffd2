/*
 * Reports the result of a Tencent share back to the user. Cancel, completion and error each show a
 * short toast with a fixed message on ShareActivity, and the completion payload and error details
 * are ignored.
 */
package com.velnenia.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
    final ShareActivity activity;

    ShareUiListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "\u53d1\u9001\u5206\u4eab\u53d6\u6d88", 0).show();
    }

    @Override
    public void onComplete(Object obj) {
        Toast.makeText(activity, "\u53d1\u9001\u5206\u4eab\u6210\u529f", 0).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "\u53d1\u9001\u5206\u4eab\u5931\u8d25", 0).show();
    }
}
