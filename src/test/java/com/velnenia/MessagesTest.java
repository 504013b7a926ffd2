package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.NewMessageActivity;
import com.velnenia.activity.NewMessageSetActivity;
import com.velnenia.activity.PaymentActivity;
import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.activity.TransmitFloatActivity;
import com.cmcc.aoe.push.AOEService;
import com.velnenia.base.AppDataHolder;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UpdateManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.HomeApi;

public class MessagesTest extends AppTestBase {

    private static final String NUMBER = "13800000001";

    /** Logs in and opens the main screen, which authenticates at the message centre and pulls. */
    private NewMainActivity openMain() throws Exception {
        UpdateManager.getInstance().currentVersion = 40; // the latest version: no forced update closes screens
        LoginTest.login(NUMBER, "123456");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> stored().size() >= 3);
        return main;
    }

    private static List<PullPushData> stored() {
        FlowDao dao = ContactStoreFactory.create(RuntimeEnvironment.getApplication());
        List<PullPushData> list = dao.getPullPushMessages(NUMBER, false, 200);
        list.addAll(dao.getPullPushMessages("11111111111", false, 200));
        dao.close();
        return list;
    }

    @Test
    public void pulledMessagesAreListedAndOpeningOneMarksItRead() throws Exception {
        openMain();
        assertEquals(3, AppDataHolder.unreadCount);
        NewMessageActivity a = Robolectric.buildActivity(NewMessageActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_message);
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((PullPushData) list.getAdapter().getItem(i)).getTitle());
        }
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("系统公告", "余额提醒", "流量提醒")));
        int fee = titles.indexOf("余额提醒");
        View row = list.getChildAt(fee);
        assertEquals("您的余额不足60元", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        while (shadowOf(a).getNextStartedActivity() != null) {
            // screens the main screen opened (gift popup)
        }
        list.performItemClick(row, fee, fee);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>(); // the main screen behind may open its popup meanwhile
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(PaymentActivity.class.getName()));
        for (PullPushData m : stored()) {
            assertEquals(m.getMsgId() == 9002 ? "1" : "0", m.getReaded());
        }
    }

    @Test
    public void switchingFeeRemindersOffMakesTheServerLeaveThemOut() throws Exception {
        NewMainActivity main = openMain();
        NewMessageSetActivity set = Robolectric.buildActivity(NewMessageSetActivity.class).setup().get();
        set.findViewById(R.id.fee_state_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        set.findViewById(R.id.tv_commonback).performClick();
        // the app keeps the switch once the server accepted it
        waitFor(() -> !PreferenceUtils.getBoolean(set, "message_center", "fee_open_" + NUMBER, true));
        assertFalse(PreferenceUtils.getBoolean(set, "message_center", "fee_open_" + NUMBER, true));
        assertTrue(HomeApi.of(server.store).isSwitchedOff(NUMBER, "2"));
        assertFalse(HomeApi.of(server.store).isSwitchedOff(NUMBER, "3"));
        // a device without the stored messages pulls again: the fee reminder is left out
        FlowDao dao = ContactStoreFactory.create(set);
        for (PullPushData m : stored()) {
            dao.deletePullPushMessage(4, m.getMsgId());
        }
        dao.close();
        main.requestPullMessages();
        waitFor(() -> stored().size() == 2);
        assertEquals("[9001, 9003]", stored().stream().map(PullPushData::getMsgId).sorted().collect(Collectors.toList()).toString());
    }

    @Test
    public void thePushTokenReachesTheServerAndAPushedMessagesNotificationOpensItsTargetScreen() throws Exception {
        NewMainActivity main = openMain(); // uploads the token the push SDK handed the app
        waitFor(() -> HomeApi.of(server.store).pushToken(NUMBER) != null);
        assertEquals(PreferenceUtils.getString(main, "user", "token", "-"), HomeApi.of(server.store).pushToken(NUMBER));
        String push = "{\"mi\":9100,\"ai\":\"a9100\",\"mt\":\"1\",\"st\":\"1\",\"tt\":\"积分兑换\",\"dc\":\"积分可换话费\",\"tb\":\"20240101000000\","
                + "\"te\":\"20991231000000\",\"jt\":\"1\",\"ul\":\"" + ScoreQueryNewActivity.class.getName() + "\",\"nl\":\"0\"}";
        Intent host = new Intent().putExtra("data", URLEncoder.encode(push, "UTF-8").getBytes());
        Robolectric.buildService(AOEService.class, host).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        Notification n = nm.getAllNotifications().stream()
                .filter(x -> "积分兑换".equals(x.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertTrue(stored().stream().anyMatch(m -> m.getMsgId() == 9100));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        TransmitFloatActivity t = Robolectric.buildActivity(TransmitFloatActivity.class, tap).setup().get();
        List<String> started = new ArrayList<>(); // the main screen behind may open its popup meanwhile
        waitFor(() -> {
            for (Intent next; (next = shadowOf(t).getNextStartedActivity()) != null; ) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(ScoreQueryNewActivity.class.getName());
        });
        assertTrue(started.toString(), started.contains(ScoreQueryNewActivity.class.getName()));

        // a payload with a bare percent sign is dropped without stopping the push service
        Robolectric.buildService(AOEService.class, new Intent().putExtra("data", "100%".getBytes())).create().startCommand(0, 2);
    }
}
