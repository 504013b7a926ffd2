/*
 * Sets a loaded bitmap directly on the ImageView supplied at construction, skipping it when the
 * view or the bitmap is null; unlike SafeNumRecordImageCallback, no activity method is called.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ScoreQueryImageCallback
    implements com.velnenia.utils.ImageLoader.ImageLoadCallback
{

    final ScoreQueryNewActivity activity;
    final ImageView imageView;

    ScoreQueryImageCallback(ScoreQueryNewActivity scorequerynewactivity, ImageView imageview)
    {
    	activity = scorequerynewactivity;
        imageView = imageview;
    }

    public void onImageLoaded(String s, Bitmap bitmap)
    {
        if(imageView != null && bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
    }
}
