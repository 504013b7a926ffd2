package com.velnenia.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.velnenia.utils.ImageLoader;

/**
 * Puts a later-loaded bitmap on the ImageView captured when the request was made, unless a newer
 * request has since been made for that view. A null bitmap changes nothing.
 */
class BusinessIconCallback implements ImageLoader.ImageLoadCallback {
	final BusinessItemAdapter adapter;
	final ImageView imageView;

	private static final Map<ImageView, BusinessIconCallback> LATEST =
			Collections.synchronizedMap(new WeakHashMap<ImageView, BusinessIconCallback>());

	BusinessIconCallback(BusinessItemAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
		if (imageView != null) {
			LATEST.put(imageView, this);
		}
	}

	@Override
	public void onImageLoaded(String imageUrl, Bitmap bitmap) {
		if (imageView != null && bitmap != null && LATEST.get(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
