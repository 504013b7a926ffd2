/*
 * Shows toasts for message code 0 through one reused Toast on ToastUtil.foregroundActivity.
 * Calling setText on the existing toast replaces its message instead of queueing a new one.
 * Messages are dropped while no foreground activity is set, and other codes are ignored.
 */
package com.velnenia.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (ToastUtil.foregroundActivity != null) {
                    String text = msg.getData().getString("text");
                    if (ToastUtil.toast == null) {
                        ToastUtil.toast = Toast.makeText(ToastUtil.foregroundActivity,
                                text, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.toast.setText(text);
                    }
                    ToastUtil.toast.show();
                }
                break;
        }
    }
}
