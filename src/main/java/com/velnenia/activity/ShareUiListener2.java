/*
 * Listens for the result of a share sent through the Tencent SDK and shows a short toast for each
 * of completion, cancellation and error.
 */
package com.velnenia.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener2 implements IUiListener {
    final WebviewActivity activity;

    ShareUiListener2(WebviewActivity self) {
        activity = self;
    }

    @Override
    public void onComplete(Object arg0) {
        Toast.makeText(activity, "发送分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "发送分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError arg0) {
        Toast.makeText(activity, "发送分享失败", Toast.LENGTH_SHORT).show();
    }
}
