/*
 * Receives an icon bitmap for one recommendation slot and puts it into that slot's ImageView.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class IconLoadCallback implements ImageLoader.ImageLoadCallback {
    final WhatYouLikeCallback owner;
    final int index;

    IconLoadCallback(WhatYouLikeCallback loaderOwner, int position) {
        this.owner = loaderOwner;
        this.index = position;
    }

    @Override
    public void onImageLoaded(String iconUrl, Bitmap bitmap) {
        // Both the ImageView at index and the bitmap must be non-null. Otherwise the slot keeps
        // its current image.
        if (this.owner.activity.images[this.index] != null && bitmap != null)
            this.owner.activity.images[this.index].setImageBitmap(bitmap);
    }
}
