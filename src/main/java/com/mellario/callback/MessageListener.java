package com.mellario.callback;

import android.os.Message;

/** Receives image-loaded messages (what 0, arg1 = position). */
public interface MessageListener {

    default void handleMessage3(Message msg) {
        onImageLoaded(msg);
    }

    default void onImageLoaded(Message msg) {
    }
}
