package com.fenneza.appstore.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads drawables of the store's resources. */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }
}
