package com.velnenia.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader;

/**
 * Puts a later-loaded bitmap on the ImageView captured when the request was made. A null bitmap
 * changes nothing.
 */
class BusinessIconCallback implements ImageLoader.ImageLoadCallback {
	final BusinessItemAdapter adapter;
	final ImageView imageView;

	BusinessIconCallback(BusinessItemAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(String imageUrl, Bitmap bitmap) {
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

}
