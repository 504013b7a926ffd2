/*
 * Runs a phone top-up screen. The user types or picks a target number, then either chooses an
 * amount from six preset buttons or free entry, or switches to a prepaid-card tab and enters a
 * card number and password. onClick checks the number and calls submitCharge, which routes to a
 * signed request for the chosen mode. Every request follows the same steps: build a sorted TreeMap
 * of parameters, sign a concatenation of its key fields with AppUtil.buildSignString, save the
 * plain signature in the "user" preferences under the endpoint name, encrypt it with CryptoUtil,
 * and post it with a callback object that is given this activity. The "user" preference file
 * (userName, session, chargenum), the chargeNumbers list behind the autocomplete dropdown, and
 * amountHistory are shared by the input, contact-picking and quote paths. initListener must bind
 * the views before initEvents, initAppVersion or any click handler touches them.
 */
package com.velnenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.sdk.core.AnalyticsAgent;

import com.velnenia.adapter.PaymentAutoCompleteAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Payment;
import com.velnenia.model.PaymentInfo;
import com.velnenia.model.parser.Advert;
import com.velnenia.model.parser.AdvertParse;
import com.velnenia.model.parser.BillParse;
import com.velnenia.model.parser.PaymentInfoParse;
import com.velnenia.model.parser.PaymentParse;
import com.velnenia.model.parser.PrePaymentParser;
import com.velnenia.model.parser.ScoreQueryServiceParse;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LoadingManager;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.utils.UpdateManager;
import com.velnenia.widget.CancelableDialog;
import com.chinaMobile.MobileAgent;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Acts as the TextWatcher for the amount field and as the single OnClickListener for every
 * clickable view, choosing what to do by view id in onClick.
 */
