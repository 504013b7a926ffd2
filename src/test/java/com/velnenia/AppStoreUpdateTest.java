package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.fenneza.appstore.FennezaManager;
import com.mellario.entry.DownloadInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The store's update list, loaded once per process when the host asks (FennezaManager.AppRequest). */
public class AppStoreUpdateTest extends AppTestBase {

    /** Installs a package as Android does and tells the store's package receiver. */
    static void install(String packageName, int versionCode) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.versionCode = versionCode;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        p.applicationInfo.nonLocalizedLabel = packageName;
        p.applicationInfo.sourceDir = File.createTempFile("app", ".apk").getPath();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(p);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstalledOlderVersionIsOfferedAsAnUpdateAndTheCurrentOneIsNot() throws Exception {
        AppStoreTest.wifi();
        install("com.example.words", 10);
        install("com.example.puzzle", 5);

        FennezaManager.AppRequest();
        waitFor(() -> FennezaManager.getAppUpdateListSize() > 0);
        assertEquals(1, FennezaManager.getAppUpdateListSize());
        DownloadInfo update = FennezaManager.GetAppUpdateInfo().get(0);
        assertEquals("com.example.words", update.mPackageName);
        assertEquals(30, update.mVersionCode);
        assertEquals(DownloadInfo.STATUS_UPDATE, update.getState());
    }
}
