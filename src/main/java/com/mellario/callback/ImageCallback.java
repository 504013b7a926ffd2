package com.mellario.callback;

import android.os.Message;

/** Tells a MessageListener that the image of the row at position is in the cache. */
public class ImageCallback {

    private final MessageListener listener;
    private final int position;

    public ImageCallback(MessageListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void onImageLoaded() {
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = position;
            listener.handleMessage3(msg);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageCallback && ((ImageCallback) o).listener == listener
                && ((ImageCallback) o).position == position;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener) * 31 + position;
    }
}
