package com.mellario.buried;

/** Feature switches of the framework. */
public final class FeatureFlags {

    /** Downloads by HTTP range requests on the app's download URL instead of the binary /app/apk protocol. */
    public static boolean useHttpDownload = true;

    private FeatureFlags() {
    }
}
