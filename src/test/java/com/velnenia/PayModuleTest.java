package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity;
import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velnenia.activity.PaymentActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_AddBankCard;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_BankPayNew;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_MessageCheck;
import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_mainactivity;
import cn.zj.pay.chinamobile.com.wxapi.WXPayEntryActivity;
import stubserver.PayApi;
import stubserver.PayModuleApi;

/** The unified-payment module against the replacement pay server (PayModuleApi). */
public class PayModuleTest extends AppTestBase {
    static final String N = "13800000002";

    @After
    public void noWeChat() {
        WXAPIFactory.installed = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** A bank recharge of 100 yuan on the recharge screen: the server's hand-off opens the channel list. */
    private ZJ_CHINAMOBILE_PAY_mainactivity channels() throws Exception {
        LoginTest.login(N, "654321");
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ((EditText) p.findViewById(R.id.editText_amount)).setText("100");
        p.findViewById(R.id.button_charge).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now).performClick();
        ZJ_CHINAMOBILE_PAY_mainactivity pay = next(p, ZJ_CHINAMOBILE_PAY_mainactivity.class);
        ListView list = pay.findViewById(R.id.zjchinamobilepay_appnew_listview);
        waitFor(() -> list.getAdapter() != null);
        return pay;
    }

    @Test
    public void theRechargeHandOffListsTheServersChannels() throws Exception {
        ZJ_CHINAMOBILE_PAY_mainactivity pay = channels();
        ListView list = pay.findViewById(R.id.zjchinamobilepay_appnew_listview);
        String[] names = pay.getResources().getStringArray(R.array.zjchinamobilepay_function_desc);
        // the seed's channels AP^WX^MO^10: Alipay, WeChat, CMPay, bank card
        assertEquals(4, list.getAdapter().getCount());
        int[] kinds = {0, 1, 2, 3};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(names[kinds[i]], ((java.util.Map<?, ?>) list.getAdapter().getItem(i)).get("zjchinamobilepay_textview_01"));
        }
        assertEquals("100.00", ((TextView) pay.findViewById(R.id.zjchinamobilepay_appnew_chongzhijine_textview)).getText().toString());
        assertEquals("98.00", ((TextView) pay.findViewById(R.id.zjchinamobilepay_appnew_zhifujine_text)).getText().toString());
    }

    @Test
    public void aWeChatOrderEndsUnpaid() throws Exception {
        WXAPIFactory.installed = true;
        ZJ_CHINAMOBILE_PAY_mainactivity pay = channels();
        ListView list = pay.findViewById(R.id.zjchinamobilepay_appnew_listview);
        list.performItemClick(null, 1, 1); // WeChat
        pay.findViewById(R.id.zjchinamobilepay_appnew_button).performClick();
        PayApi.Order o = PayApi.of(server.store).orders(N).get(0);
        waitFor(() -> "WX".equals(PayModuleApi.of(server.store).payments(o.id).get(0).bankCode));
        List<PayModuleApi.Payment> seqs = PayModuleApi.of(server.store).payments(o.id);
        assertEquals(1, seqs.size());
        assertEquals("WX", seqs.get(0).bankCode);
        assertFalse(o.paid);
        assertEquals(300, server.store.byNumber(N).balance);
        // WeChat hands its result back by intent: the pay result screen reports it and closes
        Intent back = new Intent(pay, WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
        waitFor(result::isFinishing);
        assertTrue(result.isFinishing());
        assertFalse(o.paid);
        assertEquals("1", PayModuleApi.of(server.store).payments(o.id).get(0).reportedStatus); // reported as not paid
    }

    @Test
    public void aFailedAlipayPaymentIsReportedAsFailed() throws Exception {
        ZJ_CHINAMOBILE_PAY_mainactivity pay = channels();
        ((ListView) pay.findViewById(R.id.zjchinamobilepay_appnew_listview)).performItemClick(null, 0, 0); // Alipay
        pay.findViewById(R.id.zjchinamobilepay_appnew_button).performClick();
        // the Alipay stand-in answers 4000 (not paid); the user cancelled nothing
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title);
        assertEquals("支付失败", title.getText().toString());
        assertFalse(PayApi.of(server.store).orders(N).get(0).paid);
    }

    @Test
    public void aNewBankCardPaymentWithItsSmsCodeEndsUnpaid() throws Exception {
        ZJ_CHINAMOBILE_PAY_mainactivity pay = channels();
        ((ListView) pay.findViewById(R.id.zjchinamobilepay_appnew_listview)).performItemClick(null, 3, 3); // bank card
        pay.findViewById(R.id.zjchinamobilepay_appnew_button).performClick();
        ZJ_CHINAMOBILE_PAY_AddBankCard add = next(pay, ZJ_CHINAMOBILE_PAY_AddBankCard.class); // none bound yet
        ((EditText) add.findViewById(R.id.zjchinamobilepay_addcard_name)).setText("Wang Fang");
        ((EditText) add.findViewById(R.id.zjchinamobilepay_addcard_cardid)).setText("330203199001011234");
        ((EditText) add.findViewById(R.id.zjchinamobilepay_bank_edit)).setText("6222021202000012345");
        ((EditText) add.findViewById(R.id.zjchinamobilepay_addcard_phone)).setText(N);
        add.findViewById(R.id.zjchinamobilepay_addcard_next).performClick();
        ZJ_CHINAMOBILE_PAY_MessageCheck check = next(add, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
        Thread.sleep(600); // the screens ignore a second tap within 500 ms
        check.findViewById(R.id.zjchinamobilepay_bt_msg).performClick();
        waitFor(() -> PayModuleApi.of(server.store).smsCode(N) != null);
        Thread.sleep(600);
        ((EditText) check.findViewById(R.id.zjchinamobilepay_et_msg)).setText(PayModuleApi.of(server.store).smsCode(N));
        check.findViewById(R.id.zjchinamobilepay_pay_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title);
        assertEquals("银行未确认扣款，订单未支付", title.getText().toString());
        assertFalse(PayApi.of(server.store).orders(N).get(0).paid);
        assertEquals(300, server.store.byNumber(N).balance);
    }

    @Test
    public void quickPayWithTheSignedCardEndsUnpaid() throws Exception {
        signed(); // the signed card is bound for quick pay
        ZJ_CHINAMOBILE_PAY_mainactivity pay = channels();
        ((ListView) pay.findViewById(R.id.zjchinamobilepay_appnew_listview)).performItemClick(null, 3, 3); // bank card
        pay.findViewById(R.id.zjchinamobilepay_appnew_button).performClick();
        ZJ_CHINAMOBILE_PAY_BankPayNew cards = next(pay, ZJ_CHINAMOBILE_PAY_BankPayNew.class);
        cards.findViewById(R.id.zjchinamobilepay_yinlianpay_button2).performClick(); // the first card
        ZJ_CHINAMOBILE_PAY_MessageCheck check = next(cards, ZJ_CHINAMOBILE_PAY_MessageCheck.class);
        waitFor(() -> PayModuleApi.of(server.store).smsCode(N) != null);
        Thread.sleep(600);
        ((EditText) check.findViewById(R.id.zjchinamobilepay_et_msg)).setText(PayModuleApi.of(server.store).smsCode(N));
        check.findViewById(R.id.zjchinamobilepay_pay_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title) != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilepay_alert_title);
        assertEquals("银行未确认扣款，订单未支付", title.getText().toString());
        assertFalse(PayApi.of(server.store).orders(N).get(0).paid);
    }

    /** The auto top-up home, as the home screen's 充值宝 node opens it (requestPayment). */
    private ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity cardForm() throws Exception {
        LoginTest.login(N, "654321");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.requestPayment();
        ZJ_CHINAMOBILE_NOCLOSE_MainActivity home = next(main, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        TextView state = home.findViewById(R.id.zjchinamobilenoclose_main_state);
        waitFor(() -> home.findViewById(R.id.zjchinamobilenoclose_main_sign).isShown() && shadowOf(home).peekNextStartedActivity() == null);
        assertEquals("您尚未开通充值宝", state.getText().toString());
        home.findViewById(R.id.zjchinamobilenoclose_main_sign).performClick();
        ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity form = next(home, ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity.class);
        ((EditText) form.findViewById(R.id.zjchinamobilenoclose_card_name)).setText("Wang Fang");
        ((EditText) form.findViewById(R.id.zjchinamobilenoclose_card_cardid)).setText("330203199001011234");
        ((EditText) form.findViewById(R.id.zjchinamobilenoclose_card_cardno)).setText("6222021202000012345");
        ((EditText) form.findViewById(R.id.zjchinamobilenoclose_card_phone)).setText(N);
        ShadowToast.reset();
        form.findViewById(R.id.zjchinamobilenoclose_card_getcode).performClick();
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("短信验证码已发送", ShadowToast.getTextOfLatestToast());
        return form;
    }

    /** Submits the code and returns the dialog that then shows the view `shown` (success or refusal). */
    private static Dialog submit(ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity form, String code, int shown) throws Exception {
        ((EditText) form.findViewById(R.id.zjchinamobilenoclose_card_code)).setText(code);
        form.findViewById(R.id.zjchinamobilenoclose_card_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(shown) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Signs with the issued SMS code; returns the home that the app opens again, once it shows the signing. */
    private ZJ_CHINAMOBILE_NOCLOSE_MainActivity signed() throws Exception {
        ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity form = cardForm();
        String code = PayModuleApi.of(server.store).smsCode(N);
        assertNotNull(code);
        submit(form, code, R.id.zjchinamobilenoclose_alert_positive).findViewById(R.id.zjchinamobilenoclose_alert_positive).performClick();
        ZJ_CHINAMOBILE_NOCLOSE_MainActivity home = next(form, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        waitFor(() -> home.findViewById(R.id.zjchinamobilenoclose_main_cancel).isShown());
        return home;
    }

    private static String state(Activity home) {
        return ((TextView) home.findViewById(R.id.zjchinamobilenoclose_main_state)).getText().toString();
    }

    @Test
    public void signingWithTheIssuedSmsCodeShowsInTheSignQuery() throws Exception {
        assertEquals("已开通：银行卡签约支付 尾号2345，余额不足时自动充值50元", state(signed()));
    }

    @Test
    public void cancellingTheSigningShowsTheServersSuccessAndNoSigning() throws Exception {
        ZJ_CHINAMOBILE_NOCLOSE_MainActivity home = signed();
        home.findViewById(R.id.zjchinamobilenoclose_main_cancel).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zjchinamobilenoclose_alert_negative) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("您已经成功取消充值宝功能，请您及时充值以免停机！",
                ((TextView) done.findViewById(R.id.zjchinamobilenoclose_alert_message)).getText().toString());
        done.findViewById(R.id.zjchinamobilenoclose_alert_positive).performClick(); // 关闭窗口: the home queries again
        waitFor(() -> home.findViewById(R.id.zjchinamobilenoclose_main_sign).isShown());
        assertEquals("您尚未开通充值宝", state(home));
    }

    @Test
    public void changingOnlyTheAmountShowsTheNewAmount() throws Exception {
        ZJ_CHINAMOBILE_NOCLOSE_MainActivity home = signed();
        home.findViewById(R.id.zjchinamobilenoclose_main_updata).performClick();
        ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity change = next(home, ZJ_CHINAMOBILE_NOCLOSE_UpdataNotereActivity.class);
        change.findViewById(R.id.zjchinamobilenoclose_autoamount_100).performClick();
        change.findViewById(R.id.zjchinamobilenoclose_updatanotere_updatabutton).performClick();
        ZJ_CHINAMOBILE_NOCLOSE_MainActivity again = next(change, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        waitFor(() -> again.findViewById(R.id.zjchinamobilenoclose_main_cancel).isShown());
        assertEquals("已开通：银行卡签约支付 尾号2345，余额不足时自动充值100元", state(again));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        ZJ_CHINAMOBILE_NOCLOSE_YinhangkaNotereActivity form = cardForm();
        String code = PayModuleApi.of(server.store).smsCode(N);
        TextView title = submit(form, code.equals("000000") ? "111111" : "000000", R.id.zjchinamobilepay_alert_title)
                .findViewById(R.id.zjchinamobilepay_alert_title);
        assertEquals("短信验证码错误", title.getText().toString());
        assertEquals(null, shadowOf(form).peekNextStartedActivity());
    }

    /** WeChat reports a success while this run holds no order (e.g. after a restart): the result screen takes it without crashing. */
    @Test
    public void aWeChatSuccessWithNoOrderInThisRunDoesNotCrash() throws Exception {
        com.jalnovia.zjchinamobile.uitl.WeixinPayUtil.httpRequestResultUtil = new com.jalnovia.zjchinamobile.noclose.sdk.util.HttpRequestResultUtil();
        Intent back = new Intent(RuntimeEnvironment.getApplication(), com.example.businesshall.wxapi.WXPayEntryActivity.class)
                .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK);
        Activity result = Robolectric.buildActivity(com.example.businesshall.wxapi.WXPayEntryActivity.class, back).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(result.isDestroyed());
    }
}
