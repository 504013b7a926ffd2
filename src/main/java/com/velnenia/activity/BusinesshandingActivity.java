/*
 * Acts as the business-handling menu: each tile click is recorded with AnalyticsAgent and
 * MobileAgent, then opens a screen, builds a web page URL or sends a request. On start,
 * initAppVersion posts the stored user number and session to BusinessPageInfo.do. The reply is
 * parsed by WhatYouLikeParse and handed to WhatYouLikeCallback. click routes a chosen
 * WhatYouLikeItem by its configflag, much as BusinessPublicActivity routes list taps. Two paths
 * post action "7" to OpVirtual.do with a signed, encrypted vcode, and they differ only in the
 * callback that receives the reply.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsAgent;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.WhatYouLikeItem;
import com.velnenia.model.parser.VirtualNewParse;
import com.velnenia.model.parser.WhatYouLikeParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.activity.FlowMainActivity;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 业务办理界面
 * 
 */
public class BusinesshandingActivity extends NetworkActivity implements View.OnClickListener {

	private LinearLayout payLayout;
	private LinearLayout fluxLayout;
	private LinearLayout qiningLayout;
	private LinearLayout changeLayout;
	private LinearLayout smsCallLayout;
	private LinearLayout flowShareLayout;
	private LinearLayout smallNumLayout;
	private LinearLayout virtualNetLayout;
	private LinearLayout moreLayout;

	private RelativeLayout layoutOne;
	private RelativeLayout layoutTwo;
	private RelativeLayout layoutThree;
	private RelativeLayout layoutFour;

	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;
	private ImageView imageFour;

	private TextView marketName1View;
	private TextView marketName2View;
	private TextView marketName3View;
	private TextView marketName4View;

	private TextView desc1View;
	private TextView desc2View;
	private TextView desc3View;
	private TextView desc4View;  

	/**
	 * Index i of layouts, images, marketNameViews and descViews refers to the same card, from
	 * layout_one to layout_four. The arrays are built in initListener, and nothing else in this
	 * class reads them.
	 */
	RelativeLayout[] layouts;
	ImageView[] images;
	TextView[] marketNameViews;
	TextView[] descViews;



	@Override
	public void initData() {
		setContentView(R.layout.activity_new_businesshanding);
	}

	@Override
	public void initListener() {
		payLayout = (LinearLayout) findViewById(R.id.pay);
		fluxLayout = (LinearLayout) findViewById(R.id.flux);
		qiningLayout = (LinearLayout) findViewById(R.id.qining);
		changeLayout = (LinearLayout) findViewById(R.id.change);
		smsCallLayout = (LinearLayout) findViewById(R.id.sms_call);
		smallNumLayout = (LinearLayout) findViewById(R.id.small_num);
		flowShareLayout = (LinearLayout) findViewById(R.id.flow_share);
		virtualNetLayout = (LinearLayout) findViewById(R.id.virtual_net);
		moreLayout = (LinearLayout) findViewById(R.id.more);

		layoutOne = (RelativeLayout) findViewById(R.id.layout_one);
		layoutTwo = (RelativeLayout) findViewById(R.id.layout_two);
		layoutThree = (RelativeLayout) findViewById(R.id.layout_three);
		layoutFour = (RelativeLayout) findViewById(R.id.layout_four);

		imageOne = (ImageView) findViewById(R.id.image_one);
		imageTwo = (ImageView) findViewById(R.id.image_two);
		imageThree = (ImageView) findViewById(R.id.image_three);
		imageFour = (ImageView) findViewById(R.id.image_four);

		marketName1View = (TextView) findViewById(R.id.marketname_1);
		marketName2View = (TextView) findViewById(R.id.marketname_2);
		marketName3View = (TextView) findViewById(R.id.marketname_3);
		marketName4View = (TextView) findViewById(R.id.marketname_4);

		desc1View = (TextView) findViewById(R.id.desc_1);
		desc2View = (TextView) findViewById(R.id.desc_2);
		desc3View = (TextView) findViewById(R.id.desc_3);
		desc4View = (TextView) findViewById(R.id.desc_4);

		layouts = new RelativeLayout[] { layoutOne, layoutTwo, layoutThree,
				layoutFour };
		images = new ImageView[] { imageOne, imageTwo, imageThree, imageFour };
		marketNameViews = new TextView[] { marketName1View, marketName2View,
				marketName3View, marketName4View };
		descViews = new TextView[] { desc1View, desc2View, desc3View, desc4View };
	}

