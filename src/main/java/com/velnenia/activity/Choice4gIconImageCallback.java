package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

/**
 * Callback for banner image loading. Sets the loaded bitmap on bannerImage1.
 */
class Choice4gIconImageCallback implements ImageLoader.ImageLoadCallback {

	final Choice4gActivity activity;

	Choice4gIconImageCallback(Choice4gActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null bitmap leaves the current image in place. The key is not used.
	 */
	@Override
	public void onImageLoaded(String key, Bitmap bitmap) {
		// Set the bitmap on bannerImage1 if both view and bitmap are non-null
		if (activity.bannerImage1 != null && bitmap != null) {
			activity.bannerImage1.setImageBitmap(bitmap);
		}
	}
}
