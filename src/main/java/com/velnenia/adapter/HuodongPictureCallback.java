package com.velnenia.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader;

/**
 * Scales a later-delivered bitmap to the same width loadPicture computed, matching an immediate
 * load. A null bitmap is ignored, and so is one whose url the view is no longer tagged with.
 */
class HuodongPictureCallback implements ImageLoader.ImageLoadCallback {
	final HuodongListAdapter outer;
	final ImageView imageView;
	final int width;

	HuodongPictureCallback(HuodongListAdapter outer, ImageView imageView, int width) {
		this.outer = outer;
		this.imageView = imageView;
		this.width = width;
	}

	@Override
	public void onImageLoaded(String imageUrl, Bitmap bitmap) {
		if (imageView != null && bitmap != null && imageUrl.equals(imageView.getTag())) {
			HuodongListAdapter.scaleBitmapInto(imageView, bitmap, width);
		}
	}

}
