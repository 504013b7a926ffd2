// Stand-in for MarsDaemon's PackageUtils (process keep-alive library, not served): component state helpers.
package com.marswin89.marsdaemon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static void setComponentDefault(Context context, String componentClassName) {
        ComponentName name = new ComponentName(context.getPackageName(), componentClassName);
        context.getPackageManager().setComponentEnabledSetting(name,
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    public static boolean isComponentDefault(Context context, String componentClassName) {
        ComponentName name = new ComponentName(context.getPackageName(), componentClassName);
        return context.getPackageManager().getComponentEnabledSetting(name)
                == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }
}
