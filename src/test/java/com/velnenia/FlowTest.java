package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.TrafficStats;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.flow.activity.FlowMainActivity;
import com.chinamobile.flow.activity.FlowOrderActivity;
import com.chinamobile.flow.activity.FlowStatMonthActivity;
import com.example.businesshall.R;
import com.velnenia.activity.BusinesshandingActivity;
import com.velnenia.activity.FlowDetailActivity;
import com.velnenia.activity.MouthFlowDetailActivity;
import com.velnenia.activity.MyFlowActivity;
import com.velnenia.service.LocalFlowService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.FlowApi;

public class FlowTest extends AppTestBase {
    private static final String NUM = "13800000001";

    /** Per-uid traffic counters of the device (Robolectric reports none). */
    @Implements(TrafficStats.class)
    public static class Counters {
        @Implementation
        protected static long getUidRxBytes(int uid) {
            return uid == 10777 ? 3_000_000 : -1;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return uid == 10777 ? 145_728 : -1;
        }
    }

    /** MyFlowActivity as FlowMainActivity opens it (day tab), once the three replies are in. */
    private MyFlowActivity openMyFlow() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyFlowActivity.class)
                .putExtra("goHome", true).putExtra("bag", "false").putExtra("app", "false").putExtra("day", "true");
        MyFlowActivity a = Robolectric.buildActivity(MyFlowActivity.class, i).setup().get();
        ListView days = a.findViewById(R.id.day_listview);
        TextView used = a.findViewById(R.id.have_used_flow_2);
        waitFor(() -> days.getAdapter() != null && used.getText().length() > 0);
        return a;
    }

    private static String text(MyFlowActivity a, int whole, int fraction) {
        return ((TextView) a.findViewById(whole)).getText() + "" + ((TextView) a.findViewById(fraction)).getText();
    }

    private static String mb(long kb) {
        return String.format(Locale.US, "%.1fM", kb / 1024.0);
    }

    @Test
    public void myFlowShowsUsedAndLeftAndTheDailyListOpensADay() throws Exception {
        LoginTest.login(NUM, "123456");
        MyFlowActivity a = openMyFlow();
        FlowApi f = FlowApi.of(server.store);
        long used = f.used(NUM);
        assertEquals(mb(f.allowance(NUM, 0) - used), text(a, R.id.have_used_flow, R.id.tv_remain_count_float));
        assertEquals(mb(used + 40960), text(a, R.id.have_used_flow_2, R.id.tv_remain_count));

        ListView days = a.findViewById(R.id.day_listview);
        assertEquals(10, days.getAdapter().getCount());
        days.performItemClick(days.getAdapter().getView(1, null, days), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), next.getComponent().getClassName());
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86_400_000L));
        assertEquals(yesterday, next.getStringExtra("date"));
        FlowDetailActivity d = Robolectric.buildActivity(FlowDetailActivity.class, next).setup().get();
        assertEquals(yesterday.substring(0, 4) + "年" + yesterday.substring(4, 6) + "月" + yesterday.substring(6) + "日共产生移动网络流量详情如下",
                ((TextView) d.findViewById(R.id.textView_flow_date)).getText().toString());
    }

    @Test
    @Config(shadows = Counters.class)
    public void trafficRecordedByTheServiceShowsInTheMonthList() throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example.video";
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.uid = 10777;
        p.applicationInfo.nonLocalizedLabel = "Video Player";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        pm.setApplicationIcon(p.packageName, new ColorDrawable());
        Robolectric.buildService(LocalFlowService.class).create();
        waitFor(() -> false);

        MouthFlowDetailActivity m = Robolectric.buildActivity(MouthFlowDetailActivity.class).setup().get();
        ListView list = m.findViewById(R.id.day_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Video Player", ((TextView) row.findViewById(R.id.textView_app_name)).getText().toString());
        assertEquals(2, list.getAdapter().getCount()); // the app and the hotspot entry
    }

    @Test
    public void orderingADataBagRaisesTheNextGprsReply() throws Exception {
        LoginTest.login(NUM, "123456");
        FlowApi f = FlowApi.of(server.store);
        long before = f.allowance(NUM, 0);
        FlowOrderActivity o = Robolectric.buildActivity(FlowOrderActivity.class).setup().get();
        GridView bags = o.findViewById(R.id.flowaddgrid);
        waitFor(() -> bags.getAdapter() != null);
        bags.getAdapter().getView(0, null, bags).performClick();
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 102400, f.allowance(NUM, 0));

        MyFlowActivity a = openMyFlow();
        assertEquals(mb(before + 102400 - f.used(NUM)), text(a, R.id.have_used_flow, R.id.tv_remain_count_float));
    }

    @Test
    public void theFlowZoneSwitchesTabsAndOpensMyDataOrderAndStatisticsByTouch() throws Exception {
        LoginTest.login(NUM, "123456");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.findViewById(R.id.flux).performClick();
        FlowMainActivity zone = Robolectric.buildActivity(FlowMainActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView used = zone.findViewById(R.id.usedFlowData);
        waitFor(() -> used.getText().length() > 0);
        zone.findViewById(R.id.randomtab).performClick();
        assertTrue(zone.findViewById(R.id.randomtab).isSelected());
        zone.findViewById(R.id.tabChange).performClick();
        assertTrue(zone.findViewById(R.id.commontab).isSelected());

        zone.findViewById(R.id.infoLayout).performClick();
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(MyFlowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("day"));
        zone.findViewById(R.id.orderLayout).performClick();
        assertEquals(FlowOrderActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
        zone.findViewById(R.id.statLayout).performClick();
        assertEquals(FlowStatMonthActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }

    /** A GPRS reply that carries no isClose flag and ends with a line break keeps its figures. */
    @Test
    public void aGprsReplyEndingInALineBreakKeepsItsFigures() throws Exception {
        com.velnenia.model.Gprs g = new com.velnenia.model.parser.GprsParse()
                .parseJSON("{\"result\":0,\"total\":1024.0,\"current\":300.0}\n");
        assertEquals(1024.0f, g.getTotal(), 0f);
        assertEquals(300.0f, g.getCurrent(), 0f);
    }
}
