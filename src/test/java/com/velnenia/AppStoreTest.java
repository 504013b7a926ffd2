package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;

import com.example.businesshall.R;
import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.FennezaManager;
import com.fenneza.appstore.activity.AppDetailActivity;
import com.fenneza.appstore.activity.MainActivity;
import com.fenneza.appstore.activity.PreviewActivity;
import com.fenneza.appstore.activity.SearchActivity;
import com.fenneza.appstore.activity.TaskCenterActivity;
import com.fenneza.appstore.activity.TopicDetailActivity;
import com.fenneza.appstore.activity.TrafficZoneAppDetailActivity;
import com.fenneza.appstore.statistics.StatisticsManager;
import com.mellario.buried.PacketBuffer;
import com.mellario.callback.Callback;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.callback.TaskHandler;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.entry.DownloadManager;
import com.mellario.task.ImageTaskQueue;
import com.velnenia.enterance.NewMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
            out.add(o instanceof DownloadInfo ? ((DownloadInfo) o).mAppName : String.valueOf(o));
        }
        return out;
    }

    /** The device joins a Wi-Fi network (with its type name, as Android reports it) and tells the app. */
    @Before
    public void onWifi() {
        wifi();
    }

    static void wifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the store as the Me tab does. */
    private Intent storeFromTheMeTab() throws Exception {
        LoginTest.login("13800000001", "123456");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        tabs.getChildAt(3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.item_session_outofdate).performClick();
        return MainScreenTest.next(main);
    }

    /** A screen of the host app from which the store's entries (FennezaManager) are called. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The store's home screen once its first tab's list is shown. */
    private MainActivity openStore(Intent intent) throws Exception {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity store = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View root = store.getWindow().getDecorView();
        waitFor(() -> list(root) != null);
        return store;
    }

    private MainActivity openStore() throws Exception {
        Activity host = host();
        FennezaManager.startAppstore(host);
        return openStore(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theStoreOpensFromTheMainScreenAndListsTheCatalogueBySectionAndTopic() throws Exception {
        MainActivity store = openStore(storeFromTheMeTab());
        ListView l = list(store.getWindow().getDecorView());
        assertEquals(List.of("装机必备", "随手记事", "每日单词", "学习专题", "效率工具", "文档扫描"), rows(l));

        l.performItemClick(null, 3, 0);
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = topic.getWindow().getDecorView();
        waitFor(() -> list(root) != null);
        assertEquals(List.of("每日单词", "方块拼图"), rows(list(root)));

        list(root).performItemClick(null, 1, 0);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.detail_name_tv) != null && ((TextView) detail.findViewById(R.id.detail_name_tv)).length() > 0);
        assertEquals("方块拼图", ((TextView) detail.findViewById(R.id.detail_name_tv)).getText().toString());
    }

    @Test
    public void theSecondHomeTabListsItsApps() throws Exception {
        ViewPager pager = openStore().findViewById(R.id.home_vp);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        List<List<String>> pages = new ArrayList<>();
        waitFor(() -> {
            pages.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView l = list(pager.getChildAt(i));
                pages.add(l == null ? List.of() : rows(l));
            }
            return pages.contains(List.of("休闲游戏", "方块拼图"));
        });
        assertTrue(pages.toString(), pages.contains(List.of("休闲游戏", "方块拼图")));
    }

    @Test
    public void theStoresBuriedPointsReachTheServerWhenItsStatisticsTaskRuns() throws Exception {
        MainActivity store = openStore();
        store.findViewById(R.id.topbar_search_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.topbar_search_et)).setText("单词");
        search.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> list(search.getWindow().getDecorView()) != null);

        // the statistics task that the store's start runs (FennezaApplication.initFlowStats)
        ImageTaskQueue.start(StatisticsManager.getStatistics());
        waitFor(() -> server.appStore.buried.size() >= 2);
        String got = server.appStore.buried.toString();
        assertTrue(got, got.contains("901:{\"entry\":1"));
        assertTrue(got, got.contains("902:{\"source\"") && got.contains("\"keyword\":\"单词\""));
    }

    @Test
    public void searchingANameFindsTheApp() throws Exception {
        MainActivity store = openStore();
        store.findViewById(R.id.topbar_search_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.topbar_search_et)).setText("单词");
        root.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> list(root) != null && rows(list(root)).contains("每日单词"));
        assertEquals(List.of("每日单词"), rows(list(root)));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheDownloadingAppsInPlaceOfTheLoadingView() throws Exception {
        MainActivity store = openStore();
        DownloadInfo app = new DownloadInfo();
        app.mAppName = "方块拼图";
        FennezaApplication.downloadingList = new ArrayList<>(List.of(app));
        store.findViewById(R.id.topbar_search_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.topbar_search_et)).setText("无此应用");
        root.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> list(root) != null);
        assertTrue(rows(list(root)).contains("方块拼图"));
        View page = list(root);
        while (page.findViewById(R.id.iv_anim) == null) {
            page = (View) page.getParent();
        }
        assertFalse(page.findViewById(R.id.iv_anim).isShown());
        FennezaApplication.downloadingList = null;
    }

    @Test
    public void theDetailShowsTheAppAndItsDownloadEndsInTheTaskCentre() throws Exception {
        MainActivity store = openStore();
        ListView home = list(store.getWindow().getDecorView());
        home.performItemClick(null, 1, 0);
        Intent next = shadowOf(store).getNextStartedActivity();
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.detail_name_tv);
        waitFor(() -> name != null && name.getText().length() > 0);
        assertEquals("随手记事", name.getText().toString());
        assertEquals("1.2.0", ((TextView) detail.findViewById(R.id.detail_version_tv)).getText().toString());
        assertEquals("随时记下想法与待办，支持分类和提醒。",
                ((TextView) detail.findViewById(R.id.detail_description_tv)).getText().toString());
        ViewGroup shots = detail.findViewById(R.id.detail_screenshots_ll);
        assertEquals(2, shots.getChildCount());
        waitFor(() -> ((ImageView) shots.getChildAt(1)).getDrawable() != null);
        assertNotNull(((ImageView) shots.getChildAt(1)).getDrawable());
        shots.getChildAt(1).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) ((ViewGroup) preview.findViewById(262)).getChildAt(0)).getCurrentItem());
        preview.finish();

        int before = server.appStore.downloads("com.example.notes");
        detail.findViewById(R.id.detail_download_btn).performClick();
        DownloadInfo info = DownloadManager.getInstance().getDownloadList().get(0);
        waitFor(() -> info.getState() == DownloadInfo.STATUS_FINISHED);
        assertEquals(DownloadInfo.STATUS_FINISHED, info.getState());
        assertEquals(info.mFileSize, new File(info.mFilePath).length());
        assertEquals(before + 1, server.appStore.downloads("com.example.notes"));

        store.findViewById(R.id.topbar_right_download_btn).performClick();
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View root = tasks.getWindow().getDecorView();
        waitFor(() -> list(root) != null);
        assertTrue(rows(list(root)).contains("随手记事"));
    }

    @Test
    public void anAppKeyOpensItsDetailAndAnUnknownKeyShowsNothingFound() throws Exception {
        Activity main = host();
        FennezaManager.startAppDetail(main, "inst01", "9002");
        TrafficZoneAppDetailActivity known = Robolectric.buildActivity(TrafficZoneAppDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> known.findViewById(R.id.detail_name_tv) != null);
        assertEquals("每日单词", ((TextView) known.findViewById(R.id.detail_name_tv)).getText().toString());

        FennezaManager.startAppDetail(main, "inst01", "4242");
        TrafficZoneAppDetailActivity unknown = Robolectric.buildActivity(TrafficZoneAppDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> unknown.findViewById(R.id.empty_text_tv) != null);
        assertNotNull(unknown.findViewById(R.id.empty_text_tv));
        assertNull(unknown.findViewById(R.id.detail_name_tv));
    }

    @Test
    public void aStoreRequestTheServerRefusesReportsTheServersStatus() throws Exception {
        openStore();
        PacketBuffer request = new PacketBuffer();
        request.writeTaggedInt(13000, 1);
        NetworkException e = assertThrows(NetworkException.class, () -> NetworkClient.postToDefaultHost("/sdk/noSuchPath", request));
        assertEquals(404, e.getErrorCode());
    }

    /** A page's loader (StateFragment.requestLoad) asked twice while the store's queue is busy loads once. */
    @Test
    public void aLoadAskedForTwiceRunsOnce() throws Exception {
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            ImageTaskQueue.enqueue(() -> {
                try {
                    busy.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            });
        }
        AtomicInteger runs = new AtomicInteger();
        TaskHandler loader = new TaskHandler(new Callback() {
            public Object requestData(int requestCode, Condition condition, android.os.Handler handler) {
                return runs.incrementAndGet();
            }
            public void onStart(int requestCode) {}
            public void onProgress(int current, int max) {}
            public void onResult(int requestCode, Object result) {}
            public void onDestroy() {}
        });
        assertTrue(loader.start(1));
        loader.start(1);
        busy.countDown();
        waitFor(() -> runs.get() > 0 && loader.isIdle());
        Thread.sleep(200);
        assertEquals(1, runs.get());
    }

    /** Buried points recorded while an upload waits for its reply are sent with the next upload. */
    @Test
    public void buriedPointsRecordedDuringAnUploadAreSentLater() throws Exception {
        openStore();
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch reply = new CountDownLatch(1);
        com.sun.net.httpserver.HttpServer slow = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> {
            arrived.countDown();
            try {
                reply.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            byte[] ok = {0, 0, 0, 1, 0, 0, 0, 4, 0, 0, 0x07, (byte) 0xD0}; // tag 1, value 2000
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        slow.start();
        int port = NetworkClient.mobilePort;
        NetworkClient.mobilePort = slow.getAddress().getPort();
        try {
            ImageTaskQueue.start(StatisticsManager.getStatistics());
            assertTrue(arrived.await(5, TimeUnit.SECONDS));
            for (int i = 0; i < 3; i++) {
                StatisticsManager.recordSearch(0, "during" + i, 1);
            }
            reply.countDown();
            Thread.sleep(500); // the upload ends
        } finally {
            NetworkClient.mobilePort = port;
            slow.stop(0);
        }
        ImageTaskQueue.start(StatisticsManager.getStatistics());
        waitFor(() -> server.appStore.buried.toString().contains("during2"));
        String got = server.appStore.buried.toString();
        assertTrue(got, got.contains("during0") && got.contains("during1") && got.contains("during2"));
    }

    @Test
    public void theDetailShowsOnceAfterTheScreenIsRecreated() throws Exception {
        MainActivity store = openStore();
        ListView home = list(store.getWindow().getDecorView());
        home.performItemClick(null, rows(home).indexOf("文档扫描"), 0);
        ActivityController<AppDetailActivity> c = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(store).getNextStartedActivity()).setup();
        c.recreate();
        AppDetailActivity detail = c.get();
        waitFor(() -> detail.findViewById(R.id.detail_name_tv) != null
                && ((TextView) detail.findViewById(R.id.detail_name_tv)).length() > 0);
        assertEquals("文档扫描", ((TextView) detail.findViewById(R.id.detail_name_tv)).getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(259)).getChildCount());
    }

    @Test
    public void aLongPressOnATaskOffersToDeleteIt() throws Exception {
        MainActivity store = openStore();
        ListView home = list(store.getWindow().getDecorView());
        home.performItemClick(null, rows(home).indexOf("每日单词"), 0);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.findViewById(R.id.detail_download_btn) != null && ((TextView) detail.findViewById(R.id.detail_name_tv)).length() > 0);
        detail.findViewById(R.id.detail_download_btn).performClick();
        DownloadInfo info = DownloadManager.getInstance().getDownloadList().get(0);
        waitFor(() -> info.getState() == DownloadInfo.STATUS_FINISHED);

        store.findViewById(R.id.topbar_right_download_btn).performClick();
        TaskCenterActivity tasks = Robolectric.buildActivity(TaskCenterActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        waitFor(() -> list(tasks.getWindow().getDecorView()) != null);
        ListView l = list(tasks.getWindow().getDecorView());
        int pos = rows(l).indexOf("每日单词");
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(pos, null, l), pos, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_list_item_1_tv).performClick();
        assertEquals(8, info.getState());
    }
}
