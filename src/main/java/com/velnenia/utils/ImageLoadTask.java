package com.velnenia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
	
	final String key;
	
	final Handler handler;
	
	final Context context;
	
	final ImageLoader2 loader;
	
	ImageLoadTask(ImageLoader2 loader, Context context, String key, Handler handler) {
		this.loader = loader;
		this.context = context;
		this.key = key;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Drawable image = ImageLoader2.loadDrawable(context, key);
		// The image is cached through a SoftReference, so the collector may drop it under memory
		// pressure. It is stored before the message is sent.
		loader.cache.put(key, new SoftReference<Drawable>(image));
		Message msg = handler.obtainMessage(0, image);
		handler.sendMessage(msg);
	}
	
}
