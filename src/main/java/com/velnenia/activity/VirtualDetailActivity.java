/*
 * Shows one virtual network membership passed in the intent and lets the user leave it or go back.
 * initData sets the layout, and initListener then finds the views and fills in the name and short
 * number. initListener therefore has to run after initData. The exit button sends a signed action
 * "4" request to OpVirtual.do, whose result goes to VirtualDetailResultCallback. The value of flag
 * decides how far back navigation closes.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.TreeMap;

public class VirtualDetailActivity extends NetworkActivity implements OnClickListener{
	private ImageView backButton;
	private Button exitNetButton;
	
	private TextView nameText;
	private TextView shortNumText;
	private TextView timedText;
	private TextView feeDescText;
	private String flag;
	@Override
	public void initAppVersion() {		
		
	}

	/**
	 * The layout must be set here before initListener looks up any view.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.virtual_net_details);		
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.btnBussinessBack);		
		exitNetButton = (Button) findViewById(R.id.btn_vir_exit_net);	
		
		nameText = (TextView) findViewById(R.id.virtual_name);
		shortNumText = (TextView) findViewById(R.id.short_num);
		timedText = (TextView) findViewById(R.id.timed);
		feeDescText = (TextView) findViewById(R.id.fee_desc);
		
		Intent intent = getIntent();
		String vpmn_name = intent.getStringExtra("vpmn_name");
		String short_no = intent.getStringExtra("short_no");
		// flag is read once here and checked on each back tap.
		flag = intent.getStringExtra("flag");
		nameText.setText(vpmn_name);
		shortNumText.setText(short_no);
	}

	@Override
	public void initEvents() {
		exitNetButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_vir_exit_net:
        	retryPendingRequests();
			break;
        case R.id.btnBussinessBack:
        	// flag "0" closes only this screen. Any other value also finishes
        	// VirtualBanliActivity.instance, and asks VirtualActivity.instance, when set, to
        	// finish.
        	if(flag.equals("0")){
        		finish();
        	}else{
        		this.finish();
        		VirtualBanliActivity.instance.finish();
        		if (VirtualActivity.instance != null) {
        			VirtualActivity.instance.finishFromChild(getParent());
        		}
        	}
			break;
		}
	}
	
	/**
	 * Builds the parameters in a TreeMap, which iterates in key order: action, num, session,
	 * vcode. num and session fall back to "" when they are not in the "user" preferences.
	 */
	private void retryPendingRequests() {
		TreeMap<String, String> params = new TreeMap();
		params.put("action", "4");
		params.put("num",
				PreferenceUtils.getString(VirtualDetailActivity.this, "user",
						"userName", ""));
		params.put("session",
				PreferenceUtils.getString(VirtualDetailActivity.this, "user",
						"session", ""));
		// Here the signature input is only the action code "4"; the requests in VirtualNewActivity
		// add their parameters after the code.
		String vcode = AppUtil.buildSignString(context, "4");
		// The signature is saved to the "user" preferences under key "OpVirtual.do" before it is
		// encrypted for vcode.
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("abc", "加密后vcode字段："+vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);

		DataRequest dataRequest = new DataRequest();
		// The reply is parsed by VirtualParse and handled by VirtualDetailResultCallback.
		dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new VirtualParse();
		dataRequest.requestParams = new RequestParams(params);

		sendRequest(dataRequest, new VirtualDetailResultCallback(this));
	}
}
