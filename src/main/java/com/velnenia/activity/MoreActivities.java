/*
 * Lists business items and opens the page or screen that matches each item's configflag when it is
 * tapped. initAppVersion creates the empty collections and calls retryPendingRequests. That method
 * posts the user's number and session to BusinessList.do with BusinessListParse and hands the
 * result to BusinessListCallback. onItemClick reads items by list position and branches on the
 * flag values 1, 2, 3 and 6; any other flag does nothing.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.adapter.BusinessItemAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.base.VirtualCallback;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.login.RequestParams;
import com.velnenia.model.BusinessItem;
import com.velnenia.model.DataRequest;
import com.velnenia.model.parser.BusinessListParse;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.BladeView;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MoreActivities extends NetworkActivity implements AdapterView.OnItemClickListener{
	
	private ImageView backButton = null;
	private TextView titleView = null;
	/**
	 * These collections are created in initAppVersion and are null before it runs. onItemClick
	 * reads items by list position.
	 */
	List<BusinessItem> items;
	List<String> sectionTitles;
	Map<String, List<BusinessItem>> sectionMap;
	List<Integer> sectionPositions;
	Map<String, Integer> sectionIndexMap;

	PinnedHeaderListView listView;
	BladeView sideBar;
	BusinessItemAdapter adapter;
	@Override
	public void initData() {
		setContentView(R.layout.activity_more_atys);
	}
	@Override
	public void initListener() {
		backButton = (ImageView)findViewById(R.id.tv_commonback);
		titleView = (TextView)findViewById(R.id.tv_commontitle);
		listView = (PinnedHeaderListView) findViewById(R.id.atys);
		sideBar = (BladeView) findViewById(R.id.sidebar);
		// 绑定点击监听器
		listView.setOnItemClickListener(this);
	}
	@Override
	public void initEvents() {
		titleView.setText("更多");
		// Back is handled by a separate FinishClickListener given this activity, since this class
		// itself implements only item clicks.
		backButton.setOnClickListener(new FinishClickListener(this));
	}


	@Override
	public void initAppVersion() {
		items = new ArrayList<BusinessItem>();
		sectionTitles = new ArrayList<String>();
		sectionMap = new HashMap<String, List<BusinessItem>>();
		sectionPositions = new ArrayList<Integer>();
		sectionIndexMap = new HashMap<String, Integer>();
		retryPendingRequests();
	}
	
	private void retryPendingRequests() {
		// TreeMap keeps the parameters sorted by key, so RequestParams receives them in a fixed
		// order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		String mobilenum = PreferenceUtils.getString(this, "user", "userName", "");
		map.put("num", mobilenum);
		map.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "BusinessList.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new BusinessListParse();
		dataRequest.requestParams = new RequestParams(map);
		// The callback is given this activity so the parsed list can be delivered back to it.
		sendRequest(dataRequest, new BusinessListCallback(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// The position is used directly as an index into items.
		BusinessItem item = items.get(position);
		String configflag = item.getConfigflag();
		// Flag 1 opens the same inside.html page through ViewNodeHelper for every market id. Only
		// the query string changes: it carries v and type values picked by market id, plus the
		// market id itself.
		if ("1".equals(configflag)) {// 自定义h5
			if("8010020140611005".equals(item.getMarketid())) {
				ViewNodeHelper.handleViewClick(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						ServerConfig.baseUrl
								+ "sjyyt/chongdingxiang/inside.html",
						item.getMarketname(),
						"v=6&type=2&marketid="+ item.getMarketid());
			}else if("8010020140611001".equals(item.getMarketid())) {
				ViewNodeHelper.handleViewClick(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						ServerConfig.baseUrl
								+ "sjyyt/chongdingxiang/inside.html",
						item.getMarketname(),
						"v=7&type=1&marketid="+ item.getMarketid());
			}else{
				ViewNodeHelper.handleViewClick(
						MoreActivities.this,
						"1",
						"2",
						"",
						"",
						ServerConfig.baseUrl
								+ "sjyyt/chongdingxiang/inside.html",
						item.getMarketname(),
						"v=7&type=3&marketid="+ item.getMarketid());
			}
		} else if ("2".equals(configflag)) {// 家庭网
			// Flag 2 starts FamilyNetworkActivity with empty code and serialid extras.
			Intent intent = new Intent(this, FamilyNetworkActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			startActivity(intent);
		}else if("6".equals(configflag)) {//4G自选套餐
			// Flag 6 ignores the tapped item's fields and opens the page with a fixed title and
			// the same arguments as the first market id under flag 1.
			ViewNodeHelper.handleViewClick(
					MoreActivities.this,
					"1",
					"2",
					"",
					"",
					ServerConfig.baseUrl
							+ "sjyyt/chongdingxiang/inside.html",
					"4G自选套餐",
					"v=6&type=2&marketid=8010020140611005");
		}else if ("3".equals(configflag)) {
			// Flag 3 builds a signed OpVirtual.do request. The sign string for action 7 is stored
			// in preferences under the endpoint name before encryption, and the encrypted form is
			// then sent as vcode.
			TreeMap<String, String> map11 = new TreeMap<String, String>();
			map11.put("action", "7");
			map11.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
			map11.put("session", PreferenceUtils.getString(this, "user", "session", ""));
			String vcode = AppUtil.buildSignString(context, "7");
			PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
			LogUtil.debugWithTag("jdoe", "未加密vcode字段：");
			// If encryption throws, the exception is printed and the unencrypted sign string is
			// sent as vcode.
			try {
				vcode = CryptoUtil.encrypt(vcode);
				LogUtil.debugWithTag("jdoe", "加密后vcode字段：");
			} catch (Exception e) {
				e.printStackTrace();
			}
			map11.put("vcode", vcode);
			DataRequest dataRequest = new DataRequest();
			dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
			dataRequest.showDialgFlag = true;
			dataRequest.jsonParse = new VirtualNewParse();
			dataRequest.requestParams = new RequestParams(map11);
			sendRequest(dataRequest, new VirtualCallback(this));
		}
		
	}
}
