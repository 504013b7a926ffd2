package com.mellario.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/** Main-thread end of ImageLoader: message 1 carries the image key whose callbacks are due. */
class ImageHandler extends Handler {

    ImageHandler(ImageLoader loader, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1 || !(msg.obj instanceof String)) {
            return;
        }
        ArrayList<ImageCallback> callbacks = ImageLoader.imageCallbacks.remove((String) msg.obj);
        if (callbacks != null) {
            for (ImageCallback callback : callbacks) {
                callback.onImageLoaded();
            }
        }
    }
}
