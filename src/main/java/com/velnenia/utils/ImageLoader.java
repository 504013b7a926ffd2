package com.velnenia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL. A bitmap already in memory is returned at once; otherwise null is returned
 * and the callback gets the bitmap (or null on failure) later on the main thread. With a mode
 * other than 0 the bitmap is also kept in the sdcard cache.
 */
public class ImageLoader {
    private static final String DISK_DIR = "/cache/images";
    private static ImageLoader instance;
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<String, List<ImageLoadCallback>> pending = new HashMap<String, List<ImageLoadCallback>>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback {
        void onImageLoaded(String url, Bitmap bitmap);
    }

    public interface OnImageLoadedListener extends ImageLoadCallback {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap load(String url, ImageLoadCallback callback, int mode) {
        return loadImage(url, callback, mode);
    }

    public Bitmap loadBitmap(String url, ImageLoadCallback callback, int mode) {
        return loadImage(url, callback, mode);
    }

    public Bitmap loadImage(final String url, ImageLoadCallback callback, final int mode) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        synchronized (pending) {
            List<ImageLoadCallback> callbacks = pending.get(url);
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.add(callback);
                }
                return null;
            }
            callbacks = new ArrayList<ImageLoadCallback>();
            if (callback != null) {
                callbacks.add(callback);
            }
            pending.put(url, callbacks);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(url, fetch(url, mode));
            }
        });
        return null;
    }

    private Bitmap fetch(String url, int mode) {
        try {
            Bitmap bitmap = mode != 0 ? ImageDiskCache.loadCachedBitmap(url, DISK_DIR) : null;
            if (bitmap == null && url.startsWith("http")) {
                byte[] data = ImageUtils.downloadBytes(url);
                if (data != null && data.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap != null && mode != 0) {
                    ImageDiskCache.saveBitmap(bitmap, url, DISK_DIR);
                }
            }
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.error("ImageLoader " + url + ": " + e);
            return null;
        }
    }

    private void deliver(final String url, final Bitmap bitmap) {
        final List<ImageLoadCallback> callbacks;
        synchronized (pending) {
            callbacks = pending.remove(url);
        }
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ImageLoadCallback callback : callbacks) {
                    callback.onImageLoaded(url, bitmap);
                }
            }
        });
    }
}
