package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.BusinessEnsureActivity;
import com.velnenia.activity.BusinessSuccessActivity;
import com.velnenia.activity.BusinesshandingActivity;
import com.velnenia.activity.Choice4gActivity;
import com.velnenia.activity.IntroduceBusinessActivity;
import com.velnenia.activity.MoreActivities;
import com.velnenia.activity.MyBusinessActivity;
import com.velnenia.activity.OrderActivity;
import com.velnenia.model.OrderedService.OrderedServiceItem;
import com.velnenia.utils.ConfirmDialog2;
import com.velnenia.utils.PackageSuccessDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BusinessApi;

public class BusinessTest extends AppTestBase {

    private List<String> serverOrders(String number) {
        List<String> ids = new ArrayList<>();
        for (BusinessApi.Ordered o : BusinessApi.of(server.store).ordered(number)) {
            ids.add(o.shortid);
        }
        return ids;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The names MyBusinessActivity lists once its OpOrderList.do reply is shown. */
    private static List<String> listed(MyBusinessActivity b) throws InterruptedException {
        ListView list = b.findViewById(R.id.ordered_listview);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((OrderedServiceItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void orderingATierShowsSuccessAndMyBusinessListsIt() throws Exception {
        LoginTest.login("13800000002", "654321");
        OrderActivity order = open(OrderActivity.class, new Intent(app(), OrderActivity.class)
                .putExtra("categoryid", "1001").putExtra("marketid", "6010020140101001"));
        GridView grid = order.findViewById(R.id.choose_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, grid.getChildCount());
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        order.findViewById(R.id.btn_banli_do).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View ensure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("30元300M", ((TextView) ensure.findViewById(R.id.ensure_yewu_danci_content)).getText().toString());
        ensure.findViewById(R.id.ensure_bu).performClick();
        waitFor(order::isFinishing);
        assertTrue(serverOrders("13800000002").contains("70100004"));

        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(BusinessSuccessActivity.class.getName(), next.getComponent().getClassName());
        BusinessSuccessActivity success = open(BusinessSuccessActivity.class, next);
        success.findViewById(com.fenneza.appstore.sdk.R.id.button2).performClick();
        Intent mine = shadowOf(success).getNextStartedActivity();
        assertEquals(MyBusinessActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(listed(open(MyBusinessActivity.class, mine)).contains("GPRS 30元套餐"));
    }

    @Test
    public void unsubscribingRemovesTheServiceOnTheServerAndFromTheList() throws Exception {
        LoginTest.login("13800000002", "654321");
        MyBusinessActivity b = open(MyBusinessActivity.class,
                new Intent(app(), MyBusinessActivity.class).putExtra("type", "2"));
        assertEquals(1, listed(b).size());
        ListView list = b.findViewById(R.id.ordered_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_tuiding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> "退订成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 0);
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(serverOrders("13800000002").isEmpty());
    }

    @Test
    public void orderingAHeldProductShowsTheServersRefusal() throws Exception {
        LoginTest.login("13800000001", "123456");
        int before = serverOrders("13800000001").size();
        Intent i = new Intent(app(), BusinessEnsureActivity.class)
                .putExtra("marketid", "8010020140101102").putExtra("productshortid", "70500001");
        BusinessEnsureActivity ensure = open(BusinessEnsureActivity.class, i);
        TextView title = ensure.findViewById(R.id.ensure_yewu_title_content);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("来电显示", title.getText().toString());
        ensure.findViewById(R.id.ensure_bu).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("you already have 来电显示", ShadowToast.getTextOfLatestToast());
        assertEquals(before, serverOrders("13800000001").size());
    }

    @Test
    public void a4gPlanBuiltInChoice4gIsCheckedAndOrdered() throws Exception {
        LoginTest.login("13800000001", "123456");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.requestFreePackage();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(Choice4gActivity.class.getName(), next.getComponent().getClassName());
        Choice4gActivity c = open(Choice4gActivity.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView voice = c.findViewById(R.id.choose_gridview1);
        GridView data = c.findViewById(R.id.choose_gridview2);
        voice.performItemClick(voice.getChildAt(2), 2, 2);
        data.performItemClick(data.getChildAt(0), 0, 0);
        assertEquals("48", ((TextView) c.findViewById(R.id.tv_fee_tongji)).getText().toString());
        c.findViewById(R.id.btn_banli_do).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PackageSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PackageSuccessDialog);
        List<String> next4g = new ArrayList<>();
        for (BusinessApi.Ordered o : BusinessApi.of(server.store).ordered("13800000001")) {
            if (o.begintime.compareTo(java.time.LocalDate.now().toString()) > 0) {
                next4g.add(o.shortid);
            }
        }
        assertEquals(List.of("4G103", "4G201"), next4g);
    }

    @Test
    public void aColourPackTappedOffAndOnIsOrderedBesideTheChosenVoicePlan() throws Exception {
        LoginTest.login("13800000001", "123456");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.requestFreePackage();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Choice4gActivity c = open(Choice4gActivity.class, shadowOf(hub).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridView voice = c.findViewById(R.id.choose_gridview1);
        GridView data = c.findViewById(R.id.choose_gridview2);
        GridView colour = c.findViewById(R.id.choose_gridview4);
        voice.performItemClick(voice.getChildAt(2), 2, 2);
        data.performItemClick(data.getChildAt(0), 0, 0);
        for (int tap = 0; tap < 3; tap++) { // on, off, on again
            colour.performItemClick(colour.getChildAt(0), 0, 0);
        }
        c.findViewById(R.id.btn_banli_do).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog2); // the server's check accepts the plan
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right2).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PackageSuccessDialog);
        List<String> next4g = new ArrayList<>();
        for (BusinessApi.Ordered o : BusinessApi.of(server.store).ordered("13800000001")) {
            if (o.begintime.compareTo(java.time.LocalDate.now().toString()) > 0) {
                next4g.add(o.shortid);
            }
        }
        assertEquals(List.of("4G103", "4G201", "4G401"), next4g);
    }

    @Test
    public void theIntroductionsFeeTabShowsTheFeeAndItsBusinessTabTheDescription() throws Exception {
        LoginTest.login("13800000002", "654321");
        OrderActivity order = open(OrderActivity.class, new Intent(app(), OrderActivity.class)
                .putExtra("categoryid", "1001").putExtra("marketid", "6010020140101001"));
        GridView grid = order.findViewById(R.id.choose_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        order.findViewById(R.id.linear_order_layout_2).performClick();
        IntroduceBusinessActivity intro = open(IntroduceBusinessActivity.class, shadowOf(order).getNextStartedActivity());
        TextView text = intro.findViewById(R.id.tv_describe);
        intro.findViewById(R.id.tv_cost_intro).performClick();
        assertEquals("5元至30元/月", text.getText().toString());
        intro.findViewById(R.id.tv_business_intro).performClick();
        assertEquals("包月套餐内流量本地使用，超出部分按标准资费计。", text.getText().toString());
    }

    @Test
    public void theAToZListShowsItsLetterHeaders() throws Exception {
        LoginTest.login("13800000001", "123456");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.findViewById(R.id.more).performClick();
        MoreActivities more = open(MoreActivities.class, shadowOf(hub).getNextStartedActivity());
        ListView list = more.findViewById(R.id.atys);
        waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.header_parent).getVisibility());
        assertEquals("C", ((TextView) row.findViewById(R.id.header_text)).getText().toString());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
