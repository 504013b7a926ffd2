/*
 * Fetches a list of services from OpMoreQueryList.do and shows them in a grid, opening each one
 * through ViewNodeHelper when it is tapped. initAppVersion sends the request and
 * NewServiceCallback receives the parsed result. onItemClick reads items by grid position, so taps
 * only act once items holds that position. initListener also computes a quarter of the screen
 * width as columnWidth.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.NewService;
import com.velnenia.model.parser.NewServiceParser;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MoreMyActivity extends NetworkActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView backButton = null;
	private TextView titleView = null;
	GridView gridView;
	ServiceGridAdapter adapter = null;
	/**
	 * Set in initListener to a quarter of the screen width with integer division; for example, a
	 * 1080-pixel-wide screen gives 270.
	 */
	int columnWidth = 0;
	
	/**
	 * Starts empty. onItemClick checks each position against its size, so taps made before it is
	 * filled do nothing.
	 */
	List<NewService.NewServiceItem> items = new ArrayList<NewService.NewServiceItem>();
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_moremy);
	}

	@Override
	public void initListener() {
		backButton = (ImageView)findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		gridView = (GridView) findViewById(R.id.moremy_query);
		titleView.setText("更多我的");
		columnWidth = ScreenUtil.getScreenWidth()/4;
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void initAppVersion() {
		retryPendingRequests();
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

	private void retryPendingRequests() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		int bsession = PreferenceUtils.getInt(this, "user", "bsession", 0);
		String mobilenum = "";
		// The account number is sent only when bsession is 1. Otherwise num stays empty, and the
		// session check is turned off for this request.
		if (bsession == 1) {
			mobilenum = PreferenceUtils.getString(this, "user", "account", "");
		}
		map.put("num", mobilenum);
		map.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		map.put("type", String.valueOf(1));
		map.put("channelid", "1");
		map.put("versionid", PreferenceUtils.getAppVersionName(context));
		// The sign string, built with an empty action, is stored under the endpoint name before
		// encryption. If encryption throws, the unencrypted string is sent.
		String vcode = AppUtil.buildSignString(context, "");
		PreferenceUtils.putString(context, "user", "OpMoreQueryList.do", vcode);
		LogUtil.debugWithTag("jdoe", "未加密vcode字段：");
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("jdoe", "加密后vcode字段：");
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("vcode", vcode);
		DataRequest dataRequest = new DataRequest();
		if (mobilenum == null || mobilenum.length() == 0) {
			dataRequest.bCheckSession = false;
		}
		String urlStr = ServerConfig.baseUrlHttps + "OpMoreQueryList.do";
		dataRequest.url = urlStr;
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new NewServiceParser();
		dataRequest.requestParams = new RequestParams(map);
		sendRequest(dataRequest, new NewServiceCallback(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(items != null && position < items.size()){
				NewService.NewServiceItem item = items.get(position);
				int type = item.getType();
				// Type 21 opens the item the same way as type 2.
				if(type == 21){
					type = 2;
				}
				// need_login and type are passed as strings, and 14 is passed as a fixed argument.
				ViewNodeHelper.handleViewClickPos(
						MoreMyActivity.this,
						item.getNeed_login() + "",
						type + "",
						item.getViewname(),
						item.getNative_args(),
						item.getUrl(),
						item.getUrl_title(),
						item.getWeb_args(),
						14,
						item.need_gesture);
				
			}
		} catch (Exception e) {
			// Any exception thrown while opening the item is printed and the tap is dropped.
			e.printStackTrace();
		}
	}
}
