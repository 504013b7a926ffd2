/*
 * Shows the user's point exchange records. After the layout is set and its views are found,
 * initAppVersion sets the title and posts a signed request to OpExchangePoint.do, using the stored
 * user name as num and action 2. The vcode is signed from the action, saved in preferences under
 * the endpoint name, then encrypted before it is added. ScoreQueryServiceParse parses the reply,
 * which goes to ScoreQueryCallback2. The back button finishes the activity.
 */
package com.velnenia.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.ExchangeRecordAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ScoreQueryService.ExchangeRecordItem;
import com.velnenia.model.parser.ScoreQueryServiceParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/*
 * 兑换记录界面
 */
public class PointChangeRecordActivity extends NetworkActivity implements OnClickListener {

	ListView recordList;
	
	LinearLayout emptyLayout;
	
	// 兑换记录内容
	List<ExchangeRecordItem> records;
	
	ExchangeRecordAdapter recordAdapter;
	
	private ImageView backButton;
	private TextView titleText;
	
	@Override
	public void initAppVersion() {

		// titleText is assigned in initListener, so that step must already have run or this call
		// fails on a null view.
		titleText.setText("兑换记录");
		retryPendingRequests();
	}

	@Override
	public void initData() {

		setContentView(R.layout.activity_score_change_record);
	}

	@Override
	public void initListener() {

		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		recordList = (ListView) findViewById(R.id.list_change_record);
		emptyLayout = (LinearLayout) findViewById(R.id.ly_no_list);
	}

	@Override
	public void initEvents() {
		
		backButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 查看兑换记录
	 */
	private void retryPendingRequests() {
		// Builds and sends the exchange-record query. num falls back to an empty string when no
		// user name is saved, so the key is always present.
		String vcode = "";
		String num = PreferenceUtils.getString(PointChangeRecordActivity.this, "user", "userName",
				"");
		String action = "2";
		// A TreeMap keeps the parameters sorted by key (action, num, vcode) whatever order they
		// are put in.
		TreeMap<String, String> paramMap = new TreeMap<String, String>();
		paramMap.put("num", num);
		paramMap.put("action", action);
		// 拼接vcode字段
		vcode = AppUtil.buildSignString(context, action);
		// 保存vcode字段
		PreferenceUtils.putString(context, "user", 
				"OpExchangePoint.do", vcode);
		// 调试信息
		LogUtil.debugWithTag("zyf", "未加密vcode字段：" + vcode);
		// If encryption throws, the stack trace is printed and the unencrypted signature is sent
		// as vcode.
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramMap.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrl
				+ "OpExchangePoint.do";
		request.showDialgFlag = true;
		request.jsonParse = new ScoreQueryServiceParse();
		request.requestParams = new RequestParams(paramMap);

		ScoreQueryCallback2 callback = new ScoreQueryCallback2(
				PointChangeRecordActivity.this);
		sendRequest(request, callback);
	}
}
