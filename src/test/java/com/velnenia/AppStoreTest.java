package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.businesshall.R;
import com.fenneza.appstore.activity.MainActivity;
import com.velnenia.enterance.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class AppStoreTest extends AppTestBase {

    /** The first list view with an adapter in the view tree. */
    static ListView list(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            out.add(o instanceof com.mellario.entry.DownloadInfo ? ((com.mellario.entry.DownloadInfo) o).mAppName : String.valueOf(o));
        }
        return out;
    }

    /** The device joins a Wi-Fi network (with its type name, as Android reports it) and tells the app. */
    @Before
    public void onWifi() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the store as the Me tab does and returns its home screen. */
    private MainActivity openStore() throws Exception {
        LoginTest.login("13800000001", "123456");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        tabs.getChildAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.item_session_outofdate).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity store = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = store.getWindow().getDecorView();
        waitFor(() -> list(root) != null);
        return store;
    }

    @Test
    public void theStoreOpensFromTheMainScreenAndListsTheCatalogueBySection() throws Exception {
        MainActivity store = openStore();
        ListView l = list(store.getWindow().getDecorView());
        assertEquals(List.of("装机必备", "随手记事", "每日单词", "学习专题", "效率工具", "文档扫描"), rows(l));
    }
}
