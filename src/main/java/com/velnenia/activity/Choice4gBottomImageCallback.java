package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

/**
 * Callback for banner image loading. Sets the loaded bitmap on bannerImage3.
 */
class Choice4gBottomImageCallback implements ImageLoader.ImageLoadCallback {

	final Choice4gActivity activity;

	Choice4gBottomImageCallback(Choice4gActivity activity) {
		this.activity = activity;
	}

	/**
	 * A null bitmap leaves the current image in place. The key is not used.
	 */
	@Override
	public void onImageLoaded(String key, Bitmap bitmap) {
		// Set the bitmap on bannerImage3 if both view and bitmap are non-null
		if (activity.bannerImage3 != null && bitmap != null) {
			activity.bannerImage3.setImageBitmap(bitmap);
		}
	}
}
