package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.ChargeRecordActivity;
import com.velnenia.activity.FlowPackageQueryActivity;
import com.velnenia.activity.MyWalletActivity;
import com.velnenia.activity.PaymentResultActivity;
import com.velnenia.activity.QueryAccountBillActivity;
import com.velnenia.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.YearMonth;

import stubserver.BillApi;

public class BillsTest extends AppTestBase {
    static final String N = "13800000001";

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void billShowsThisMonthSoFarAndAnEarlierMonth() throws Exception {
        LoginTest.login(N, "123456");
        BillApi bills = BillApi.of(server.store);
        bills.charge(N, "Roaming", 500);
        QueryAccountBillActivity a = Robolectric.buildActivity(QueryAccountBillActivity.class).setup().get();
        TextView total = a.findViewById(R.id.tv_total);
        waitFor(() -> total.getText().length() > 0);
        assertEquals(BigDecimal.valueOf(bills.billSoFar(N), 2).toPlainString(), total.getText().toString());
        assertEquals("66.40元", text(a.getWindow().getDecorView(), R.id.tv_personal));
        assertEquals(server.store.byNumber(N).plan, text(a.getWindow().getDecorView(), R.id.tv_bill_content));
        ExpandableListView list = a.findViewById(R.id.elv_bill);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());

        TextView lastMonth = a.findViewById(R.id.btn_1);
        assertEquals(YearMonth.now().minusMonths(1).getMonthValue(), Integer.parseInt(lastMonth.getText().toString().replace("月", "")));
        lastMonth.performClick();
        waitFor(() -> "71.80".contentEquals(total.getText()));
        assertEquals("71.80", total.getText().toString());
        assertEquals("61.80元", text(a.getWindow().getDecorView(), R.id.tv_personal));
        assertEquals("10.00元", text(a.getWindow().getDecorView(), R.id.tv_other));
        assertEquals("18.00元", text(a.getWindow().getDecorView(), R.id.tv_family));
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void aMonthTheServerHasNoBillForShowsTheFailureAndHidesTheBill() throws Exception {
        LoginTest.login("13800000002", "654321");
        QueryAccountBillActivity a = Robolectric.buildActivity(QueryAccountBillActivity.class).setup().get();
        View bill = a.findViewById(R.id.bill_layout);
        waitFor(() -> bill.getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        a.findViewById(R.id.btn_2).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂时查询不到该月账单。", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, bill.getVisibility());
    }

    @Test
    public void packageQueryShowsTheAllowanceLeft() throws Exception {
        LoginTest.login(N, "123456");
        FlowPackageQueryActivity q = Robolectric.buildActivity(FlowPackageQueryActivity.class).setup().get();
        ListView list = q.findViewById(R.id.yuyin_listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View voice = list.getAdapter().getView(0, null, list);
        assertEquals("Voice", text(voice, R.id.tv_name));
        assertEquals("368", text(voice, R.id.tv_amount));
        assertEquals("500", text(voice, R.id.tv_total));
    }

    private long recordsIn(YearMonth m) {
        return BillApi.of(server.store).records(N).stream()
                .filter(r -> ((String) r.get("date")).startsWith(m.toString())).count();
    }

    @Test
    public void paymentResultLeadsToTheRechargeRecordsPerMonthTab() throws Exception {
        LoginTest.login(N, "123456");
        BillApi.of(server.store).addRecharge(N, 2000, "Bank card");
        PaymentResultActivity paid = Robolectric.buildActivity(PaymentResultActivity.class).setup().get();
        paid.findViewById(R.id.relativeLayout_view_charge_history).performClick();
        Intent history = shadowOf(paid).getNextStartedActivity();
        assertEquals(ChargeRecordActivity.class.getName(), history.getComponent().getClassName());
        ChargeRecordActivity c = Robolectric.buildActivity(ChargeRecordActivity.class, history).setup().get();
        ListView list = c.findViewById(R.id.listview_charge_record);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(recordsIn(YearMonth.now()), list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("20.00元", text(newest, R.id.textView_amount));
        assertEquals("Bank card", text(newest, R.id.textView_type));

        YearMonth before = YearMonth.now().minusMonths(2);
        TextView tab = c.findViewById(R.id.btn_2_charge_record);
        assertEquals(String.format("%02d月", before.getMonthValue()), tab.getText().toString());
        tab.performClick();
        assertEquals(recordsIn(before), list.getAdapter().getCount());
    }

    /** Taps a wallet link and returns the web page it opens. */
    private static String walletLink(MyWalletActivity w, int row) throws InterruptedException {
        w.findViewById(row).performClick();
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        Intent page = shadowOf(w).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("title") + " " + page.getStringExtra("url");
    }

    @Test
    public void walletLinksOpenTheTicketAndFlowWalletPages() throws Exception {
        LoginTest.login(N, "123456");
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals("我的财富", text(w.getWindow().getDecorView(), R.id.tv_commontitle));
        String page = server.url() + "sjyyt/chongdingxiang/index.html?";
        assertTrue(walletLink(w, R.id.electronic_ticket).startsWith("我的电子券 " + page + "v=9&pid=4&cf=1001&session="));
        assertTrue(walletLink(w, R.id.flow_wallet).startsWith("流量钱包 " + page + "v=7&pid=4&cf=1001&session="));
    }
}
