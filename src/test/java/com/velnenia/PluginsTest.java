package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evledex.b.PluginFileUtil;
import com.example.businesshall.R;
import com.plugin.PluginManageActivity;
import com.velnenia.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class PluginsTest extends AppTestBase {

    /** Logs in, then opens the plugin catalogue from the settings screen and waits for its list. */
    private PluginManageActivity openCatalogue() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads go to <sdcard>/BS1
        LoginTest.login("13800000001", "123456");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.pluginmanager_layout).performClick();
        PluginManageActivity a = Robolectric.buildActivity(PluginManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        waitFor(() -> !a.uninstalledList.isEmpty() && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The action button of the catalogue row that shows the plugin's name, or null. */
    private static TextView button(PluginManageActivity a, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ExpandableListView list = a.findViewById(R.id.act_plugin_manage_expandablelistview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.list_pluginmanager_item_apkname);
            if (n != null && name.contentEquals(n.getText())) {
                return list.getChildAt(i).findViewById(R.id.list_pluginmanager_item_uninstallBtn);
            }
        }
        return null;
    }

    private static boolean installed(String pkg) {
        for (PackageInfo p : PluginFileUtil.getPluginPackages()) {
            if (p.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void catalogueListsTheServersPlugins() throws Exception {
        PluginManageActivity a = openCatalogue();
        assertEquals("下载", button(a, "流量宝").getText().toString());
        assertEquals("下载", button(a, "手电筒").getText().toString());
    }

    @Test
    public void installingDownloadsThePluginAndUninstallingRemovesIt() throws Exception {
        PluginManageActivity a = openCatalogue();
        button(a, "手电筒").performClick();
        // on the mobile network the app asks before it downloads
        ShadowDialog.getLatestDialog().findViewById(R.id.plugin_download_confirm_btn_right).performClick();
        waitFor(() -> a.installedList.size() == 1);
        assertTrue(installed("com.example.plugin.torch"));
        assertEquals("移除", button(a, "手电筒").getText().toString());

        button(a, "手电筒").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(installed("com.example.plugin.torch"));
        assertEquals("下载", button(a, "手电筒").getText().toString());
    }

    @Test
    public void downloadingWithoutMountedStorageReportsTheFailure() throws Exception {
        PluginManageActivity a = openCatalogue();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED); // no SD card: nothing can be saved
        ShadowToast.reset();
        button(a, "手电筒").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.plugin_download_confirm_btn_right).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(installed("com.example.plugin.torch"));
    }

    @Test
    public void preCheckRefusesAMissingFileAndPassesTheServersApk() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(11003, PluginFileUtil.getPluginState(c, new File(c.getFilesDir(), "none.apk").getPath()));
        assertEquals(11001, PluginFileUtil.getPluginState(c, "stubs/server/plugins/plugin-torch.apk")); // the server's APK passes
    }
}
