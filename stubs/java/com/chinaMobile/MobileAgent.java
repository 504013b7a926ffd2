// Stand-in for China Mobile's MobileAgent analytics SDK (not served): records nothing.
package com.chinaMobile;

import android.content.Context;

public class MobileAgent {
    public static void init(Context context, String appKey, String channel) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
