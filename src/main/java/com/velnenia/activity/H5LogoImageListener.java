/*
 * Implements the image-load callback for H5LogoActivity with an empty body, so a finished load has
 * no effect.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class H5LogoImageListener implements ImageLoader.ImageLoadCallback {

	final H5LogoActivity activity;
	
	H5LogoImageListener(H5LogoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(String url, final Bitmap bitmap) {
	}
}
