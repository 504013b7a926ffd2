/*
 * Lets the user switch two kinds of reminders, fee and monthly bill, on or off. Initial states
 * come from preferences keyed per user name and default to on. Turning a switch on takes effect at
 * once, while turning one off first opens a confirm dialog whose buttons get listener objects
 * holding the dialog and the type. On leaving through the back button or the back key, the user
 * name and both flags are passed to NewMainActivity.instance.requestSwitchMessages.
 */
package com.velnenia.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.CancelableDialog;
import com.velnenia.widget.ToggleButton;
import com.custom.view.MyLinearLayout;
import com.example.businesshall.R;

public class NewMessageSetActivity extends NetworkActivity implements View.OnClickListener, ToggleButton.OnToggleChangeListener {

    private ImageView backButton = null;

    private TextView titleView = null;

    private MyLinearLayout feeSwitchLayout, feeStateLayout, monthSwitchLayout, monthStateLayout;

    private ToggleButton feeToggle, monthToggle;

    /**
     * Current fee reminder state, read from the fee_open_ preference on entry and reported on
     * exit.
     */
    boolean feeOpen;

    boolean monthOpen;

    private String userName;

    @Override
    public void initAppVersion() {
        userName = PreferenceUtils.getString(context, "user", "userName", "");
        // An empty saved name falls back to the fixed name, giving keys fee_open_11111111111 and
        // month_open_11111111111.
        if (userName != null && "".equals(userName)) {
            userName = "11111111111";
        }

        //读取状态
        feeOpen = PreferenceUtils.getBoolean(this, "message_center", "fee_open_" + userName, true);
        monthOpen = PreferenceUtils.getBoolean(this, "message_center", "month_open_" + userName, true);
        //初始化设置
        updateToggles(0);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_new_message_set);
    }

    @Override
    public void initListener() {
        backButton = (ImageView) findViewById(R.id.tv_commonback);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        titleView.setText("消息设置");

        feeSwitchLayout = (MyLinearLayout) findViewById(R.id.fee_state_switch);
        feeStateLayout = (MyLinearLayout) findViewById(R.id.fee_state_layout);
        monthSwitchLayout = (MyLinearLayout) findViewById(R.id.month_state_switch);
        monthStateLayout = (MyLinearLayout) findViewById(R.id.month_state_layout);

        feeToggle = (ToggleButton) findViewById(R.id.fee_state);
        monthToggle = (ToggleButton) findViewById(R.id.month_state);
    }

    @Override
    public void initEvents() {
        backButton.setOnClickListener(this);
        feeStateLayout.setOnClickListener(this);
        monthStateLayout.setOnClickListener(this);

        feeToggle.setOnToggleChangeListener(this);
        monthToggle.setOnToggleChangeListener(this);
    }

    /**
     * 更新开关状态
     */
    void updateToggles(int type) {
        // Type 0 only copies the flags onto the toggles. Types 1 and 2 handle a tap: a switch that
        // is on asks for confirmation before closing, and one that is off turns on immediately.
        switch (type) {
            case 0://初始化开关状态
                if (feeOpen) {
                    feeToggle.setToggleOn();
                } else {
                    feeToggle.setToggleOff();
                }
                if (monthOpen) {
                    monthToggle.setToggleOn();
                } else {
                    monthToggle.setToggleOff();
                }
                break;
            case 1://点击话费状态
                if (feeOpen) {
                    // The flag stays true here; turning it off is left to the dialog's confirm
                    // button.
                    showCloseConfirm(type);
                } else {
                    feeOpen = true;
                    feeToggle.setToggleOn();
                }
                break;
            case 2://点击月账单状态
                if (monthOpen) {
                    showCloseConfirm(type);
                } else {
                    monthOpen = true;
                    monthToggle.setToggleOn();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commonback://返回
                // The flags are handed over on exit, and this call requires
                // NewMainActivity.instance to be set.
                NewMainActivity.instance.requestSwitchMessages(this.userName, feeOpen, monthOpen);
                finish();
                break;
            case R.id.fee_state_layout://话费状态
                updateToggles(1);
                break;
            case R.id.month_state_layout://月账单状态
                updateToggles(2);
                break;
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NewMainActivity.instance.requestSwitchMessages(this.userName, feeOpen, monthOpen);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭设置弹窗
     */
    private void showCloseConfirm(int type) {
        CancelableDialog dialog = new CancelableDialog(this, R.layout.dialog_sim_confirm);
        dialog.show();
        TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);//标题
        TextView hintView = (TextView) dialog.findViewById(R.id.sim_hint);//提示
        // positiveBtn is bound to btn_quxiao and labelled to keep the setting; negativeBtn is
        // bound to btn_queren and labelled to close it.
        Button positiveBtn = (Button) dialog.findViewById(R.id.btn_quxiao);//取消
        Button negativeBtn = (Button) dialog.findViewById(R.id.btn_queren);//确认关闭
        positiveBtn.setText("我再想想");
        negativeBtn.setText("残忍关闭");

        // Types other than 1 and 2 leave the hint text as the layout defines it.
        switch (type) {
            case 1://话费状态
                hintView.setText("关闭后您将无法收取话费提醒消息");
                break;
            case 2://月账单状态
                hintView.setText("关闭后您将无法收取月账单提醒消息");
                break;
        }

        // Keeping the setting goes to MessageSetDismissListener, and closing goes to
        // MessageSetOptionClickListener, which receives the type of switch the dialog is about.
        positiveBtn.setOnClickListener(new MessageSetDismissListener(this, dialog));
        negativeBtn.setOnClickListener(new MessageSetOptionClickListener(this, dialog, type));
    }

    @Override
    public void onToggleChanged(View view, boolean on) {
        switch (view.getId()) {
            case R.id.fee_state://点击话费状态
                updateToggles(1);
                break;
            case R.id.month_state://点击月账单状态
                updateToggles(2);
                break;
        }
    }
}
