/*
 * showToast packs the text into a code-0 message for ToastHandler. The handler binds to the Looper
 * of the thread that first loads this class, and the toast field is shared with the handler.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class ToastUtil {

    public static Activity currentActivity = null;

    public static Activity foregroundActivity = null;

    static Toast toast;

    public static Handler handler = new ToastHandler();

    public static void showToast(String text) {
        Message msg = handler.obtainMessage(0);
        Bundle b = new Bundle();
        b.putString("text", text);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
