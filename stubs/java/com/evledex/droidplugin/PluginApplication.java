// Stand-in for DroidPlugin's PluginApplication (plugin host framework, not served): a plain Application.
package com.evledex.droidplugin;

import android.app.Application;

public class PluginApplication extends Application {
}
