package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.MsgSettingActivity;
import com.velnenia.activity.PaymentActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.FloatWindowManager;
import com.velnenia.service.FloatWindowService;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.FloatCircleView;
import com.velnenia.widget.FloatWindowSmall;
import com.velnenia.widget.FloatWindowView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import java.util.List;

import stubserver.ActiveApi;

public class FloatWindowTest extends AppTestBase {

    /** FloatWindowManager keeps the first test's WindowManager; each test runs in a new application. */
    @org.junit.Before
    public void forgetCachedWindowManager() throws Exception {
        java.lang.reflect.Field wm = FloatWindowManager.class.getDeclaredField("windowManager");
        wm.setAccessible(true);
        wm.set(null, null);
    }

    private static <T extends View> T window(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(FloatWindowManager.getWindowManager(RuntimeEnvironment.getApplication()));
        List<View> views = wm.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (type.isInstance(views.get(i))) {
                return type.cast(views.get(i));
            }
        }
        return null;
    }

    private static void touch(View v, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        FloatWindowView opened = window(FloatWindowView.class);
        if (opened != null && !opened.getAnimation().isInitialized()) {
            // Robolectric's animation runner would size a window's root view from its parent (a ViewRootImpl)
            opened.getAnimation().initialize(1, 1, 1, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the bubble onto the menu's call-fee icon and lets go, as a user opens the fee page. */
    private static FloatWindowView dragToFee() {
        FloatWindowSmall small = window(FloatWindowSmall.class);
        touch(small, MotionEvent.ACTION_DOWN, 0, 0);
        touch(small, MotionEvent.ACTION_MOVE, 300, 300);
        int statusBar = 300 - FloatWindowSmall.savedY;
        FloatCircleView menu = window(FloatCircleView.class);
        int w = small.getLayoutParams().width, h = small.getLayoutParams().height;
        int x = menu.getCallPayCenterX() - w / 2, y = menu.getCallPayCenterY() - h / 2 + statusBar;
        touch(small, MotionEvent.ACTION_MOVE, x, y);
        touch(small, MotionEvent.ACTION_UP, x, y);
        return window(FloatWindowView.class);
    }

    @Test
    public void switchedOnTheWindowShowsTheFeeFromTheServerAndFollowsTheAccount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        LoginTest.login("13800000001", "123456");
        PreferenceUtils.putInt(app, "HeartBeat", "UploadTime1", 0);
        ShadowSystemClock.advanceBy(Duration.ofHours(25)); // the test clock starts at 1970-01-01 00:00
        MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        settings.findViewById(R.id.img_xuanfuchuang).performClick();
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitFor(FloatWindowManager::isSmallWindowShown);

        FloatWindowView fee = dragToFee();
        TextView left = fee.findViewById(R.id.small_fee);
        waitFor(() -> "¥56.20".contentEquals(left.getText()));
        assertEquals("¥56.20", left.getText().toString());
        ActiveApi active = ActiveApi.of(server.store);
        waitFor(() -> active.reports("13800000001") == 1 && active.heartBeats("13800000001") == 1);
        assertEquals(1, active.reports("13800000001"));
        assertEquals(1, active.heartBeats("13800000001"));

        server.store.byNumber("13800000001").balance = 10000;
        fee.findViewById(R.id.big_window_layout).performClick();
        waitFor(FloatWindowManager::isSmallWindowShown);
        FloatWindowView reopened = dragToFee();
        TextView again = reopened.findViewById(R.id.small_fee);
        waitFor(() -> "¥100.00".contentEquals(again.getText()));
        assertEquals("¥100.00", again.getText().toString());

        reopened.findViewById(R.id.lv_goto_charge).performClick();
        Intent transmit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TransmitFloatActivity t = Robolectric.buildActivity(TransmitFloatActivity.class, transmit).setup().get();
        assertEquals(PaymentActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.img_xuanfuchuang).performClick();
        waitFor(() -> !FloatWindowManager.isAnyWindowShown());
        assertTrue(!FloatWindowManager.isSmallWindowShown() && window(FloatWindowView.class) == null);
        service.destroy();
    }

    @Test
    public void aStraightSidewaysDragMovesTheBubble() throws Exception {
        LoginTest.login("13800000001", "123456");
        MsgSettingActivity settings = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        settings.findViewById(R.id.img_xuanfuchuang).performClick();
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        waitFor(FloatWindowManager::isSmallWindowShown);

        FloatWindowSmall small = window(FloatWindowSmall.class);
        touch(small, MotionEvent.ACTION_DOWN, 0, 0);
        touch(small, MotionEvent.ACTION_MOVE, 300, 0);
        assertEquals(300, ((android.view.WindowManager.LayoutParams) small.getLayoutParams()).x);
        assertTrue(window(FloatCircleView.class) != null);
        touch(small, MotionEvent.ACTION_UP, 300, 0);
        settings.findViewById(R.id.img_xuanfuchuang).performClick();
        waitFor(() -> !FloatWindowManager.isAnyWindowShown());
        service.destroy();
    }
}
