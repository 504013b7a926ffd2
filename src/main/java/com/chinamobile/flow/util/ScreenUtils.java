/*
 * Reads the default display's width and height in pixels for an activity. It also leaves the last
 * values read in static fields.
 */
package com.chinamobile.flow.util;

import android.app.Activity;
import android.view.Display;

public class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;

    /**
     * Returns the values as {width, height}. Each call reads the display again and overwrites both
     * static fields.
     */
    public static float[] getScreenSize(Activity activity) {
        Display screen = activity.getWindowManager().getDefaultDisplay();
        screenHeight = screen.getHeight();
        screenWidth = screen.getWidth();

        float[] result = new float[2];
        result[0] = screenWidth;
        result[1] = screenHeight;

        return result;

    }
}
