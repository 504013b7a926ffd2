/*
 * Callback passed to ImageLoader.load by FlowRecommendAdapter; its onImageLoaded takes no action,
 * so a cell shows only a bitmap returned directly from that load call.
 */
package com.chinamobile.flow.adapter;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class RecommendImageCallback implements ImageLoader.ImageLoadCallback{
	final FlowRecommendAdapter adapter;
	RecommendImageCallback(FlowRecommendAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void onImageLoaded(String imageUrl, Bitmap icon) {
		
	}

}
