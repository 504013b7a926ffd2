/*
 * Clears the static exitPending flag when a message with what 20000 arrives, ending the
 * exit-confirmation window; other messages are ignored.
 */
package com.velnenia.enterance;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 20000:
                // 重置退出确认状态
                NewMainActivity.exitPending = false;
                break;
            default:
                break;
        }
    }

}
