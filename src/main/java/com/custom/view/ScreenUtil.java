package com.custom.view;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen metrics and scaling from the 720 x 1280 design size to the current screen.
 */
public class ScreenUtil {
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;
    private static DisplayMetrics metrics;

    public static void setup(Activity activity, int titleRes) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }

    public static int scaleSize(int designPx) {
        return designPx * screenWidth() / DESIGN_WIDTH;
    }

    public static float scaleTextSize(int designPx) {
        return (float) designPx * screenWidth() / DESIGN_WIDTH;
    }

    public static int verticalPx(int designPx) {
        return designPx * screenHeight() / DESIGN_HEIGHT;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
