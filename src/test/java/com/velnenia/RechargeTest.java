package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.PaymentActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import stubserver.PayApi;

public class RechargeTest extends AppTestBase {
    static final String N = "13800000001";

    private long balance() {
        return server.store.byNumber(N).balance;
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** Opens the recharge page and waits until it shows the server's balance. */
    private PaymentActivity open() throws Exception {
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        String shown = yuan(balance()) + "元";
        TextView b = p.findViewById(R.id.tv_balance);
        waitFor(() -> shown.equals(b.getText().toString()));
        assertEquals(shown, b.getText().toString());
        return p;
    }

    /** Taps "recharge" and checks the toast that follows. */
    private static void chargeShows(PaymentActivity p, String toast) throws Exception {
        ShadowToast.reset();
        p.findViewById(R.id.button_charge).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpCardRaisesTheBalanceOnceOnly() throws Exception {
        LoginTest.login(N, "123456");
        long before = balance();
        PaymentActivity p = open();
        p.findViewById(R.id.relativeLayout_mobile_card).performClick();
        ((EditText) p.findViewById(R.id.editText_card_no)).setText("1000200030004001");
        ((EditText) p.findViewById(R.id.editText_card_pwd)).setText("123456789012345678");
        chargeShows(p, "Recharged 50.00 yuan to " + N);
        assertEquals(before + 5000, balance());
        // the home screen then shows the raised balance (a second recharge page would close: forced update pending)
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TextView shown = main.findViewById(R.id.tv_name1);
        waitFor(() -> yuan(before + 5000).contentEquals(shown.getText()));
        assertEquals(yuan(before + 5000), shown.getText().toString());
        chargeShows(p, "this card has already been used");
        assertEquals(before + 5000, balance());
    }

    @Test
    public void bankCardRechargeOpensTheServersUnpaidOrderPage() throws Exception {
        LoginTest.login(N, "123456");
        long before = balance();
        PaymentActivity p = open();
        ((EditText) p.findViewById(R.id.editText_amount)).setText("100");
        p.findViewById(R.id.button_charge).performClick();
        String ask = "Recharge 100 yuan to " + N + " (Li Ming), pay 98.00 yuan?";
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ask.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_tv_stands)).getText()));
        UpdateDialog d = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(ask, ((TextView) d.findViewById(R.id.update_tv_stands)).getText().toString());
        d.findViewById(R.id.btn_update_now).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        List<PayApi.Order> orders = PayApi.of(server.store).orders(N);
        assertEquals(1, orders.size());
        PayApi.Order o = orders.get(0);
        assertEquals(server.url() + "PayPage.do?order=" + o.id, next.getStringExtra("url"));
        assertEquals(9800, o.pay);
        assertFalse(o.paid);
        assertEquals(before, balance());
    }

    @Test
    public void aNumberSeededToSubmitDirectlyGetsNoConfirmQuestion() throws Exception {
        LoginTest.login("13800000003", "112233");
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ((EditText) p.findViewById(R.id.editText_amount)).setText("100");
        p.findViewById(R.id.button_charge).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals(WebviewActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PayApi.of(server.store).orders("13800000003").size());
    }

    /** The refusal is shown within the tap itself, with no reply awaited. */
    private static void refusedAtOnce(PaymentActivity p, String toast) {
        ShadowToast.reset();
        p.findViewById(R.id.button_charge).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNumberOrAmountIsRefusedBeforeAnyRequest() throws Exception {
        LoginTest.login(N, "123456");
        PaymentActivity p = open();
        EditText phone = p.findViewById(R.id.et_phoneNum);
        phone.setText("");
        refusedAtOnce(p, "手机号码不能为空");
        phone.setText(N);
        ((EditText) p.findViewById(R.id.editText_amount)).setText("");
        refusedAtOnce(p, "请输入正确金额!");
        assertTrue(PayApi.of(server.store).orders(N).isEmpty());
    }
}
