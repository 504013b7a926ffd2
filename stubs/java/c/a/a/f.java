// Stand-in for an obfuscated analytics agent class c.a.a.f (not served; same calls as AnalyticsAgent): records nothing.
package c.a.a;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class f {
    public static void a(JSONObject config) {
    }

    public static void a(Context context, String eventId, Map<String, String> params, int count) {
    }

    public static void a(Context context, String eventId, Map<String, String> params, String action, int count) {
    }
}
