/*
 * Lets the user answer a security question so the gesture password can be handled. On start it
 * asks the server for the question, on confirm it posts the hashed answer, and on request it asks
 * for a gesture reset. All three calls go to the same PswdProtect.do endpoint with the same
 * account, device, channel and version fields. They differ only in the action code (1, 2 or 4) and
 * in the callback that takes the response.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.SimConfirmDialog;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 密保手势
 */
public class CheckGestureSecurityActivity extends NetworkActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    /**
     * Package-private, like type and questionIndex, which lets other classes in this package that
     * hold the activity read or set them.
     */
    TextView questionView;
    private View forgetView;
    private EditText answerInput;
    private View confirmView;
    String type;
    /**
     * Sent as myQuestion in submitAnswer; nothing in this class assigns it, so it stays 0 unless
     * it is set from outside.
     */
    int questionIndex;

    @Override
    public void initData() {
        setContentView(R.layout.activity_check_security);
    }

    @Override
    public void initListener() {
        // Views are looked up here, and initEvents dereferences backView, forgetView and
        // confirmView, so this method must run first or initEvents throws NullPointerException.
        backView = findViewById(R.id.tv_commonback);
        titleView = (TextView) findViewById(R.id.tv_commontitle);
        forgetView = findViewById(R.id.security_forget);
        confirmView = findViewById(R.id.btn_ok);
        questionView = (TextView) findViewById(R.id.question_text);
        answerInput = (EditText) findViewById(R.id.answer);
    }

    @Override
    public void initEvents() {
        backView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void initAppVersion() {
        titleView.setText("验证密保问题");
        retryPendingRequests();
        type = getIntent().getStringExtra("type");
        // A missing "type" extra becomes an empty string, so later comparisons on type need no
        // null check.
        type = type == null ? "" : type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commonback:
                finish();
                break;
            case R.id.security_forget:
                final SimConfirmDialog dialog = new SimConfirmDialog(this, getResources().getString(R.string.gesture_forget_security));
                // The listener receives both the activity and the dialog itself; what confirming
                // does is decided there.
                dialog.setConfirmListener(new GestureDismissListener(CheckGestureSecurityActivity.this, dialog));
                dialog.show();
                break;
            case R.id.btn_ok:
                submitAnswer();
                break;
            default:
                break;
        }
    }

    private void retryPendingRequests() {
        // 获取密保问题
        TreeMap<String, String> tree = new TreeMap<String, String>();
        tree.put("mobilePhone", PreferenceUtils.getSavedAccount(this));
        tree.put("imei", AppUtils.getDeviceId(this));
        tree.put("channel", "1");
        tree.put("version", PreferenceUtils.getAppVersionName(this));
        // Action 1 asks for the question; submitAnswer uses 2 and requestGestureReset uses 4 on
        // the same URL.
        tree.put("action", "1");

        DataRequest req = new DataRequest();
        req.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
        req.showDialgFlag = true;
        req.jsonParse = new PwdProtectParser();
        req.requestParams = new RequestParams(tree);
        sendRequest(req, new PwdProtectCheckCallback(this));
    }

    private void submitAnswer() {
        // 用户输入答案
        TreeMap<String, String> tree = new TreeMap<String, String>();
        tree.put("mobilePhone", PreferenceUtils.getSavedAccount(this));
        tree.put("imei", AppUtils.getDeviceId(this));
        tree.put("channel", "1");
        tree.put("version", PreferenceUtils.getAppVersionName(this));
        tree.put("myQuestion", String.valueOf(questionIndex));
        // The typed answer gets a fixed suffix and is hashed, so only the hash, not the typed
        // text, goes into the request.
        tree.put("myAnswer", CryptoUtils.hash(answerInput.getText().toString() + "rix"));
        tree.put("action", "2");
        DataRequest req = new DataRequest();
        req.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
        req.showDialgFlag = true;
        req.jsonParse = new PwdProtectParser();
        req.requestParams = new RequestParams(tree);
        sendRequest(req, new PwdAnswerCallback(this));
    }

    /**
     * Package-private with no caller in this class; sends action 4 and hands the reply to
     * GesturePwdApplyCallback.
     */
    final void requestGestureReset() {
        TreeMap<String, String> tree = new TreeMap<String, String>();
        tree.put("mobilePhone", PreferenceUtils.getSavedAccount(this));
        tree.put("imei", AppUtils.getDeviceId(this));
        tree.put("channel", "1");
        tree.put("version", PreferenceUtils.getAppVersionName(this));
        tree.put("action", "4");

        DataRequest req = new DataRequest();
        req.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
        req.showDialgFlag = true;
        req.jsonParse = new PwdProtectParser();
        req.requestParams = new RequestParams(tree);
        sendRequest(req, new GesturePwdApplyCallback(this));
    }
}
