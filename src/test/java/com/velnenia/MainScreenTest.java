package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.businesshall.R;
import com.google.gson.Gson;
import com.velnenia.activity.HalfSizeActivity;
import com.velnenia.activity.MyFlowActivity;
import com.velnenia.activity.MyInfoActivity;
import com.velnenia.activity.PaymentActivity;
import com.velnenia.activity.ShakeActivity;
import com.velnenia.activity.SimCardActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.adapter.HuodongListAdapter;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class MainScreenTest extends AppTestBase {

    private NewMainActivity main;

    private void open() throws Exception {
        LoginTest.login("13800000001", "123456");
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TextView star = main.findViewById(R.id.tv_mystar);
        waitFor(() -> star.getText().length() > 0);
    }

    /** The next screen the main screen starts, once its reply is in; the gift pop-up (it opens whenever its image has loaded) is passed over. */
    static Intent next(android.app.Activity main) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                found[0] = HalfSizeActivity.class.getName().equals(i.getComponent().getClassName()) ? null : i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The tile that shows the text (the parent of its label), searched in the view tree. */
    static View tileWithText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tileWithText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger press and release, as the home tiles listen for touches. */
    static void tap(View v) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> false);
    }

    @Test
    public void fourTabsSwitchAndTheMeTabShowsTheAccount() throws Exception {
        open();
        LinearLayout tabs = main.findViewById(R.id.ll_tabs);
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        assertEquals(4, tabs.getChildCount());
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals("13800000001", ((TextView) main.findViewById(R.id.login_num)).getText().toString());
        assertEquals("三星", ((TextView) main.findViewById(R.id.tv_mystar)).getText().toString());
    }

    @Test
    public void theProfileFromTheLoginRowShowsTheStarLevel() throws Exception {
        open();
        main.findViewById(R.id.item_login).performClick();
        Intent next = next(main);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, next).setup().get();
        assertEquals("三星", ((TextView) info.findViewById(R.id.tv_mystar)).getText().toString());
    }

    @Test
    public void theGiftPopsUpOnceItsImageHasLoaded() throws Exception {
        // The gift's reply waits until the main screen is up: Robolectric runs the replies that are in before the
        // screen's first layout creates the home fragment, and the app drops a gift that comes before the fragment.
        CountDownLatch up = new CountDownLatch(1);
        StubServer.Endpoint[] gift0 = new StubServer.Endpoint[1];
        gift0[0] = server.on("OpHomePageGift.do", r -> up.await(10, TimeUnit.SECONDS) ? gift0[0].handle(r) : null);
        LoginTest.login("13800000001", "123456");
        main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        up.countDown();
        // The app retries every 500 ms until the image (loaded in real time) is in; the clock keeps pace with real
        // time, as each retry also starts another wobble of the gift icon.
        Intent gift = null;
        for (int i = 0; i < 60 && gift == null; i++) {
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                gift = HalfSizeActivity.class.getName().equals(next.getComponent().getClassName()) ? next : gift;
            }
        }
        assertNotNull(gift);
        Robolectric.buildActivity(HalfSizeActivity.class, gift).setup();
    }

    @Test
    public void theReadEntranceOpensTheBookStoreWithTheServersToken() throws Exception {
        open();
        tap(tileWithText(main.getWindow().getDecorView(), "和阅读"));
        Intent web = next(main);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        String token = web.getStringExtra("tokenid");
        assertEquals(20, token.length());
        assertEquals(server.url() + "sjyyt/chongdingxiang/index.html?v=22&vt=3&cm=S571003V&tokenid=" + token,
                web.getStringExtra("url"));
    }

    @Test
    public void homeEntrancesOpenScreensAndPages() throws Exception {
        open();
        View root = main.getWindow().getDecorView();
        tap(tileWithText(root, "充值交费"));
        Intent next = next(main);
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        View web = tileWithText(root, "优惠活动");
        assertNotNull(web);
        tap(web);
        next = next(main);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("sjyyt/chongdingxiang/inside.html"));
    }

    @Test
    public void meTabRowsOpenSimBackupTheMailboxAndPackageSettings() throws Exception {
        open();
        main.findViewById(R.id.item_sim).performClick();
        assertEquals(SimCardActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.mailbox).performClick();
        Intent next = next(main); // after the auth reply
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("139mail"));
        main.findViewById(R.id.item_taocan_set).performClick();
        assertTrue(next(main).getStringExtra("url").contains("inside.html?v=3&type=mobile"));
    }

    @Test
    public void theMyDataTileOpensMyData() throws Exception {
        open();
        tap(tileWithText(main.getWindow().getDecorView(), "我的流量"));
        Intent next = next(main);
        assertEquals(MyFlowActivity.class.getName(), next.getComponent().getClassName());
        MyFlowActivity a = Robolectric.buildActivity(MyFlowActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.day_listview).getVisibility());
    }

    @Test
    public void aLateActivityPictureStaysOffARowReusedForAnotherActivity() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        byte[] png = new java.net.URL(server.url() + "img/act_4g.png").openStream().readAllBytes();
        server.on("late.png", r -> held.await(10, TimeUnit.SECONDS) ? png : null);
        String lateUrl = server.url() + "late.png", nowUrl = server.url() + "img/act_recharge.png";
        for (int i = 0; i < 300 && ImageLoader.getInstance().loadBitmap(nowUrl, null, 2) == null; i++) {
            Thread.sleep(20); // the second activity's picture is already in memory
        }
        List<NewHuoDongList.NewHuoDongListItem> items = new ArrayList<>();
        for (String url : new String[] {lateUrl, nowUrl}) {
            items.add(new Gson().fromJson("{\"showpicture\":\"" + url + "\"}", NewHuoDongList.NewHuoDongListItem.class));
        }
        HuodongListAdapter adapter = new HuodongListAdapter(RuntimeEnvironment.getApplication(), items);
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null); // scrolled: the row now shows the second activity
        ImageView picture = row.findViewById(R.id.iv_huodong_picture);
        Bitmap now = ((BitmapDrawable) picture.getBackground()).getBitmap();
        boolean[] late = new boolean[1];
        ImageLoader.getInstance().loadBitmap(lateUrl, (u, b) -> late[0] = true, 2);
        held.countDown();
        waitFor(() -> late[0]);
        assertSame(now, ((BitmapDrawable) picture.getBackground()).getBitmap());
    }

    @Test
    public void theShakeScreenClosedRightAfterAShakeStopsListeningToTheSensor() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class).setup();
        for (float x : new float[] {0, 1000}) { // a still reading, then a jolt 100 ms later
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
            Thread.sleep(100); // the detector times readings by the wall clock
        }
        assertTrue(shadowOf(sensors).getListeners().isEmpty()); // shaken: it rests for two seconds
        ((ViewGroup) shake.get().findViewById(R.id.shake_title_bar)).getChildAt(0).performClick(); // back
        shake.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
