/*
 * Lets the user pick a security question and set its answer, using the PswdProtect.do endpoint
 * twice. When the network is up, initAppVersion loads the question data with action "1". The
 * choose control opens GestureSecurityChooseActivity for a result, and onActivityResult stores the
 * chosen id and text. The OK control validates the answer and submits it with action "3", unless
 * isSetupDone is already true, in which case it only shows a toast and closes. initEvents uses the
 * views that initListener looks up, so initListener has to run first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.PwdProtect;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.PwdProtectParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.SimConfirmDialog;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Gesture security configuration
 *
 */
public class GestureSecurityCreateActivity extends NetworkActivity implements View.OnClickListener {

    TextView chooseButton;
    /**
     * Starts at 0 and is sent to the chooser as "question_id"; the id the chooser returns replaces
     * it, and submitQuestion sends it as myQuestion.
     */
    int selectedQuestionId;
    TextView titleText;
    TextView questionText;
    TextView hintText;
    EditText answerEdit;
    View arrowView;
    /**
     * Once true, pressing OK finishes the screen without sending another request.
     */
    boolean isSetupDone = false;
    /**
     * Static, so one list is shared by every instance and outlives each activity.
     */
    public static List<PwdProtect.PwdProtectQuestion> questionList = new ArrayList<PwdProtect.PwdProtectQuestion>();
    private View backView;
    private View okButton;

    String type;

    @Override
    public void initData() {
        setContentView(R.layout.activity_gesture_security_create);
    }

    @Override
    public void initListener() {
        backView = findViewById(R.id.tv_commonback);
        okButton = findViewById(R.id.btn_ok);
        chooseButton=(TextView) findViewById(R.id.choose);
        titleText=(TextView) findViewById(R.id.tv_commontitle);
        titleText.setText("设置密保问题");
        questionText=(TextView) findViewById(R.id.question_text);
        hintText=(TextView) findViewById(R.id.hint_text);
        answerEdit=(EditText) findViewById(R.id.answer);
        arrowView=findViewById(R.id.arrow);
    }

    @Override
    public void initEvents() {
        backView.setVisibility(View.INVISIBLE);
        chooseButton.setOnClickListener(this);;
        okButton.setOnClickListener(this);;
    }

    @Override
    public void initAppVersion() {

        if (!AppUtil.isNetworkConnected(this)) {
            // Without a network the dialog can only be confirmed, because cancel is hidden and
            // back or outside touches do not dismiss it; no question data is requested on this
            // path.
            SimConfirmDialog simDialog = new SimConfirmDialog(this, "请检查您的网络");
            simDialog.setConfirmListener(new DialogConfirmListener(this, simDialog));
            simDialog.setCancelHidden(true);
            simDialog.setCancelable(false);
            simDialog.setCanceledOnTouchOutside(false);
            simDialog.show();
        } else {
            type=getIntent().getStringExtra("type");
            // A missing "type" extra becomes an empty string, so type is never null after this
            // point.
            type = type != null ? type : "";
            retryPendingRequests();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_ok:
                if(isSetupDone){
                    ToastUtil2.showToast(GestureSecurityCreateActivity.this,"设置成功");
                    finish();
                    return;
                }
                submitQuestion();
                break;
            case R.id.choose:
                startActivityForResult(new Intent(this,GestureSecurityChooseActivity.class).putExtra("question_id", selectedQuestionId), 10);
                break;
        }

    }

    /**
     * 安全问题
     */
    private void retryPendingRequests() {

        // TreeMap keeps the parameters sorted by key, so RequestParams receives them in the same
        // alphabetical order on every call.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("mobilePhone", PreferenceUtils.getSavedAccount(this));
        params.put("imei", AppUtils.getDeviceId(this));
        params.put("channel", "1");
        params.put("version", PreferenceUtils.getAppVersionName(this));
        params.put("action", "1");
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new PwdProtectParser();
        dataRequest.requestParams = new RequestParams(params);
        sendRequest(dataRequest, new PwdProtectLoadCallback(this));
    }

    /**
     * 密保设置
     */
    private void submitQuestion() {
        String mAnswer = answerEdit.getText().toString().trim();
        // Accepts 2 to 38 characters, each a letter, digit or underscore (\w without the Unicode
        // flag) or a CJK ideograph in U+4E00 to U+9FA5. Inner spaces are rejected, and outer
        // spaces were already trimmed.
        Pattern pattern = Pattern.compile("[\\w\\u4e00-\\u9fa5]{2,38}");

        // The empty case is checked first so it gets its own message, even though an empty string
        // would also fail the pattern.
        if (mAnswer.length() <= 0) {
            ToastUtil2.showToast(this, "请填写密保答案");
        } else if (!pattern.matcher(mAnswer).matches()) {
            ToastUtil2.showToast(this, "请输入2-38个中英文或数字");
        } else {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("mobilePhone", PreferenceUtils.getSavedAccount(this));
            params.put("imei", AppUtils.getDeviceId(this));
            params.put("channel", "1");
            params.put("version", PreferenceUtils.getAppVersionName(this));
            params.put("myQuestion", "" + selectedQuestionId);
            // The raw answer is not sent. myAnswer is the hash of the answer with a fixed suffix
            // appended, and myStarAnswer keeps only the first and last characters, so "blue"
            // becomes "b****e". The pattern guarantees a length of at least 2, so both charAt
            // calls are in range.
            params.put("myAnswer", CryptoUtils.hash(mAnswer + "rix"));
            params.put("myStarAnswer", mAnswer.charAt(0) + "****" + mAnswer.charAt(mAnswer.length() - 1));
            params.put("action", "3");
            DataRequest dataRequest = new DataRequest();
            dataRequest.url = ServerConfig.baseUrlHttps + "PswdProtect.do";
            dataRequest.showDialgFlag = true;
            // Unlike the load request, the reply here is parsed with the generic BaseDataParse.
            dataRequest.jsonParse = new BaseDataParse();
            dataRequest.requestParams = new RequestParams(params);
            sendRequest(dataRequest, new GestureSetCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10, the one the choose button uses, is handled. A result without
        // "question_id" sets the id to 0.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 10: {
                    String text = data.getStringExtra("question_text");
                    selectedQuestionId = data.getIntExtra("question_id", 0);
                    questionText.setText(text);
                    break;
                }
            }
    }
}
