package com.velnenia.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Hands a finished image load back to the caller on the handler's looper.
 */
class ImageLoadHandler extends Handler {

	final String key;
	
	final ImageLoader2 loader;
	
	final ImageLoader2.ImageLoadCallback callback;
	
	ImageLoadHandler(ImageLoader2 loader, ImageLoader2.ImageLoadCallback callback, String key) {
		this.loader = loader;
		this.callback = callback;
		this.key = key;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msg.obj carries the drawable posted by ImageLoadTask, reported with the key it was
		// requested for.
		callback.onImageLoaded((Drawable)msg.obj, key);
	}

}
