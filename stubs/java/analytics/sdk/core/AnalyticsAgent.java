// Stand-in for the analytics SDK's AnalyticsAgent (not served; the code names it under several packages,
// which extend this one): records nothing.
package analytics.sdk.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class AnalyticsAgent {
    public static void configure(JSONObject config) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params, int count) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params, String action, int count) {
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> params, int count) {
    }

    public static void logEvent(Context context, String eventId, Map<String, String> params, int count) {
    }

    public static void track(Context context, String eventId, Map<String, String> params, String action, int count) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