@SuppressLint("ResourceAsColor")
public class PaymentActivity extends NetworkActivity implements
        TextWatcher, View.OnClickListener {

    /**
     * Each image pairs with the preset button of the same amount; bindPaymentItem loads a
     * server-supplied background into the one it is given.
     */
    ImageView money20Image,
            money30Image,
            money50Image,
            money100Image,
            money200Image,
            money300Image;
    private Button chargeButton;
    private ImageView backImage;
    private LinearLayout payAmountLayout;
    TextView payAmountText;
    TextView balanceText;
    private TextView titleText;
    ImageView adImage;
    private ImageView adBannerImage;
    private RelativeLayout checkPayLayout, changePointLayout;
    TextView changePayText;

    private TextView bankCardText, mobileCardText;
    /**
     * Holds the trimmed target number that onClick captures when the charge button is pressed.
     */
    private String phoneNumber;


    /**
     * Replaced by a new dialog on every showConfirmDialog call, so it only ever refers to the
     * latest confirmation dialog.
     */
    UpdateDialog dialog;
    private TextView phoneText;// 本机号码 标题文字

    /**
     * Overwritten by loginCmwap with a fresh random code on every call; the same value is sent as
     * the nonce and salts enc_phonenum.
     */
    String nonce;

    /**
     * Tab headers and the root and payment containers; clicks on the containers only hide the
     * keyboard.
     */
    private RelativeLayout bankCardLayout, mobileCardLayout, paymentLayout;
    private RelativeLayout rootLayout;
    private LinearLayout bankCardView;
    private LinearLayout mobileCardView;
    private EditText cardNoEdit;
    private EditText cardPwdEdit;
    EditText amountEdit;
    Button money20Button, money30Button, money50Button, money100Button, money200Button, money300Button;

    private LinearLayout bankLine; // 银行底部加下划线
    private LinearLayout mobileLine; // 手机底部加下划线
    /**
     * Stays hidden until showAdvert receives an advert whose closeable flag is "1".
     */
    private Button adSwitchButton = null;
    RelativeLayout advertLayout = null;

    Button contactsButton = null;
    AutoCompleteTextView phoneEdit = null;
    /**
     * When true, both the back image and the hardware back key open NewMainActivity before
     * finishing this screen.
     */
    boolean returnToMain = false;
    /**
     * The list handed to numberAdapter. retryPendingRequests rebuilds it, saveChargeNumber appends
     * to it, and onChargeNumSelected clears it.
     */
    private ArrayList<String> chargeNumbers = null;
    private PaymentAutoCompleteAdapter numberAdapter = null;
    /**
     * When false, the contacts button clears the number field instead of opening the contact
     * picker.
     */
    boolean pickContactEnabled = true;

    private LayoutInflater inflater2 = null;
    /**
     * Kept so showChargeNumberPicker can refuse to open a second picker while one is still
     * showing.
     */
    CancelableDialog selectDialog = null;

    /**
     * Request code for the contact picker; onActivityResult only handles results that carry this
     * code.
     */
    private int contactRequestCode = 1;
    /**
     * 充值金额历史
     */
    ArrayList<String> amountHistory = new ArrayList<String>();

    /**
     * Gates the screen on UpdateManager.checkUpdate. If the check fails the activity finishes at
     * once. Otherwise it labels the own-number hint, selects the bank-card tab and asks for
     * payment info. It reads phoneText and the tab views, so initListener must already have bound
     * them.
     */
    @Override
    public void initAppVersion() {

        boolean result = UpdateManager.getInstance().checkUpdate(this, this);

        // 检查未通过时关闭页面
        if (!result) {
            // Nothing else is set up on this branch; the screen closes with its default layout
            // state.
            finish();
        } else {
            String userName;
            // An empty string is the fallback when no user is logged in, which gives a label with
            // no number in it.
            userName = PreferenceUtils.getString(PaymentActivity.this, "user", "userName", "");
            phoneText.setText("为本机号码" + userName + "充值");
            dismissDialog();
            // requestPaymentInfo opens the loading dialog (showDialgFlag is true), so the tab
            // switch is done first and the content is in place behind it.
            requestPaymentInfo();

        }

    }

    /**
     * Only inflates the layout. Every findViewById call in initListener depends on this having run
     * first.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_payment);
    }

    /**
     * Rebuilds chargeNumbers from the semicolon-separated "chargenum" preference. For example,
     * "A;B;C" gives three entries. An empty preference gives an empty list: the length check
     * matters because splitting "" would give one empty string, which would show as a blank row in
     * the dropdown.
     */
    private ArrayList<String> retryPendingRequests() {
        // 将充值号码分解为数组
        chargeNumbers = new ArrayList<String>();
        String chargeNum = PreferenceUtils.getString(this, "user", "chargenum", "");// 充值号码
        String[] chargeNumArrays = null; // 拆分多个充值号码
        if (chargeNum.length() > 0) {
            chargeNumArrays = chargeNum.split(";");
        }
        if (chargeNumArrays != null) {
            for (int i = 0; i < chargeNumArrays.length; i++) {
                chargeNumbers.add(chargeNumArrays[i]);
            }
        }

        return chargeNumbers;
    }

    /**
     * Treats any row text containing "清除" (clear) as a command. That path wipes the stored
     * numbers, empties chargeNumbers and refreshes the adapter. Any other text is copied into the
     * number field with the cursor at the end and the keyboard hidden. Both paths close the
     * dropdown, and any exception is only logged.
     */
    public void onChargeNumSelected(String phoneNumber) {
        try {
            if (!phoneNumber.contains("清除")) {
                phoneEdit.setText("" + phoneNumber);
                phoneEdit.setSelection(phoneEdit.getText().toString().length());
                AppUtils.hideSoftKeyboard();
            } else {
                // The preference is cleared even when the adapter is null; only the in-memory list
                // and the adapter refresh depend on it.
                PreferenceUtils.putString(this, "user", "chargenum", "");
                if (numberAdapter != null) {
                    chargeNumbers.clear();
                    numberAdapter.notifyDataSetChanged();
                }
            }

            phoneEdit.dismissDropDown();
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
    }

    /**
     * Binds every view field and prefills the number field with the logged-in user's number. The
     * dropdown adapter is built from the saved charge numbers. Balance and point labels start with
     * hint strings.
     */
    @Override
    public void initListener() {
        contactsButton = (Button) findViewById(R.id.btn_linkers);
        phoneEdit = (AutoCompleteTextView) findViewById(R.id.et_phoneNum);
        String userName = PreferenceUtils.getString(this, "user", "userName", "");
        phoneEdit.setText("" + userName);

        // 充值号码记录
        numberAdapter = new PaymentAutoCompleteAdapter(PaymentActivity.this, retryPendingRequests());
        phoneEdit.setAdapter(numberAdapter);

        phoneText = (TextView) findViewById(R.id.textView_phone_number);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        bankCardLayout = (RelativeLayout) findViewById(R.id.relativeLayout_bank_card);
        mobileCardLayout = (RelativeLayout) findViewById(R.id.relativeLayout_mobile_card);
        bankCardView = (LinearLayout) findViewById(R.id.linearLayout_bank_card_view);
        mobileCardView = (LinearLayout) findViewById(R.id.linearLayout_mobile_card_view);

        bankLine = (LinearLayout) findViewById(R.id.linearLayout_bank_line);
        mobileLine = (LinearLayout) findViewById(R.id.linearLayout_mobile_line);

        cardNoEdit = (EditText) findViewById(R.id.editText_card_no);
        cardPwdEdit = (EditText) findViewById(R.id.editText_card_pwd);
        amountEdit = (EditText) findViewById(R.id.editText_amount);
        paymentLayout = (RelativeLayout) findViewById(R.id.rl_payment);
        money20Button = (Button) findViewById(R.id.button_money_20);
        money30Button = (Button) findViewById(R.id.button_money_30);
        money50Button = (Button) findViewById(R.id.button_money_50);
        money100Button = (Button) findViewById(R.id.button_money_100);
        money200Button = (Button) findViewById(R.id.button_money_200);
        money300Button = (Button) findViewById(R.id.button_money_300);

        money20Image = (ImageView) findViewById(R.id.iv_money_20);
        money30Image = (ImageView) findViewById(R.id.iv_money_30);
        money50Image = (ImageView) findViewById(R.id.iv_money_50);
        money100Image = (ImageView) findViewById(R.id.iv_money_100);
        money200Image = (ImageView) findViewById(R.id.iv_money_200);
        money300Image = (ImageView) findViewById(R.id.iv_money_300);

        chargeButton = (Button) findViewById(R.id.button_charge);
        backImage = (ImageView) findViewById(R.id.tv_commonback);
        payAmountLayout = (LinearLayout) findViewById(R.id.linearLayout_pay_amount);
        payAmountText = (TextView) findViewById(R.id.textView_pay_amount);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        balanceText.setText(R.string.hint_getaccount);
        checkPayLayout = (RelativeLayout) findViewById(R.id.check_pay);
        changePointLayout = (RelativeLayout) findViewById(R.id.change_point);
        changePayText = (TextView) findViewById(R.id.tv_change_pay);
        changePayText.setText(R.string.hint_getpoint);

        adImage = (ImageView) findViewById(R.id.ad);
        adBannerImage = (ImageView) findViewById(R.id.tv_ad);
        adSwitchButton = (Button) findViewById(R.id.btn_ad_switch);
        advertLayout = (RelativeLayout) findViewById(R.id.rl_advert);

        titleText = (TextView) findViewById(R.id.tv_commontitle);
        titleText.setText("充值");

        mobileCardText = (TextView) findViewById(R.id.textView_mobile_card);
        bankCardText = (TextView) findViewById(R.id.textView_bank_card);

    }

    /**
     * Attaches listeners to views that initListener bound; running this first would dereference
     * null fields. The amount field reports to this activity's own TextWatcher, while the number
     * field gets a separate PaymentPhoneTextWatcher.
     */
    @Override
    public void initEvents() {

        rootLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        mobileCardLayout.setOnClickListener(this);
        money20Button.setOnClickListener(this);
        money30Button.setOnClickListener(this);
        money50Button.setOnClickListener(this);
        money100Button.setOnClickListener(this);
        money200Button.setOnClickListener(this);
        money300Button.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(this);
        backImage.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        checkPayLayout.setOnClickListener(this);
        changePointLayout.setOnClickListener(this);
        contactsButton.setOnClickListener(this);// 联系人

        phoneEdit.addTextChangedListener(new PaymentPhoneTextWatcher(this));

    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; nothing screen-specific is released here.
        super.onDestroy();
    }

    /**
     * Switches to the amount (bank) tab: shows its panel, its underline and the pay-amount line,
     * and recolours the tab labels. submitCharge decides the charge mode from bankCardView's
     * visibility, so this method and showMobileCardView must stay exact mirrors.
     */
    @SuppressLint("ResourceAsColor")
    private void dismissDialog() {
        bankCardView.setVisibility(View.VISIBLE);
        mobileCardView.setVisibility(View.INVISIBLE);
        bankLine.setVisibility(View.VISIBLE);
        mobileLine.setVisibility(View.INVISIBLE);
        payAmountLayout.setVisibility(View.VISIBLE);
        bankCardText.setTextColor(getResources().getColor(
                R.color.standard_blue));
        mobileCardText.setTextColor(getResources()
                .getColor(R.color.bgblack));

    }

    /**
     * Switches to the prepaid-card tab. The pay-amount line is hidden because card charges don't
     * use the amount quote.
     */
    private void showMobileCardView() {
        bankCardView.setVisibility(View.INVISIBLE);
        mobileCardView.setVisibility(View.VISIBLE);
        bankLine.setVisibility(View.INVISIBLE);
        mobileLine.setVisibility(View.VISIBLE);
        payAmountLayout.setVisibility(View.INVISIBLE);
        bankCardText.setTextColor(getResources().getColor(R.color.bgblack));
        mobileCardText.setTextColor(getResources().getColor(
                R.color.standard_blue));
    }

    /**
     * Hides the soft keyboard through the window token of the given view, and only when the input
     * method manager reports itself active.
     */
    public void closeKeyboard(View v) {
        LogUtil.debugWithTag("输出关闭软键盘", ">>>>>>>>>>>>>" + v);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public void openKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, not only until focus
        // moves.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Picks the charge mode from which tab panel is visible. Amount mode needs an integer from 10
     * to 500 inclusive: "25" goes on to submitRechargeConfirm, while "600", "5", "" and "20.5" all
     * end at the same toast. Card mode needs both card fields non-empty before submitCardCharge
     * runs.
     */
    private void submitCharge(String phoneNum) {

        if (bankCardView.getVisibility() == View.VISIBLE) {
            int iAmount;
            try {
                // A parse failure on empty or non-integer text returns early with a toast and
                // sends no request.
                iAmount = Integer.parseInt(amountEdit.getText().toString());
            } catch (Exception e) {
                ToastUtil2.showToast(this, "请输入正确金额!");
                return;
            }

            if ((iAmount > 500) || (iAmount < 10)) {
                ToastUtil2.showToast(this, "请输入正确金额!");
                return;
            }
            submitRechargeConfirm(iAmount, phoneNum);
        } else {
            String cardNum = cardNoEdit.getText().toString();
            String cardPwd = cardPwdEdit.getText().toString();


            if (cardNum == null || cardNum.length() == 0) {
                ToastUtil2.showToast(this, "请输入充值卡号!");

                return;
            }

            if (cardPwd == null || cardPwd.length() == 0) {
                ToastUtil2.showToast(this, "请输入充值卡密码!");
                return;
            }

            submitCardCharge(cardNum, cardPwd, phoneNum);

        }

    }

    /**
     * Posts the direct payment. chargeType is "0" when the target equals the logged-in number and
     * "1" otherwise. The signed input is amount, then chargeType, then target: for example, amount
     * 50 charged to another number signs "501" followed by that number. The callback receives
     * amount and target, and the request goes through AsyncHttpClient rather than sendRequest, so
     * no loading dialog is opened here.
     */
    void submitPayment(int amount, String phoneNum) {
        AsyncHttpClient client = new AsyncHttpClient();
        PaymentCallback callback = new PaymentCallback(this, amount, phoneNum);

        TreeMap<String, String> params = new TreeMap<String, String>();

        String loginName;
        String loginAcct = PreferenceUtils.getString(context, "user", "userName", "");// 当前用户

        String chargeType;
        if (loginAcct.equals(phoneNum)) {
            chargeType = "0";
        } else {
            chargeType = "1";
        }

        loginName = loginAcct;

        params.put("chargeType", chargeType);
        params.put("agentAccount", phoneNum);
        params.put("num", loginName);// 登陆的手机号
        params.put("amount", "" + amount);

        String vcodes = amount + chargeType + phoneNum;
        String vcode = AppUtil.buildSignString(context, vcodes);

        // Saves the unencrypted signature under the endpoint name before encrypting it, so it can
        // be read back later under the same key.
        PreferenceUtils.putString(context, "user", "OpPaymentNew.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        // The session token from preferences travels with the payment; an empty string is sent
        // when none is stored.
        params.put("session", PreferenceUtils.getString(PaymentActivity.this, "user", "session", ""));
        String channelid = PreferenceUtils.getChannelId(context);
        String versionid = PreferenceUtils.getAppVersionName(context);

        params.put("channelid", "1");
        params.put("versionid", versionid);

        String url = ServerConfig.baseUrlHttps + "OpPaymentNew.do";
        RequestParams rp = new RequestParams(params);
        client.postParams(this, url, rp, callback);
        LogUtil.debugWithTag("客户端：", "充值新接口：" + url);

    }

    /**
     * Submits a prepaid-card charge, using the same chargeType rule as submitPayment. The signed
     * input concatenates card number, card password, chargeType and target, in that order. It goes
     * through sendRequest with a loading dialog, parses with PaymentParse and reports to
     * BankChargeCallback.
     */
    private void submitCardCharge(String cardNum, String cardPwd, String phoneNum) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        String loginName;
        String loginAcct = PreferenceUtils.getString(context, "user", "userName", "");// 当前用户

        String chargeType;
        if (loginAcct.equals(phoneNum)) {
            chargeType = "0";
        } else {
            chargeType = "1";
        }

        loginName = loginAcct;

        params.put("chargeType", chargeType);
        params.put("agentAccount", phoneNum);
        params.put("num", loginName);// 登陆的手机号
        params.put("cardno", cardNum);
        params.put("cardpwd", cardPwd);

        String vcodes = cardNum + cardPwd + chargeType + phoneNum;
        String vcode = AppUtil.buildSignString(context, vcodes);
        PreferenceUtils.putString(context, "user", "OpCardNew.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);

        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "OpCardNew.do";
        dr.showDialgFlag = true;
        dr.jsonParse = new PaymentParse();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new BankChargeCallback(this));

    }

    /**
     * First step of an amount charge. It signs amount followed by target (amount 30 signs "30" and
     * then the number) and sends it to OpRechargeConfirm.do with a loading dialog. The amount and
     * target are passed into PrePaymentCallback with the request.
     */
    void submitRechargeConfirm(int amount, String phoneNum) {
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("num", PreferenceUtils.getString(context, "user", "userName", ""));
        params.put("amount", "" + amount);
        params.put("agentAccount", phoneNum);
        String vcodes = amount + phoneNum;
        String vcode = AppUtil.buildSignString(context, vcodes);
        PreferenceUtils.putString(context, "user", "OpRechargeConfirm.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "OpRechargeConfirm.do";

        dr.showDialgFlag = true;
        dr.jsonParse = new PrePaymentParser();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new PrePaymentCallback(this, amount, phoneNum));
    }

    /**
     * 显示充值确认对话框
     *
     * @param amount   金额
     * @param phoneNum 号码
     * @param message  描述
     */
    void showConfirmDialog(int amount, String phoneNum, String message) {
        // Each call builds a fresh dialog with an empty first text argument and a "提示" (notice)
        // title. The listener receives the amount and target so it can act on the user's choice.
        dialog = new UpdateDialog(context, R.style.update_dialog, "", new UpdateDialogClickListener(this, amount,
                phoneNum), "提示", message);
        dialog.show();
    }

    /**
     * A result code of 0 counts as success. On success, a non-empty URL opens WebviewActivity
     * titled "充值" (top-up); without a URL a toast shows the server message or the default success
     * text. Any other code shows the server message or the default failure text.
     */
    void handlePaymentResult(Payment result) {
        String msg;
        if (result.getResult() == 0) {
            if (result.getUrl() != null && result.getUrl().length() > 0) {
                Intent i = new Intent(this, WebviewActivity.class);
                // Decoding is only for the log line; the intent extra carries the URL exactly as
                // received.
                LogUtil.debugWithTag("客户端：", "url内容：" + URLDecoder.decode(result.getUrl()));
                i.putExtra("url", result.getUrl());
                i.putExtra("title", "充值");
                startActivity(i);
            } else {

                if (result.getMsg() != null && result.getMsg().length() != 0) {
                    msg = result.getMsg();
                } else {
                    msg = "充值成功!";
                }
                ToastUtil2.showToast(this, msg);
            }
        } else {
            if (result.getMsg() != null && result.getMsg().length() != 0) {
                msg = result.getMsg();
            } else {
                msg = "充值失败!";
            }
            ToastUtil2.showToast(this, msg);
        }
    }

    /**
     * Puts a preset amount into the field and highlights its button. Text is set only when it
     * differs, because setText fires afterTextChanged, which calls back into selectAmount for
     * preset values; without the check the two would keep calling each other. All six buttons are
     * reset first, so an amount with no matching case leaves none highlighted.
     */
    void selectAmount(int amount) {

        if (!amountEdit.getText().toString().equals(String.valueOf(amount))) {
            amountEdit.setText(String.valueOf(amount));
        }
        // Moves the cursor to the end of the amount so further typing appends to it.
        amountEdit.setSelection(amountEdit.getText().toString().trim().length());
        money20Button.setBackgroundResource(R.drawable.payment_btn);
        money30Button.setBackgroundResource(R.drawable.payment_btn);
        money50Button.setBackgroundResource(R.drawable.payment_btn);
        money100Button.setBackgroundResource(R.drawable.payment_btn);
        money200Button.setBackgroundResource(R.drawable.payment_btn);
        money300Button.setBackgroundResource(R.drawable.payment_btn);

        switch (amount) {
            case 20:
                money20Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            case 30:
                money30Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            case 50:
                money50Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            case 100:
                money100Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            case 200:
                money200Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            case 300:
                money300Button.setBackgroundResource(R.drawable.payment_btn_sel);
                break;
            default:
                break;
        }

    }

    /**
     * Adds the typed number to the ";"-separated "chargenum" preference and to chargeNumbers,
     * unless it is empty or the stored string already contains it. The test is a substring match
     * on the whole stored string, not a comparison of each entry.
     */
    private void saveChargeNumber() {
        // 记录充值号码
        String chargeNum = PreferenceUtils.getString(this, "user", "chargenum", "");// 充值号码
        String phoneNum = phoneEdit.getText().toString();
        if ((phoneNum.length() > 0) && (!chargeNum.contains(phoneNum))) {
            if (chargeNum.length() > 0) {
                chargeNum += ";" + phoneNum;
            } else {
                chargeNum = phoneNum;
            }
            PreferenceUtils.putString(this, "user", "chargenum", chargeNum);
            // Keeps the in-memory list in step with the preference without re-reading it through
            // retryPendingRequests.
            chargeNumbers.add(phoneNum);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commonback:
                // Does the same as the hardware back key in onKeyDown.
                if (returnToMain) {
                    startActivity(new Intent(this, NewMainActivity.class));
                }
                finish();
                break;

            case R.id.rl_payment:
                closeKeyboard(paymentLayout);
                break;

            case R.id.rl_all:
                AppUtils.hideSoftKeyboard();
                break;

            case R.id.btn_linkers:
                // Launches the system contact picker; onActivityResult matches the reply by
                // contactRequestCode. Failure to start is only logged.
                if (pickContactEnabled) {
                    try {
                        Intent contactIntent = new Intent();
                        contactIntent.setAction(Intent.ACTION_PICK);
                        contactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(contactIntent, contactRequestCode);
                    } catch (Exception e) {
                        LogUtil.error("btn_linkers=" + e.toString());
                    }
                } else {
                    phoneEdit.setText("");
                }

                break;
            case R.id.relativeLayout_bank_card:
                dismissDialog();
                break;
            case R.id.relativeLayout_mobile_card:
                showMobileCardView();
                break;
            case R.id.button_money_20:
                selectAmount(20);
                break;
            case R.id.button_money_30:
                selectAmount(30);
                break;
            case R.id.button_money_50:
                selectAmount(50);
                break;
            case R.id.button_money_100:
                selectAmount(100);
                break;
            case R.id.button_money_200:
                selectAmount(200);
                break;
            case R.id.button_money_300:
                selectAmount(300);
                break;
            case R.id.button_charge: {
                // The trimmed number must be non-empty, exactly 11 characters long and start with
                // "1". For example, a 10-character entry is cleared with an error toast. Only
                // length and the first character are checked, not whether every character is a
                // digit.
                phoneNumber = phoneEdit.getText().toString().trim();
                int len = phoneNumber.length();
                if (len == 0) {
                    ToastUtil2.showToast(this, "手机号码不能为空");
                } else if (11 != len) {
                    phoneEdit.setText("");
                    ToastUtil2.showToast(this, "请输入正确的手机号码");
                } else if (!phoneNumber.startsWith("1")) {
                    phoneEdit.setText("");
                    ToastUtil2.showToast(this, "请输入正确的手机号码");
                } else {
                    // 记录充值号码
                    saveChargeNumber();
                    submitCharge(phoneNumber);
                    // Each analytics call sits in its own try block, so a failure in one can't
                    // stop the other or undo the charge already submitted above.
                    try {
                        AnalyticsAgent.onEvent(context, "lijichongzhi_18", null, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        MobileAgent.onEvent(context, "lijichongzhi_18");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Opens the charge-record screen and logs the same event to both analytics agents.
            case R.id.check_pay:
                Intent intent = new Intent(this, ChargeRecordActivity.class);
                startActivity(intent);
                try {
                    AnalyticsAgent.onEvent(context, "chongzhijilu_18", null, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(context, "chongzhijilu_18");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Opens the points-query screen, with the same two analytics calls as the record
            // button.
            case R.id.change_point:
                Intent intent2 = new Intent(this, ScoreQueryNewActivity.class);
                startActivity(intent2);
                try {
                    AnalyticsAgent.onEvent(context, "jifenchaxun_18", null, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MobileAgent.onEvent(context, "jifenchaxun_18");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog with one row per number when no picker is currently showing; otherwise the
     * call does nothing. Rows are labelled from 1 ("号码1:"). Each row gets a
     * FeedbackItemClickListener holding the whole list and its own index. The title names the
     * contact only when a name was read.
     */
    private void showChargeNumberPicker(String name, ArrayList<String> numbers) {
        if (selectDialog == null || !selectDialog.isShowing()) {
            inflater2 = LayoutInflater.from(this);
            selectDialog = new com.velnenia.widget.CancelableDialog(this, R.layout.payment_selectchargenum);
            selectDialog.show();
            TextView tv_title = (TextView) selectDialog.findViewById(R.id.tv_title);
            LinearLayout ll_parent = (LinearLayout) selectDialog.findViewById(R.id.ll_parent);
            LogUtil.error("name=" + name);
            if (name != null && name.length() > 0) {
                tv_title.setText("请选择" + name + "充值号码");
            }

            for (int i = 0; i < numbers.size(); i++) {
                LogUtil.error(numbers.get(i) + "\n");
                View view = inflater2.inflate(R.layout.payment_selectchargenum_item, null);
                RelativeLayout rl_item = (RelativeLayout) view.findViewById(R.id.item);
                TextView tv_phonenum = (TextView) view.findViewById(R.id.tv_phonenum);
                TextView tv_phonename = (TextView) view.findViewById(R.id.tv_phonename);

                tv_phonename.setText("号码" + (i + 1) + ":");
                tv_phonenum.setText("" + numbers.get(i));
                FeedbackItemClickListener listener = new FeedbackItemClickListener(this, numbers, i);
                rl_item.setOnClickListener(listener);
                ll_parent.addView(view);
            }
        }
    }

    /**
     * Handles the contact picker result. A null intent returns before super.onActivityResult runs.
     * resultCode is not checked; a cancelled pick normally returns null data. Each number has
     * hyphens and spaces removed. An 11-character value starting with "1" is kept. A longer value
     * keeps its last 11 characters if they start with "1". Shorter values are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == contactRequestCode) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                StringBuilder name = new StringBuilder();
                ArrayList<String> phones = new ArrayList<String>();
                ArrayList<String> realPhones = new ArrayList<String>();
                readContact(uri, name, phones);
                String finalName = name.toString();

                int size = phones.size();
                for (int i = 0; i < size; i++) {
                    String value = phones.get(i);

                    // 去掉多余字符
                    value = value.replaceAll("-", "").trim().replace(" ", "");
                    int length = value.length();
                    if (length == 11) {
                        if (value.startsWith("1")) {
                            realPhones.add(value);
                        }
                    } else {
                        if (length > 11) {
                            // 把字符串大于11的 截取11位前面 大于11位意味着有86、0086、+86等情况
                            StringBuffer sbf = new StringBuffer(value);
                            // Reversing, taking 11 characters and reversing back keeps the last 11
                            // characters. For example, a 14-character "+86" form loses its
                            // 3-character prefix.
                            String delSix = new String(sbf.reverse());
                            String dest = delSix.substring(0, 11);
                            StringBuffer sbf2 = new StringBuffer(dest);
                            String result = new String(sbf2.reverse());

                            if (result.startsWith("1")) {
                                realPhones.add(result);
                            }

                        }

                    }
                }

                int count = realPhones.size();
                if (count > 0) {
                    // A single valid number fills the field directly. If an amount has been typed,
                    // the quote is asked for again so it matches the new target.
                    if (count == 1) {
                        // 一个号码直接回填号码
                        String phoneNum = realPhones.get(0);

                        phoneEdit.setText(phoneNum);
                        phoneEdit.setSelection(phoneEdit.getText().toString().length());

                        if (amountHistory.size() > 0) {
                            String amount = amountHistory.get(amountHistory.size() - 1);
                            requestRechargeOffer(amount);
                        }

                    } else {
                        // 多个号码 进入选择对话框界面
                        showChargeNumberPicker(finalName, realPhones);
                    }
                } else {
                    ToastUtil2.showToast(this, "请选择正确的手机号码", true);
                }

            } catch (Exception e) {
                LogUtil.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the caller's name builder and phone list through their parameters. It first reads
     * DISPLAY_NAME and _ID from the picked contact URI, then queries the phone-number table for
     * rows whose CONTACT_ID equals that id. Both cursors are closed in finally. A null phones list
     * skips everything, and exceptions are logged, which can leave partial output behind.
     */
    private void readContact(Uri uri, StringBuilder name, ArrayList<String> phones) {
        if (phones != null) {

            try {
                // Clears the list first so results from an earlier pick can't mix with this one.
                phones.clear();
                ContentResolver cr = getContentResolver();
                Cursor cur = cr.query(uri, null, null, null, null);
                if (cur != null) {
                    Cursor contacts = null;
                    try {
                    cur.moveToFirst();
                    name.append(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    contacts = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + id, null, null);
                    // The count check comes before the do-while because its body reads a row
                    // before any move is tested.
                    if (contacts != null && contacts.getCount() > 0) {
                        contacts.moveToFirst();
                        do {
                            phones.add(contacts.getString(contacts
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        } while (contacts.moveToNext());
                    }
                    } finally {
                        if (contacts != null) {
                            contacts.close();
                        }
                        cur.close();
                    }
                } else {
                    LogUtil.debugWithTag("dev_b", "get Contacts is fail");
                }

            } catch (Exception e) {
                LogUtil.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
            }
        }
    }

    /**
     * Left empty; TextWatcher requires it, and only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 充值金额
     *
     * @param s s
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text equal to a preset amount highlights that button through selectAmount; any other
        // non-empty text, such as "55", resets all six. Empty text leaves the highlights as they
        // are. Every edit then resets the pay-amount label, stores the latest text as the only
        // entry of amountHistory, and posts LastFeedbackRunnable to run after 600 ms.
        String amount = amountEdit.getText().toString();

        if (amount != null && amount.length() > 0) {
            if (amount.equals("20")) {
                selectAmount(20);
            } else if (amount.equals("30")) {
                selectAmount(30);
            } else if (amount.equals("50")) {
                selectAmount(50);
            } else if (amount.equals("100")) {
                selectAmount(100);
            } else if (amount.equals("200")) {
                selectAmount(200);
            } else if (amount.equals("300")) {
                selectAmount(300);
            } else {
                money20Button.setBackgroundResource(R.drawable.payment_btn);
                money30Button.setBackgroundResource(R.drawable.payment_btn);
                money50Button.setBackgroundResource(R.drawable.payment_btn);
                money100Button.setBackgroundResource(R.drawable.payment_btn);
                money200Button.setBackgroundResource(R.drawable.payment_btn);
                money300Button.setBackgroundResource(R.drawable.payment_btn);
            }
        }
        payAmountText.setText(R.string.hint_getaccount);

        amountHistory.clear();
        String amountbuf = amountEdit.getText().toString();
        amountHistory.add(amountbuf);
        handler.postDelayed(new LastFeedbackRunnable(this), 600);

    }

    /**
     * Asks the server to quote an amount for the current target. Empty input shows "0元"; an
     * integer outside 10 to 500 shows the range hint; non-numeric text throws, the exception is
     * printed and the label is left unchanged. The signed input is the parsed amount followed by
     * the trimmed target. The callback gets the original string, so input "050" sends amount "50"
     * while RechargeOfferCallback receives "050".
     */
    final void requestRechargeOffer(String amount) {
        if (amount == null || amount.length() == 0) {
            payAmountText.setText("0元");
            return;
        }

        try {
            int iAmount = Integer.parseInt(amount);
            if ((iAmount >= 10) && (iAmount <= 500)) {

                TreeMap<String, String> params = new TreeMap<String, String>();

                String loginName = PreferenceUtils.getString(context, "user", "userName", "");// 当前用户

                params.put("num", loginName);// 登陆后的手机号
                params.put("session", PreferenceUtils.getString(context, "user", "session", ""));
                params.put("amount", "" + iAmount);
                String channel_id = "1";
                String versionid = PreferenceUtils.getAppVersionName(context);
                params.put("channelid", channel_id);
                params.put("versionid", versionid);
                // The target is read straight from the field at send time, not from the
                // phoneNumber field captured on the charge click.
                params.put("agentAccount", phoneEdit.getText().toString().trim());

                String vcodes = iAmount + phoneEdit.getText().toString().trim();
                String vcode = AppUtil.buildSignString(context, vcodes);
                PreferenceUtils.putString(context, "user", "OpRechargeOfferNew.do", vcode);
                LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
                try {
                    vcode = CryptoUtil.encrypt(vcode);
                    LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("vcode", vcode);
                String url = ServerConfig.baseUrlHttps + "OpRechargeOfferNew.do";
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams rp = new RequestParams(params);
                LogUtil.debugWithTag("dev_a", "充值金额显示链接：" + url);
                client.postParams(context, url, rp, new RechargeOfferCallback(this, amount));

            } else {
                payAmountText.setText("请输入10元~500元整数");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches bill information without a loading dialog. The signed input is the fixed string "1",
     * not any request field, and the channel and channelid parameters are both "1".
     */
    final void requestBillInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        String loginName = PreferenceUtils.getString(this, "user", "userName", "");// 当前用户

        params.put("num", loginName);
        params.put("channel", "1");
        params.put("channelid", "1");
        String vcode = AppUtil.buildSignString(context, "1");
        PreferenceUtils.putString(context, "user", "OpMainBillInfoActive.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "OpMainBillInfoActive.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new BillParse();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new BillCallback(this));
    }

    /**
     * Fetches the points balance without a loading dialog. The signed input carries no request
     * field; the only parameter besides vcode is the logged-in number.
     */
    final void requestPoints() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        String loginName = PreferenceUtils.getString(this, "user", "userName", "");// 当前用户

        params.put("num", loginName);
        String vcode = AppUtil.buildSignString(context, "");
        PreferenceUtils.putString(context, "user", "OpPoint.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "OpPoint.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new ScoreQueryServiceParse();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new ScoreQueryCallback(this));
    }

    /**
     * Called from initAppVersion once the update check passes. It posts OpPaymentInfo.do with a
     * loading dialog, parses the reply with PaymentInfoParse and hands it to PaymentInfoCallback.
     */
    private void requestPaymentInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        String loginName = PreferenceUtils.getString(this, "user", "userName", "");// 当前用户

        params.put("num", loginName);
        params.put("channel", "1");
        String vcode = AppUtil.buildSignString(context, "");
        PreferenceUtils.putString(context, "user", "OpPaymentInfo.do", vcode);
        LogUtil.debugWithTag("dev_a", "未加密vcode字段：" + vcode);
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("dev_a", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);

        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "OpPaymentInfo.do";
        dr.showDialgFlag = true;
        dr.jsonParse = new PaymentInfoParse();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new PaymentInfoCallback(this));
    }

    /**
     * Puts the item's price on the button. When an image address is present, it asks ImageLoader
     * for the bitmap and passes a callback bound to the image view. A bitmap returned right away
     * is applied at once; otherwise only the callback can deliver one. A null button or info does
     * nothing, and an empty image address leaves only the price text.
     */
    @SuppressLint("NewApi")
    void bindPaymentItem(Button button, ImageView item, PaymentInfo.PaymentItemInfo info) {
        if (button != null && info != null) {
            button.setText("" + info.getPrice());

            String image = info.getImage();
            if (image != null && image.length() > 0) {
                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(image, new PaymentBackgroundImageCallback(this, item), 2);
                if (bitmap != null) {
                    item.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }

    // 请求广告
    final void requestAdvert() {

        TreeMap<String, String> params = new TreeMap<String, String>();

        String loginName = PreferenceUtils.getString(this, "user", "userName", "");// 登录手机号

        params.put("num", loginName);

        String marketid = "8010020141118001";

        params.put("marketId", marketid);

        DataRequest dr = new DataRequest();
        dr.url = ServerConfig.baseUrlHttps + "SpecialActivity.do";
        dr.showDialgFlag = false;
        dr.jsonParse = new AdvertParse();
        dr.requestParams = new RequestParams(params);

        sendRequest(dr, new PaymentAdvertCallback(this));
    }

    /**
     * Sizes both advert image views to the screen width and keeps the bitmap's aspect ratio with
     * integer division. For example, a 640×200 bitmap on a 1080-wide screen gives 1080*200/640 =
     * 337. A null bitmap, a zero width or layout params that aren't RelativeLayout.LayoutParams
     * throw, and the exception is only logged.
     */
    void showAdvert(Bitmap bitmap, Advert advert) {
        try {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            int ivWidth = ScreenUtil.getScreenWidth();
            int ivHeight = (ivWidth * height) / width;
            LogUtil.debug("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) adBannerImage.getLayoutParams();
            params.width = ivWidth;
            params.height = ivHeight;
            adBannerImage.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            params.width = ivWidth;
            params.height = ivHeight;
            adImage.setLayoutParams(params);

            adImage.setImageBitmap(bitmap);
            adImage.setOnClickListener(new AdvertClickListener(this, advert));

            // 显示关闭广告开关
            if ("1".equalsIgnoreCase(advert.getCloseable())) {
                adSwitchButton.setVisibility(View.VISIBLE);
                adSwitchButton.setOnClickListener(new CloseAdListener(this));
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }

    }

    // NetworkActivity 实现
    @Override
    protected void dismissWaitDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            LogUtil.debugWithTag("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
        } else {
            LoadingManager.getInstance().showLoading(context);
        }
    }

    // 隐藏等待界面的
    @Override
    protected void dismissProgressDialog() {
        // Hides the loading indicator that dismissWaitDialog showed.
        LoadingManager.getInstance().hideLoading();
    }

    /**
     * The back key consumes the event and follows the same path as the back image; other keys go
     * to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (returnToMain) {
                startActivity(new Intent(this, NewMainActivity.class));
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the login path by network: a connected mobile network uses loginCmwap, otherwise
     * preLogin uses the stored "account". synchronized only serialises building the request; the
     * HTTP call itself is asynchronous.
     */
    synchronized final void login(String pwd) {
        boolean cmwap = AppUtil.isMobileNetworkConnected(context);
        if (cmwap) {
            loginCmwap(pwd);
        } else {
            String userName = PreferenceUtils.getString(context, "user", "account", null);
            preLogin(userName, pwd);
        }
    }

    /**
     * Returns silently unless remember_pass is true and both the stored account and password are
     * non-empty. The stored password and the device id are each encrypted with the stored nonce as
     * key. network is "0" on Wi-Fi and "1" otherwise. The password argument is not sent; it is
     * only handed to LoginAccountCallback with the login id.
     */
    synchronized final void autoLogin(String password) {
        String loginId = PreferenceUtils.getString(context, "user", "account", null);
        String userPwd = PreferenceUtils.getString(context, "user", "userPwd", null);

        boolean rememberPass = PreferenceUtils.getBoolean(context, "user", "remember_pass", false);
        if (!rememberPass) {
            return;
        }

        if (loginId == null || loginId.length() <= 0) {
            return;
        }

        if (userPwd == null || userPwd.length() <= 0) {
            return;
        }

        // 参数设定好后请求
        String key = PreferenceUtils.getString(context, "user", "nonce", "");
        String encryptcode = AppUtil.encryptNumber(userPwd, key);// 登陆密码

        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("num", loginId);// 登陆的手机号
        params.put("encryptcode", encryptcode);

        params.put("type", "1");

        String deviceid = AppUtils.getDeviceId(context);
        String encryptDeviceId = AppUtil.encryptNumber(deviceid, key);// 终端机器码
        params.put("imei", encryptDeviceId);

        boolean wifi = AppUtil.isWifiConnected(context);
        String networkType;
        if (wifi) {
            networkType = "0";
        } else {
            networkType = "1";
        }
        params.put("network", networkType);

        params.put("channelid", PreferenceUtils.getChannelId(context));
        params.put("versionid", PreferenceUtils.getAppVersionName(context));
        params.put("adv_channels", PreferenceUtils.getAdvChannels(context));

        String url = ServerConfig.baseUrlHttps + "OpLogin.do";
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams rp = new RequestParams(params);
        LogUtil.debugWithTag("url", url + "===userName=" + loginId);

        client.postParams(context, url, rp, new LoginAccountCallback(this, loginId, password));

    }

    /**
     * Builds one public key by joining three key fragments in a fixed order. It RSA-encrypts the
     * user name with that key, then encrypts the result again with AppUtil.encryptNumber before
     * sending it as num. The password is not sent; it goes to NonceCallback2 for the next step.
     */
    synchronized void preLogin(String userName, String password) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        //使用RSA加密手机号码
        String soft_publickeyStr = AppUtil.getPublicKey(context);
        String local_PublicKeyStr = PreferenceUtils.getPublicKey(context);
        String service_publickeyStr = ToastUtil2.getPublicKey(context);
        String publickeyStr = soft_publickeyStr + local_PublicKeyStr + service_publickeyStr;
        try {
            // If RSA encryption throws, the exception is printed and the name goes into the second
            // encryption step unchanged.
            userName = RsaUtils.encryptWithPublicKey(userName, publickeyStr);


            System.out.println(userName);
            LogUtil.debugWithTag("dev_a", "RSA加密后的手机号码：：" + userName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debugWithTag("dev_a", "RSA加密后的手机号码2：" + userName);

        String key = AppUtil.getSerialByType(20);
        String enc_phonenum = AppUtil.encryptNumber(userName, key); // 登陆手机号
        LogUtil.debugWithTag("dev_a", "双层加密后的手机号码：" + enc_phonenum);
        params.put("num", enc_phonenum);

        params.put("session", PreferenceUtils.getString(context, "user", "session", ""));
        String channelid = PreferenceUtils.getChannelId(context);
        String versionid = PreferenceUtils.getAppVersionName(context);
        params.put("channelid", channelid);
        params.put("versionid", versionid);

        String url = ServerConfig.baseUrlHttps + "PreLogin.do";
        AsyncHttpClient client = new AsyncHttpClient();

        RequestParams rp = new RequestParams(params);

        client.postParams(context, url, rp, new NonceCallback2(this, password));
    }

    /**
     * Logs in over the mobile network with a new nonce each call. The device id is encrypted with
     * a serial key, and the stored number is salted with the nonce. When remember_pass is false
     * the number is blanked first, so an empty value is encrypted. MobileLoginCallback receives
     * the password.
     */
    private void loginCmwap(String password) {
        String url = ServerConfig.baseUrlHttps + "OpLoginCMWAP.do";
        TreeMap<String, String> params = new TreeMap<String, String>();

        nonce = AppUtil.generateRandomCode16();

        String userName = PreferenceUtils.getString(context, "user", "userName", "");

        boolean rememberPass = PreferenceUtils.getBoolean(context, "user", "remember_pass", false);

        if (!rememberPass) {
            userName = "";
        }
        String deviceid = AppUtils.getDeviceId(context);

        String key = AppUtil.getSerialByType(30);
        String encryptDeviceId = AppUtil.encryptNumber(deviceid, key);// 终端机器码
        params.put("imei", encryptDeviceId);
        params.put("nonce", nonce);

        String enc_phonenum = AppUtil.encryptWithSalt(nonce, userName, AppUtil.getSerialByType(30));
        params.put("enc_phonenum", enc_phonenum);

        params.put("channelid", PreferenceUtils.getChannelId(context));
        params.put("versionid", PreferenceUtils.getAppVersionName(context));
        params.put("adv_channels", PreferenceUtils.getAdvChannels(context));

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams rp = new RequestParams(params);
        LogUtil.debugWithTag("url", url + "?" + rp.toString() + "===number=" + userName);
        client.postParams(context, url, rp, new MobileLoginCallback(this, password));
    }

}
