package com.velnenia.adapter;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

/**
 * Puts a loaded bitmap into the icon view of the holder it was built with, unless a newer request
 * has since been made for that view; a null bitmap or a missing view is ignored.
 */
class IconLoadCallback implements ImageLoader.ImageLoadCallback {
    final BusinessAdapter adapter;
    final BusinessAdapter.ViewHolder holder;

    IconLoadCallback(BusinessAdapter adapter, BusinessAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
        if(holder.iconView!=null){
			holder.iconView.setTag(this);
		}
    }

    @Override
    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
        if(holder.iconView!=null&&bitmap!=null&&holder.iconView.getTag()==this){
			holder.iconView.setImageBitmap(bitmap);
		}
    }
}
