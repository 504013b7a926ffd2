package com.widget.actionbar;

import android.app.Activity;

import com.custom.view.ScreenUtil;

/**
 * Title and screen width for the app's own title bars (the windows have no system action bar).
 */
public class ActionBarHelper {

    public static void setup(Activity activity, int titleRes) {
        activity.setTitle(titleRes);
    }

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth();
    }
}
