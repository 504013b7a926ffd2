/*
 * Shows the user's remaining package balance under the title 套餐余量. As soon as initAppVersion runs,
 * it posts the user name and a signed, encrypted vcode to the OpBalance.do endpoint, with
 * BalanceParse parsing the reply and FlowPackageQueryCallback handling it. The back button
 * finishes the activity.
 */
package com.velnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.BalanceAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.Balance;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BalanceParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class FlowPackageQueryActivity extends NetworkActivity implements OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	
	ListView listView;
	Balance balance;
	BalanceAdapter balanceAdapter;
	List<Balance.BalanceItem> balanceItems;
	/**
	 * The request goes out as soon as this hook runs; nothing in this class fires it again.
	 */
	@Override
	public void initAppVersion() {
		retryPendingRequests();
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_flow_package_query);
	}
	
	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.tv_commonback);  //返回
		titleText = (TextView) findViewById(R.id.tv_commontitle);	//标题
		listView= (ListView) findViewById(R.id.yuyin_listview);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this); 
		titleText.setText("套餐余量");
		
	}
	private void retryPendingRequests(){
        TreeMap<String,String> paramsMap = new TreeMap<String, String>();
        // The user name comes from the user preferences file and falls back to an empty string.
        paramsMap.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        String hash = com.velnenia.utils.AppUtil.buildSignString(context,"");
        // The sign string is stored under a key named after the endpoint before it is encrypted,
        // so the preference holds the unencrypted form.
        PreferenceUtils.putString(context, "user", "OpBalance.do", hash);
        try{
            hash = CryptoUtil.encrypt(hash);
        }catch(Exception e){
            e.printStackTrace();
        }
        paramsMap.put("vcode",hash);

        DataRequest mDataRequest = new DataRequest();
        mDataRequest.url = ServerConfig.baseUrlHttps + "OpBalance.do";
        mDataRequest.showDialgFlag = true;
        // BalanceParse parses the reply, and FlowPackageQueryCallback receives the result.
        mDataRequest.jsonParse = new BalanceParse();
        mDataRequest.requestParams = new RequestParams(paramsMap);
        sendRequest(mDataRequest,new FlowPackageQueryCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			 finish();
			break;
		default:
			break;
		}
		
	}
	
}