	@Override
	public void initEvents() {
		payLayout.setOnClickListener(this);
		fluxLayout.setOnClickListener(this);
		qiningLayout.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		smsCallLayout.setOnClickListener(this);	
		flowShareLayout.setOnClickListener(this);
		smallNumLayout.setOnClickListener(this);
		virtualNetLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this); 
	}

	@Override
	public void initAppVersion() {


		// Fetching recommendations is the only work started here; the tile clicks do not depend on
		// its reply.
		requestRecommendations();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			AnalyticsAgent.track(BusinesshandingActivity.this, "pay", null, "click", 1);
			// MobileAgent.onEvent is wrapped so that an exception there only prints a stack trace
			// and the navigation below still runs. AnalyticsAgent.track has no such guard.
			try {
				MobileAgent.onEvent(context, "pay");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(payLayout); 
			Intent intent = new Intent(this, PaymentActivity.class);
			// amount is put as an int extra, so the receiver must read it with getIntExtra to get
			// 20.
			intent.putExtra("amount", 20);
			startActivity(intent);

			break;
		case R.id.flux:
			AnalyticsAgent.track(BusinesshandingActivity.this, "flux", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "flux");
			} catch (Exception e) {
				e.printStackTrace();
			}

			trackClick(fluxLayout);

			Intent intent1 = new Intent(this, FlowMainActivity.class);
			intent1.putExtra("categoryid", "1001");
			startActivity(intent1);

			break;
		case R.id.qining:
			AnalyticsAgent.track(BusinesshandingActivity.this, "qining", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "qining");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(qiningLayout);
			// This screen is opened with no extras, whereas click's configflag "2" path passes
			// empty code and serialid extras.
			startActivity(new Intent(this, FamilyNetworkActivity.class));
			break;
		case R.id.change:
			AnalyticsAgent.track(BusinesshandingActivity.this, "change", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "change");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(changeLayout);
			// BusinessPublicActivity shows the title in its header and sends the category to
			// Search.do, so "2001" here and "2002" below decide which list appears.
			Intent intent4 = new Intent(this, BusinessPublicActivity.class);
			intent4.putExtra("title", "换套餐");
			intent4.putExtra("category", "2001");
			startActivity(intent4);

			break;
		case R.id.sms_call:
			AnalyticsAgent.track(BusinesshandingActivity.this, "sms_call", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "sms_call");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(smsCallLayout);
			Intent intent5 = new Intent(this, BusinessPublicActivity.class);
			intent5.putExtra("title", "短信通话");
			intent5.putExtra("category", "2002");
			startActivity(intent5);
			break;
		case R.id.virtual_net: 
			AnalyticsAgent.track(BusinesshandingActivity.this, "virtual_net", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "virtual_net");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(virtualNetLayout);

			// Posts action "7" to OpVirtual.do, with the reply handled by VirtualHandingCallback.
			retryPendingRequests(); 
			break;
		case R.id.flow_share:
			AnalyticsAgent.track(BusinesshandingActivity.this, "flow_share", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "flow_share");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The number and session come from the "user" preferences and are "" when nothing is
			// stored.
			String phoneNumber = PreferenceUtils.getString(this, "user", "userName", "");
			String sessionID = PreferenceUtils.getString(this, "user", "session", "");



			// A new nonce is generated on every click. encryptWithSalt combines it with the phone
			// number and the value from getSerialByType(20) to give encpn, and both the nonce and
			// encpn go into the URL so they travel together.
			String nonce = AppUtil.generateRandomCode16();
			String flowsharecdx_encpn = AppUtil.encryptWithSalt(nonce, phoneNumber, AppUtil.getSerialByType(20));
			Intent intent2=new Intent(BusinesshandingActivity.this,WebviewActivity.class);
			// Query order is pid, v, cf, nonce, encpn, session, num, with each value appended as
			// it stands.
			intent2.putExtra("url",ServerConfig.baseUrl+
					"sjyyt/chongdingxiang/index.jsp?"+"pid=" + "3&"+"v=2&" + "cf=1001&" +
					"nonce=" + nonce + "&encpn=" + flowsharecdx_encpn 
					+"&"+"session="+sessionID
					+"&"+"num="+phoneNumber);
			intent2.putExtra("title","流量共享");
			startActivity(intent2);

			break;
		case R.id.small_num:
			AnalyticsAgent.track(BusinesshandingActivity.this, "small_num", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "small_num");
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(new Intent(this, SafeNumMainActivity.class));


			break;
		case R.id.more:
			AnalyticsAgent.track(BusinesshandingActivity.this, "more", null, "click", 1);
			try {
				MobileAgent.onEvent(context, "more");
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackClick(moreLayout);
			startActivity(new Intent(this, MoreActivities.class));

			break;
		default:
			break;
		}

	}

	void trackClick(View v) { 
	}

	// 请求虚拟网业务（OpVirtual.do）
	private void retryPendingRequests(){
		// This is the same request BusinessPublicActivity sends for its flag "3", but here the
		// reply goes to VirtualHandingCallback.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("action", "7");
		params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		// The unencrypted sign string is kept under "OpVirtual.do" in the "user" preferences
		// before encryption replaces vcode. Each call overwrites the value saved by the previous
		// one.
		String vcode = AppUtil.buildSignString(context, "7");
		PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);

		try {
			vcode = CryptoUtil.encrypt(vcode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("vcode", vcode);
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps  +"OpVirtual.do"; 
		request.showDialgFlag = true;
		request.jsonParse = new VirtualNewParse();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new VirtualHandingCallback(this));
	}

	// 请求业务页推荐信息（BusinessPageInfo.do）
	private void requestRecommendations(){
		// Only the stored number and session are sent; WhatYouLikeParse parses the reply before
		// WhatYouLikeCallback receives it.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num",  PreferenceUtils.getString(this, "user", "userName", ""));
		params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps+"BusinessPageInfo.do";
		request.showDialgFlag = true;
		request.jsonParse = new WhatYouLikeParse();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new WhatYouLikeCallback(this));
	}
	final void click(WhatYouLikeItem whatYouLikeItem) {
		// configflag may be null. Every check below is written as literal.equals(configflag), so a
		// null flag matches no branch and reaches the toast.
		String configflag = whatYouLikeItem.getConfigflag();
		// Flag "6" ignores the item's own market id and name and always opens market
		// 8010020140611005 under a fixed title.
		if ("6".equals(configflag)) {
			ViewNodeHelper.handleViewClick(BusinesshandingActivity.this, "1", "2", "", "", ServerConfig.baseUrl+"sjyyt/chongdingxiang/inside.html", "4G自选套餐", "v=6&type=2&marketid=" + "8010020140611005");
		} else if ("1".equals(configflag)) {  
			// Only flag "1" reaches this branch; unlike BusinessPublicActivity, a "0" falls
			// through to the toast. The market id picks the query: 8010020140611005 gives
			// v=6&type=2, 8010020140611001 gives v=7&type=1, and any other id gives v=7&type=3.
			if("8010020140611005".equals(whatYouLikeItem.getMarketid())) {
				ViewNodeHelper.handleViewClick(BusinesshandingActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", whatYouLikeItem.getMarketname(),   "v="+6 + "&type=" +  2 + "&marketid=" + whatYouLikeItem.getMarketid());
			} else if("8010020140611001".equals(whatYouLikeItem.getMarketid())) {
				ViewNodeHelper.handleViewClick(BusinesshandingActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", whatYouLikeItem.getMarketname(),   "v="+7 + "&type=" +  1 + "&marketid=" + whatYouLikeItem.getMarketid());
			} else {
				ViewNodeHelper.handleViewClick(BusinesshandingActivity.this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", whatYouLikeItem.getMarketname(),   "v="+7 + "&type=" +  3 + "&marketid=" + whatYouLikeItem.getMarketid());
			}
		} else if ("2".equals(configflag)) {
			// Empty code and serialid extras are passed, as BusinessPublicActivity does for the
			// same flag.
			Intent intent = new Intent(this, FamilyNetworkActivity.class);
			intent.putExtra("code", "");
			intent.putExtra("serialid", "");
			startActivity(intent);
		} else if ("3".equals(configflag)) {
			// Builds the same action "7" OpVirtual.do request as retryPendingRequests, but the
			// reply goes to VirtualNewServiceCallback2.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("action", "7");
			params.put("num", PreferenceUtils.getString(this, "user", "userName", "")); 
			params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
			DataRequest request = new DataRequest();
			// The unencrypted sign string again overwrites the copy stored under "OpVirtual.do"
			// before vcode is encrypted.
			String vcode = AppUtil.buildSignString(context, "7");
			PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
			try {
				vcode = CryptoUtil.encrypt(vcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("vcode", vcode);
			request.url = ServerConfig.baseUrlHttps  +"OpVirtual.do";
			request.showDialgFlag = true;
			request.jsonParse = new VirtualNewParse();
			request.requestParams = new RequestParams(params); 

			sendRequest(request, new VirtualNewServiceCallback2(this));
		} 
		else {
			ToastUtil2.showToast(context, "暂时不支持此业务，详询10086，谢谢");
		} 
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	} 

}
