/*
 * Lets a signed-in user change a six-digit password. Tapping send checks the three fields, then
 * builds a change-password request. The stored user name and the old and new passwords are each
 * encrypted with a fresh nonce, signed together, and sent with the nonce, and ResetPwdCallback
 * handles the reply. The back icon closes the screen and a tap on the background hides the
 * keyboard.
 */
package com.velnenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

import java.util.TreeMap;

public class ResetPwdActivity extends NetworkActivity implements
		View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    private LinearLayout mainLayout;
	private ImageView btn_back;
	private TextView titleTv;
	/**
	 * A new random code is made for every request. It is sent as the nonce parameter and is also
	 * the salt input for all three encrypted values, so all of them must come from the same call.
	 */
	private String nonce;
	private EditText existingPwdEdt, newPwdEdt, confirmPwdEdt;
	private Button send;
	@Override
	public void initData() {
		// The layout must be set before initListener looks up views, or every findViewById there
		// returns null.
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	public void initListener() {
		// Only finds the views here; initEvents attaches the listeners and relies on these fields
		// already being set.
		mainLayout=(LinearLayout) findViewById(R.id.ll_main);
		btn_back=(ImageView) findViewById(R.id.tv_commonback);
		existingPwdEdt=(EditText) findViewById(R.id.existing_pwd);
		newPwdEdt=(EditText) findViewById(R.id.new_pwd);
		confirmPwdEdt=(EditText) findViewById(R.id.confirm_pwd);
		send = (Button) findViewById(R.id.send);
		titleTv = (TextView) findViewById(R.id.tv_commontitle);
	}

	@Override
	public void initEvents() {
		btn_back.setOnClickListener(this);
		send.setOnClickListener(this);
		mainLayout.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		titleTv.setText("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.ll_main:
			AppUtils.hideSoftKeyboard();
			break;
		case R.id.send:
			// Each field must hold exactly six characters, and the first field that fails shows
			// its toast and stops. For example, a five-character old password never reaches the
			// new-password check.
			if (existingPwdEdt.getText().length() != 6) {
				ToastUtil2.showToast(context, "请输入6位老密码");
				return;
			}
			if (newPwdEdt.getText().length() != 6) {
				ToastUtil2.showToast(context, "请输入6位新密码");
				return;
			}
			if (confirmPwdEdt.getText().length() != 6) {
				ToastUtil2.showToast(context, "请再次输入6位新密码");
				return;
			}
			if (!newPwdEdt.getText().toString()
					.equals(confirmPwdEdt.getText().toString())) {
				ToastUtil2.showToast(context, "两次输入的新密码不一致，请重新输入");
				// On a mismatch both new-password fields are cleared for retyping, and the old
				// password is kept.
				newPwdEdt.setText("");
				confirmPwdEdt.setText("");
				return;
			}
			retryPendingRequests();
			break;
		}
	}

	private void retryPendingRequests() {
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "OpChangePassword.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		// TreeMap keeps the parameter names in sorted key order, not in insertion order.
		TreeMap<String, String> requestParams = new TreeMap<String, String>();
		
		nonce = AppUtil.generateRandomCode16();
		String enc_phoneNum = PreferenceUtils.getString(context, "user",
				"userName", "");
		boolean remember_pass = PreferenceUtils.getBoolean(this, "user",
				"remember_pass", false);
		// With remember_pass off, the phone number that gets encrypted is the empty string, but
		// the plain num parameter below still reads the stored user name.
		if (!remember_pass) {
			enc_phoneNum = "";
		}
		// 未加密phoneNum
				LogUtil.debugWithTag("zyf", "未加密num：" + enc_phoneNum);
		requestParams.put("num",
				PreferenceUtils.getString(context, "user", "userName", ""));
		requestParams.put("nonce", nonce);
		
		enc_phoneNum=AppUtil.encryptWithSalt(
				nonce,enc_phoneNum , AppUtil.getSerialByType(30));
		String enc_existingPassword=AppUtil.encryptWithSalt(
				nonce, existingPwdEdt.getText().toString(), AppUtil.getSerialByType(30));
		String enc_newPassword=AppUtil.encryptWithSalt(
				nonce, newPwdEdt.getText().toString(), AppUtil.getSerialByType(30));
		requestParams.put("enc_phonenum",
				enc_phoneNum);
		requestParams.put(
				"enc_oldpassword", enc_existingPassword);

		requestParams.put(
				"enc_newpassword", enc_newPassword);
		// The signature covers the encrypted phone, old password and new password in that order;
		// changing the order changes vcode.
		String signString=enc_phoneNum+enc_existingPassword+enc_newPassword;
		String vcode = AppUtil.buildSignString(context, signString);
		// The signature is saved under the endpoint name before it is encrypted for sending.
		PreferenceUtils.putString(context, "user", "OpChangePassword.do",vcode);
		
        // 未加密vcode
		LogUtil.debugWithTag("zyf", "未加密vcode字段：" + vcode);
        			
        try {
        			// If encryption throws, the exception is only printed and vcode keeps its
        			// unencrypted value, which is then sent.
        			vcode = (CryptoUtil.encrypt(vcode));
        			LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        requestParams.put("vcode", vcode);
		request.requestParams = new RequestParams(requestParams);

		sendRequest(request, new ResetPwdCallback(this, request));
	}
}
