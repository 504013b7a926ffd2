/*
 * Hands an image loaded by ImageLoader to activity.showImage for the ImageView given at
 * construction, and does nothing when either the view or the bitmap is null.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class SafeNumRecordImageCallback
    implements com.velnenia.utils.ImageLoader.ImageLoadCallback
{

    final SafeNumRecordActivity activity;
    final ImageView imageView;

    SafeNumRecordImageCallback(SafeNumRecordActivity safenumrecordactivity, ImageView imageview)
    {
    	activity = safenumrecordactivity;
        imageView = imageview;
    }

    public void onImageLoaded(String s, Bitmap bitmap)
    {
        if(imageView != null && bitmap != null)
        {
			activity.showImage(imageView, bitmap);
        }
    }
}
