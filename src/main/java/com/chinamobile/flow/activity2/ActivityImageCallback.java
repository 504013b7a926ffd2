/*
 * Hands a loaded bitmap to the activity, which fits it into its activityImage view; a null bitmap
 * is ignored, so a failed load leaves that view as it was.
 */
package com.chinamobile.flow.activity2;

import android.graphics.Bitmap;

import com.velnenia.utils.ImageLoader;

class ActivityImageCallback implements ImageLoader.ImageLoadCallback {

    final FlowMainActivity activity;
    
    ActivityImageCallback(FlowMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        if (bitmap != null) {
            activity.fitImageToScreen(bitmap, activity.activityImage);
        }
    }
    
}
