package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.example.businesshall.R;
import com.fenneza.appstore.FennezaManager;
import com.fenneza.appstore.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The statistics module (com.fenneza.zjydcmcc) behind the store; a class of its own because the store
 * hears of installed packages only in the process's first application (FennezaManager.init runs once).
 */
public class AppStoreStatisticsTest extends AppTestBase {

    @Test
    public void anAppOpenedFromTheStoreLeavesItsStartRecordAndReachesTheServer() throws Exception {
        AppStoreTest.wifi();
        AppStoreUpdateTest.install("com.example.notes", 12);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FennezaManager.startAppstore(host);
        MainActivity store = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> AppStoreTest.list(store.getWindow().getDecorView()) != null);
        ListView home = AppStoreTest.list(store.getWindow().getDecorView());
        waitFor(() -> home.getChildCount() > 1);

        home.getChildAt(1).findViewById(R.id.list_item_download_btn).performClick();
        waitFor(() -> !server.appStore.statistics.isEmpty());
        assertEquals(List.of("/androidhelp/appinstallorun com.example.notes"), server.appStore.statistics);
        try (Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase("fenneza_statistics", 0, null)
                .rawQuery("select CHANNEL_ID from suit_tab where PACKAGE_NAME = ?", new String[] {"com.example.notes"})) {
            assertTrue(c.moveToFirst());
            assertEquals("mpshichang", c.getString(0));
        }
    }
}
