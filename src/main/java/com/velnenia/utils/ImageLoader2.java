package com.velnenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads drawables by URL on a worker thread (ImageLoadTask) and reports them through
 * ImageLoadHandler on the calling thread's looper.
 */
public class ImageLoader2 {

    final Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable, String url);
    }

    public static Drawable loadDrawable(Context context, String url) {
        Bitmap bitmap = ImageUtils.downloadBitmap(url, -1);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public Drawable load(Context context, String url, ImageLoadCallback callback) {
        SoftReference<Drawable> ref = cache.get(url);
        Drawable drawable = ref == null ? null : ref.get();
        if (drawable != null) {
            callback.onImageLoaded(drawable, url);
            return drawable;
        }
        new Thread(new ImageLoadTask(this, context, url, new ImageLoadHandler(this, callback, url))).start();
        return null;
    }
}
