/*
 * Receives the result of one ImageLoader2 request and puts the drawable into the ImageView that
 * was bound when the request was made.
 */
package com.plugin.manager;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velnenia.utils.ImageLoader2;
import com.example.businesshall.R;

class IconLoadListener implements ImageLoader2.ImageLoadCallback {
    private final PluginListAdapter adapter;
    private final ImageView imageView;

    IconLoadListener(PluginListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        // A null drawable falls back to R.drawable.plugin, so the view is overwritten in both
        // cases and a recycled row never keeps its old icon.
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(R.drawable.plugin);
        }
    }

}
