package com.mellario.buried;

import android.content.Context;
import android.content.res.Resources;

/** dp conversion and screen size of the store's screens. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static final class dip {
        private dip() {
        }

        public static int toPx(float dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
