/*
 * Runs the data-traffic area screen. initData sets the layout, initListener looks up the views,
 * initAppVersion posts a starter task, and initEvents attaches the listeners. onResume then sends
 * a product-list request and a usage-status request once a guide preference is stored.
 * showFlowStatus renders usage amounts into the ring and the remaining-traffic rows, and
 * showActivities builds the rotating promotion pages and the recommended-activity banner. Clicks
 * and ring touches lead to order screens, web pages opened through ViewNodeHelper, or an order
 * dialog, while submitOrder sends the signed order request.
 */
package com.chinamobile.flow.activity2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.analytics.sdk.AnalyticsAgent;
import com.velnenia.activity.HuoDongActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.activity.FlowOrderActivity;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.chinamobile.n.flow.bean.FlowItem;
import com.chinamobile.flow.bean.parser.FlowProductParser;
import com.chinamobile.flow.bean.parser.GprsActiveParser;
import com.chinamobile.flow.bean.parser.OrderH5Parser;
import com.chinamobile.n.flow.dialog.FlowConfirmDialog;
import com.chinamobile.n.flow.view.TasksCompletedView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * 流量专区主页面
 */
public class FlowMainActivity extends NetworkActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Set in initAppVersion. onResume casts it back to Activity, and every analytics call passes
	 * it as the context, so it must be assigned before the first resume.
	 */
	public static Context appContext;
	public static int[] startLocation = new int[2];
	public static int[] endLocation = new int[2];
	public static int[] pointLocation = new int[2];
	public static int[] anchorLocation = new int[2];
	/**
	 * Read from the "isBack" extra. When true, leaving through the back button or the back key
	 * first opens NewMainActivity and then finishes.
	 */
	private boolean backToMain = false;

	private ImageView backButton;
	private TextView titleText;
	ImageView activityImage;
	private TextView activityTitleText;
	TasksCompletedView progressView;
	ImageView refuelImage1;
	ImageView refuelImage2;
	TextView refuelText1;
	TextView refuelText2;
	private LinearLayout flowShowLayout;
	LinearLayout flowOrderLayout;
	private TextView oneLabel;
	private TextView oneValue;

	private TextView twoLabel;
	private TextView twoValue;

	private LinearLayout goOrderLayout;
	private TextView goOrderText;

	private LinearLayout surplusLayout;
	private TextView surplusLabel;
	private TextView surplusNumText;
	private TextView flowUnitText;

	/**
	 * Four parallel lists filled by showActivities, one entry per promotion, with null or empty
	 * fields stored as "". The "xianshi" click reads them at the flipper's displayed-child index.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> urls = new ArrayList<String>();
	private ArrayList<String> codes = new ArrayList<String>();
	private ImageView hornImage;
	/**
	 * Target percentage for the ring, set by startProgressAnimation. progressCurrent counts up to
	 * it on a background thread.
	 */
	private int progressMax = 0;
	int progressCurrent = 0;
	AnimationDrawable hornAnimation;
	FlowConfirmDialog orderDialog;
	ImageView waitingImage;
	ImageView otherImage;
	RelativeLayout flowOtherLayout;
	RelativeLayout helpLayout;
	RelativeLayout displayLayout;
	private ImageView directionImage;
	private LinearLayout flowBagLayout;
	private LinearLayout fuleBagLayout;
	private LinearLayout flowNightLayout;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private LinearLayout moreLayout;
	private RelativeLayout orderLayout;
	/**
	 * Keeps the 1.1x height change in onResume to a single time, so repeated resumes do not keep
	 * enlarging the order area.
	 */
	private boolean orderHeightScaled = false;

	private LinearLayout billLayout;
	private LinearLayout packageUseLayout;
	private LinearLayout rechargeRecordLayout;
	private LinearLayout unzeroLayout;
	private LinearLayout redbagLayout;
	private LinearLayout ticketLayout;
	private LinearLayout shareLayout;
	private LinearLayout unusedLayout;
	private RelativeLayout hdtjLayout;
	FlowItem refuelItem1;
	FlowItem refuelItem2;
	private ViewGroup flipperContainer;
	List<FaGPRSActive.JingFenSeatItem> jingFenSeatItems;
	FaGPRSActive.FaActivity faActivity;
	private String activityTitle;
	private String activityUrl;
	private String activityIconUrl;
	private String activityDesc;
	FaGPRSActive gprsActive;
	/**
	 * Copied from the usage response in showFlowStatus. onTouch reads it to choose between the
	 * usage page when it is 0 and the order screen otherwise.
	 */
	private int gnFlag;
	/**
	 * Starts true and is cleared after the first request round in onResume, so the two requests go
	 * out once per activity instance.
	 */
	private boolean guideShown = true;

	/**
	 * Sets the layout before anything else, so the findViewById calls in initListener have views
	 * to find. The activity is pushed onto ActivityStack only when the launching intent carries
	 * extras.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.flow_activity_main);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				backToMain = bundle.getBoolean("isBack");
				ActivityStack.getInstance().pushActivity(this);
			}
		}
	}

	/**
	 * Uses titleText and hornImage, so initListener must have assigned them before this runs. The
	 * horn's background must be an AnimationDrawable or the cast throws. FlowMainStarter is posted
	 * through hornImage to run on the UI thread's queue rather than inline.
	 */
	@Override
	public void initAppVersion() {
		appContext = this;
		titleText.setText("流量专区");
		hornAnimation = (AnimationDrawable) hornImage.getBackground();
		try {
			hornImage.post(new FlowMainStarter(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The display metrics come through the static appContext, which initAppVersion must already
	 * have set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) appContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Only a density of exactly 2.5 makes the order area 10% taller, for example a 400 px
		// height becomes 440. The flag stops this from compounding on every resume.
		if (2.5 == dm.density && !orderHeightScaled) {
			ViewGroup.LayoutParams layoutParams = orderLayout.getLayoutParams();
			layoutParams.height = (int) (layoutParams.height * 1.1f);
			orderHeightScaled = true;
		}
		// Both requests go out only when the "flowguide" preference holds a non-empty value and
		// guideShown is still true. Otherwise a resume does nothing more here.
		String strDate = PreferenceUtils.getString(FlowMainActivity.this, "guide", "flowguide", "");
		if (strDate != null && strDate.length() > 0) {
			if (guideShown) {
				retryPendingRequests();
				dismissDialog();
				guideShown = false;
			}
		}
	}

	/**
	 * Looks up every view the other methods use. If an id is missing from the layout, the field
	 * stays null and the first call on it throws.
	 */
	@Override
	public void initListener() {
		progressView = (TasksCompletedView) findViewById(R.id.tasks_view);
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		refuelImage1 = (ImageView) findViewById(R.id.img_refuel1);
		refuelImage2 = (ImageView) findViewById(R.id.img_refuel2);

		refuelText1 = (TextView) findViewById(R.id.tv_refuel1);
		refuelText2 = (TextView) findViewById(R.id.tv_refuel2);

		flowShowLayout = (LinearLayout) findViewById(R.id.ly_flowshow);
		flowOrderLayout = (LinearLayout) findViewById(R.id.ll_flow_order);

		oneLabel = (TextView) findViewById(R.id.tv_one);
		oneValue = (TextView) findViewById(R.id.tv_one_right);

		twoLabel = (TextView) findViewById(R.id.tv_two);
		twoValue = (TextView) findViewById(R.id.tv_two_right);

		goOrderLayout = (LinearLayout) findViewById(R.id.ly_go_order);

		goOrderText = (TextView) findViewById(R.id.tv_order_two);
		goOrderText.setText(Html.fromHtml("<u>去办理</u>"));

		surplusLayout = (LinearLayout) findViewById(R.id.ly_one_surplus);
		surplusLabel = (TextView) findViewById(R.id.tv_surplus);
		surplusNumText = (TextView) findViewById(R.id.tv_surplus_num);
		flowUnitText = (TextView) findViewById(R.id.tv_flow_unit);

		hornImage = (ImageView) findViewById(R.id.horn);

		directionImage = (ImageView) findViewById(R.id.zhixiang);

		flowBagLayout = (LinearLayout) findViewById(R.id.flow_bag);
		fuleBagLayout = (LinearLayout) findViewById(R.id.fule_bag);
		flowNightLayout = (LinearLayout) findViewById(R.id.flow_night);
		flowOtherLayout = (RelativeLayout) findViewById(R.id.flow_other);
		helpLayout = (RelativeLayout) findViewById(R.id.wenhao);
		displayLayout = (RelativeLayout) findViewById(R.id.xianshi);

		orderLayout = (RelativeLayout) findViewById(R.id.order);

		unusedLayout = (LinearLayout) findViewById(R.id.flow_unused);
		waitingImage = (ImageView) findViewById(R.id.iv_qidai);
		otherImage = (ImageView) findViewById(R.id.iv_other);
		billLayout = (LinearLayout) findViewById(R.id.flow_bill);
		packageUseLayout = (LinearLayout) findViewById(R.id.flow_package_use);
		rechargeRecordLayout = (LinearLayout) findViewById(R.id.flow_recharge_record);
		unzeroLayout = (LinearLayout) findViewById(R.id.flow_unzero);
		redbagLayout = (LinearLayout) findViewById(R.id.flow_redbag);
		ticketLayout = (LinearLayout) findViewById(R.id.flow_ticket);
		shareLayout = (LinearLayout) findViewById(R.id.flow_share);

		activityImage = (ImageView) findViewById(R.id.iv_hdtj);
		activityTitleText = (TextView) findViewById(R.id.tv_hdtj);
		flipperContainer = (ViewGroup) findViewById(R.id.high);
		leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);

		hdtjLayout = (RelativeLayout) findViewById(R.id.rl_hdtj);
		// The recommendation banner and its "more" entry stay hidden until showActivities receives
		// an activity with a title and a url. The view with id high must be a ViewFlipper, which
		// starts rotating here.
		moreLayout.setVisibility(View.GONE);
		hdtjLayout.setVisibility(View.GONE);
		((ViewFlipper) flipperContainer).startFlipping();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initEvents() {
		// Every click target shares this activity as its listener, and onClick switches on the
		// view id. The usage ring gets a touch listener instead, so onTouch can test where inside
		// it the press landed.
		backButton.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		refuelImage1.setOnClickListener(this);
		refuelImage2.setOnClickListener(this);
		goOrderText.setOnClickListener(this);
		flowBagLayout.setOnClickListener(this);
		fuleBagLayout.setOnClickListener(this);
		flowNightLayout.setOnClickListener(this);
		billLayout.setOnClickListener(this);
		packageUseLayout.setOnClickListener(this);
		rechargeRecordLayout.setOnClickListener(this);
		unzeroLayout.setOnClickListener(this);
		redbagLayout.setOnClickListener(this);
		ticketLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		unusedLayout.setOnClickListener(this);
		activityImage.setOnClickListener(this);
		progressView.setOnTouchListener(this);
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		surplusLayout.setOnClickListener(this);
		displayLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Web entries open through ViewNodeHelper with one of these two pages, each entry passing
		// its own title and v= query string.
		String chongDing = ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html";
		String inside = ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html";
		switch (v.getId()) {
		case R.id.flow_share:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", chongDing, "流量共享", "v=2", 10, 0);
			break;
		// 图标点击,后退操作
		case R.id.tv_commonback:
			// When backToMain is set, NewMainActivity is started before this screen finishes,
			// matching onKeyDown.
			if (backToMain) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			break;
		case R.id.wenhao:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量专区说明", "v=18", 0, 0);
			break;
		// 加油包可购买项目点击
		case R.id.img_refuel1:
			// Opens the confirm dialog for the first refuel item, then logs the click to both
			// analytics services. Each call has its own try block, so a failure in one does not
			// skip the other.
			showOrderDialog(refuelItem1);
			try {
				AnalyticsAgent.trackEvent(appContext, "img_refuel1_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "img_refuel1_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 加油包可购买项目点击
		case R.id.img_refuel2:
			showOrderDialog(refuelItem2);
			try {
				AnalyticsAgent.trackEvent(appContext, "img_refuel2_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "img_refuel2_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_left:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量套餐使用情况", "v=14", 10, 0);
			break;
		case R.id.ll_right:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量套餐使用情况", "v=14", 10, 0);
			break;
		// 点击"去办理"
		case R.id.tv_order_two:
			// Opens the order screen with type 2, the same type the night-traffic entry uses.
			Intent intent2 = new Intent(this, FlowOrderActivity.class);
			intent2.putExtra("type", 2);
			startActivity(intent2);
			try {
				AnalyticsAgent.trackEvent(appContext, "tv_order_two_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "tv_order_two_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ly_one_surplus:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量套餐使用情况", "v=14", 10, 0);
			break;
		case R.id.xianshi:
			// Acts only when the flipper has pages. A non-empty url opens that page with its
			// stored title. Otherwise the promotion's code is passed with "type=2&jingfen=1" and
			// no url.
			int urlListSize = flipperContainer.getChildCount();
			if (urlListSize > 0) {
				int displayedChild = ((ViewFlipper) flipperContainer).getDisplayedChild();
				if (urls.get(displayedChild) != null && urls.get(displayedChild).length() > 0) {
					ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", urls.get(displayedChild),
							titles.get(displayedChild), "", 12, 0);
				} else {
					ViewNodeHelper.handleViewClickPos(this, "1", "1", codes.get(displayedChild), "type=2&jingfen=1", "",
							"", "", 12, 0);
				}
			}
			break;
		// 流量包点击
		case R.id.flow_bag:
			// FlowOrderActivity is opened with type 0 here, type 1 for fule_bag and type 2 for
			// flow_night and the go-order link.
			Intent intent = new Intent(this, FlowOrderActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			try {
				AnalyticsAgent.trackEvent(appContext, "flow_bag_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "flow_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.fule_bag:
			Intent intent1 = new Intent(this, FlowOrderActivity.class);
			intent1.putExtra("type", 1);
			startActivity(intent1);
			try {
				AnalyticsAgent.trackEvent(appContext, "fule_bag_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "fule_bag_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_night:
			Intent intent3 = new Intent(this, FlowOrderActivity.class);
			intent3.putExtra("type", 2);
			startActivity(intent3);
			try {
				AnalyticsAgent.trackEvent(appContext, "flow_night_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "flow_night_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_other:
			Intent intent4 = new Intent(this, FlowOrderActivity.class);
			intent4.putExtra("type", 3);
			startActivity(intent4);
			try {
				AnalyticsAgent.trackEvent(appContext, "flow_other_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "flow_other_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.flow_bill:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量账单", "v=15", 0, 0);
			break;
		case R.id.flow_package_use:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量套餐使用情况", "v=14", 10, 0);
			break;
		case R.id.flow_recharge_record:
			// These four chongDing entries pass 1 as the last argument, where the other web
			// entries pass 0.
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", chongDing, "流量充值记录", "v=33", 10, 1);
			break;
		case R.id.flow_unzero:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", chongDing, "流量不清零", "v=34", 10, 1);
			break;
		case R.id.flow_redbag:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", chongDing, "流量红包", "v=11", 10, 1);
			break;
		case R.id.flow_ticket:
			ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", chongDing, "流量券", "v=35", 10, 1);
			break;
		case R.id.flow_unused:
			Intent intent5 = new Intent(this, BatteryActivity.class);
			startActivity(intent5);
			try {
				AnalyticsAgent.trackEvent(appContext, "flow_unused_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "flow_unused_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_more:
			Intent intent6 = new Intent(this, HuoDongActivity.class);
			startActivity(intent6);
			try {
				AnalyticsAgent.trackEvent(appContext, "ll_more_10", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				MobileAgent.onEvent(appContext, "ll_more_10");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 活动推荐图标点击
		case R.id.iv_hdtj:
			// Does nothing until showActivities has stored a non-empty activity url.
			if (activityUrl != null && activityUrl.length() > 0) {
				ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", activityUrl, activityDesc, "", 10, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the product-list request. The number and session come from the "user" preferences,
	 * position is "0", and vcode starts as a sign string built from "0". No loading dialog is
	 * shown, and FlowProductListCallback receives the parsed result.
	 */
	private void retryPendingRequests() {
		// 获取流量产品信息
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		treeMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		treeMap.put("position", "0");
		String signString = AppUtil.buildSignString(appContext, "0");
		// The sign string is saved under the endpoint name before it is encrypted into vcode.
		PreferenceUtils.putString(appContext, "user", "OpFaFlowProduct.do", signString);
		try {
			signString = CryptoUtil.encrypt(signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", signString);
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpFaFlowProduct.do";
		dataRequest.showDialgFlag = false;
		dataRequest.jsonParse = new FlowProductParser();
		dataRequest.requestParams = new RequestParams(treeMap);
		sendRequest(dataRequest, new FlowProductListCallback(this));
	}

	/**
	 * Builds the usage-status request, shaped like retryPendingRequests with three differences.
	 * There is no position parameter, the sign string is built from an empty string, and a loading
	 * dialog is shown. GprsActiveCallback receives the parsed result.
	 */
	private void dismissDialog() {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		treeMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		String signString = AppUtil.buildSignString(appContext, "");
		PreferenceUtils.putString(appContext, "user", "OpFaGPRSActive.do", signString);
		try {
			signString = CryptoUtil.encrypt(signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", signString);

		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpFaGPRSActive.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new GprsActiveParser();
		dataRequest.requestParams = new RequestParams(treeMap);
		sendRequest(dataRequest, new GprsActiveCallback(this));
	}

	void showActivities(List<FaGPRSActive.JingFenSeatItem> activityItems, FaGPRSActive.FaActivity faActivity) {
		// Removes earlier pages so the flipper holds only the promotions passed in this call.
		flipperContainer.removeAllViews();
		flipperContainer.setPadding(2, 0, 2, 0);
		// The banner is shown only when the activity and both its title and url are non-null.
		// Otherwise the banner and its "more" entry are hidden.
		if (faActivity == null || faActivity.getTitle() == null || faActivity.getUrl() == null) {
			moreLayout.setVisibility(View.GONE);
			hdtjLayout.setVisibility(View.GONE);
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			hdtjLayout.setVisibility(View.VISIBLE);
			this.activityTitle = faActivity.getTitle();
			this.activityUrl = faActivity.getUrl();
			this.activityIconUrl = faActivity.getIconUrl();
			this.activityDesc = faActivity.getDesc();
			// When ImageLoader returns a bitmap at once, the banner is filled here. Otherwise
			// ActivityImageCallback is handed the later result.
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(activityIconUrl, new ActivityImageCallback(this), 2);
			if (bitmap != null) {
				if (activityImage != null && activityTitleText != null) {
					fitImageToScreen(bitmap, activityImage);
					activityTitleText.setText(activityTitle);
				}
			}
		}
		// Each promotion becomes one flipper page: a horizontal row with its name text first and
		// its icon after it.
		if (activityItems != null && activityItems.size() > 0) {
			for (int i = 0; i < activityItems.size(); i++) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				String activity = activityItems.get(i).getTitle();
				String title = activityItems.get(i).getName();
				String url = activityItems.get(i).getUrl();
				String iconUrl = activityItems.get(i).getIconUrl();
				String royaltyCode = activityItems.get(i).getCode();
				// Null or empty fields become "", so the four lists get exactly one entry per page
				// added below.
				String activityValue = "";
				if (activity != null && activity.length() > 0) {
					activityValue = activity;
				}
				titles.add(activityValue);
				String titleValue = "";
				if (title != null && title.length() > 0) {
					titleValue = title;
				}
				names.add(titleValue);
				String urlValue = "";
				if (url != null && url.length() > 0) {
					urlValue = url;
				}
				urls.add(urlValue);
				String codeValue = "";
				if (royaltyCode != null && royaltyCode.length() > 0) {
					codeValue = royaltyCode;
				}
				codes.add(codeValue);
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				linearLayout.setTag(i);
				// The icon is a square one eighteenth of the screen height, with margins taken
				// from the width. On 1080x1920 this gives a 106 px square, a 20 px left margin and
				// a -15 px top margin that lifts it.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.heightPixels / 18,
						dm.heightPixels / 18);
				layoutParams.leftMargin = dm.widthPixels / 54;
				layoutParams.rightMargin = 0;
				layoutParams.topMargin = -dm.widthPixels / 72;
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(layoutParams);
				Bitmap bitmap2 = ImageLoader.getInstance().loadBitmap(iconUrl, new ImageViewLoadCallback(this, imageView), 2);
				if (bitmap2 != null) {
					if (imageView != null) {
						imageView.setImageBitmap(bitmap2);
					}
				}
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView textView = new TextView(this);
				textView.setLayoutParams(layoutParams2);
				textView.setId(i);
				// The row shows the item's name, while the click listener receives its url, title
				// and code.
				textView.setText(title);
				textView.setMaxLines(1);
				textView.setTextColor(0xff40a4dc);
				textView.setTextSize(14f);
				textView.setMaxWidth((int) (dm.widthPixels * 0.65f));
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setGravity(Gravity.LEFT);
				textView.setTag(i);
				textView.setOnClickListener(new JumpClickListener(this, url, activity, royaltyCode));
				linearLayout.addView(textView);
				linearLayout.addView(imageView);
				flipperContainer.addView(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// With fewer than two pages there is nothing to rotate to, so flipping stops.
			if (flipperContainer.getChildCount() < 2) {
				((ViewFlipper) flipperContainer).stopFlipping();
			}
		}
	}

	/**
	 * A flag of 0 means the matching amount is present. A domestic amount animates the ring with
	 * its formatted value and the package size; otherwise only the flag is passed to the ring.
	 * With both night and other amounts, oneLabel and oneValue get the two numbers and twoLabel
	 * and twoValue get their unit captions. With just one of them, the two-row block is hidden and
	 * the single surplus row shows it. With neither, the go-order link appears.
	 */
	void showFlowStatus(FaGPRSActive gprsActive) {
		int ll_show_type = View.GONE;
		String[] flowArray;
		String[] flowArray1;
		String[] flowArray2;
		String flowUnit1;
		int flowValue1 = 0;
		int flowValue2 = 0;
		int flowValue3 = 0;
		gnFlag = gprsActive.getGnFlag();
		int otherFlag = gprsActive.getOtherFlag();
		int nightFlag = gprsActive.getNightFlag();
		if (0 == gnFlag) {
			flowValue1 = gprsActive.getGnFlow();
		}
		if (0 == otherFlag) {
			flowValue2 = gprsActive.getOtherFlow();
		}
		if (0 == nightFlag) {
			flowValue3 = gprsActive.getNightFlow();
		}

		if (0 == gnFlag) {
			flowArray = formatFlow(flowValue1);
			int packFlow = gprsActive.getPackFlow();
			progressView.startAnimation(gnFlag, packFlow, flowArray[0], flowArray[1], flowValue1);
		} else {
			progressView.setGnFlag(gnFlag);
		}
		if (0 == otherFlag) {
			if (0 == nightFlag) {
				flowArray1 = formatFlow(flowValue3);
				flowArray2 = formatFlow(flowValue2);
				oneLabel.setText(flowArray1[0] + "");
				oneValue.setText(flowArray2[0] + "");
				// Unit codes from formatFlow are "1" for GB, "2" for MB and "3" for KB.
				if ("1".equals(flowArray1[1])) {
					flowUnit1 = "GB";
					twoLabel.setText("剩余夜间流量(" + flowUnit1 + ")");
				} else if ("2".equals(flowArray1[1])) {
					flowUnit1 = "MB";
					twoLabel.setText("剩余夜间流量(" + flowUnit1 + ")");
				} else if ("3".equals(flowArray1[1])) {
					flowUnit1 = "KB";
					twoLabel.setText("剩余夜间流量(" + flowUnit1 + ")");
				}
				if ("1".equals(flowArray2[1])) {
					flowUnit1 = "GB";
					twoValue.setText("剩余其他流量(" + flowUnit1 + ")");
				} else if ("2".equals(flowArray2[1])) {
					flowUnit1 = "MB";
					twoValue.setText("剩余其他流量(" + flowUnit1 + ")");
				} else if ("3".equals(flowArray2[1])) {
					flowUnit1 = "KB";
					twoValue.setText("剩余其他流量(" + flowUnit1 + ")");
				}
			} else {
				flowShowLayout.setVisibility(ll_show_type);
				surplusLayout.setVisibility(View.VISIBLE);
				flowArray2 = formatFlow(flowValue2);
				surplusLabel.setText("剩余其他流量：");
				surplusNumText.setText(flowArray2[0]);
				flowUnitText.setText(unitName(flowArray2[1]));
			}
		} else {
			flowShowLayout.setVisibility(ll_show_type);
			if (0 == nightFlag) {
				flowArray2 = formatFlow(flowValue3);
				surplusLayout.setVisibility(View.VISIBLE);
				surplusLabel.setText("剩余夜间流量：");
				surplusNumText.setText(flowArray2[0]);
				flowUnitText.setText(unitName(flowArray2[1]));
			} else {
				goOrderLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Maps a formatFlow unit code to its name. Any other code gives null.
	 */
	private String unitName(String number) {
		String name = null;
		if ("1".equals(number)) {
			name = "GB";
		} else if ("2".equals(number)) {
			name = "MB";
		} else if ("3".equals(number)) {
			name = "KB";
		}
		return name;
	}

	/**
	 * Divides by 1024 per step from the KB unit and picks a unit by size. Above 1000 MB becomes
	 * GB, below 1000 stays KB, and the rest is MB, always with two decimals. For example 2048000
	 * gives "1.95" with "1", 5120 gives "5.00" with "2", and 500 gives "500.00" with "3". Inputs
	 * from 1000 to 1023 give MB values under 1, such as "0.98".
	 */
	private String[] formatFlow(int flow) {
		String[] resultArray = new String[2];
		float tempFlow1 = flow;
		float tempFlow2 = tempFlow1 / 1024;
		float tempFlow3 = tempFlow1 / 1024 / 1024;
		String[] tempArray1;
		if (tempFlow2 > 1000) {
			tempArray1 = splitNumber(tempFlow3);
			resultArray[0] = tempArray1[0] + "." + tempArray1[1];
			resultArray[1] = "1";
		} else if (tempFlow1 < 1000) {
			tempArray1 = splitNumber(tempFlow1);
			resultArray[0] = tempArray1[0] + "." + tempArray1[1];
			resultArray[1] = "3";
		} else {
			tempArray1 = splitNumber(tempFlow2);
			resultArray[0] = tempArray1[0] + "." + tempArray1[1];
			resultArray[1] = "2";
		}
		return resultArray;
	}

	private String[] splitNumber(float number) {
		// a fixed locale keeps '.' as the decimal separator the split relies on
		String[] resultArray = (String.format(Locale.US, "%.2f", number)).split("\\.");
		return resultArray;
	}

	final void startProgressAnimation(FaGPRSActive gprsActive) {
		long packFlow = gprsActive.getPackFlow();
		// Expresses gnFlow as a whole percentage of packFlow, for example 300 of 1000 gives 30.
		// The product with 100L is taken in long arithmetic before the division.
		long convertFlow = (gprsActive.getGnFlow() * 100L) / packFlow;
		progressMax = (int) convertFlow;
		progressCurrent = 0;
		// Each call restarts the count from 0 on a new thread.
		Thread thread = new Thread(new ProgressRunnable());
		thread.start();
	}

	/**
	 * Runs off the UI thread and reads progressCurrent and progressMax, which
	 * startProgressAnimation sets.
	 */
	class ProgressRunnable implements Runnable {
		final FlowMainActivity activity = FlowMainActivity.this;

		@Override
		public void run() {
			// The check runs before the increment, so the progress steps from 1 up to progressMax.
			// At 33 ms a step this is about 30 steps a second, so a progressMax of 30 takes
			// roughly one second. Each step also posts a BatteryColorRunnable to the UI thread. An
			// interrupted sleep is only printed and the loop carries on.
			while (progressCurrent < progressMax) {
				progressCurrent = progressCurrent + 1;
				progressView.setProgress(progressCurrent);
				runOnUiThread(new BatteryColorRunnable(this));
				try {
					Thread.sleep(33);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each call replaces orderDialog with a new dialog for the item. The two buttons are looked up
	 * after show() and wired to confirm and cancel listeners that both receive the same item.
	 */
	public void showOrderDialog(FlowItem item) {
		orderDialog = new FlowConfirmDialog(this, R.style.update_dialog, item);
		orderDialog.show();
		orderDialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmClickListener(this, item));
		orderDialog.findViewById(R.id.btn_left).setOnClickListener(new CancelClickListener(this, item));
	}

	void submitOrder(FlowItem item, String inviteCode) {
		// Orders the item's target. The sign string is "1" followed by the target, alongside an
		// action of "1". The stored number defaults to null here, while other requests default it
		// to "". inviteCode is sent as given, a loading dialog is shown, and OrderH5Callback
		// receives the item with the parsed result.
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("num", PreferenceUtils.getString(this, "user", "userName", null));
		treeMap.put("target", item.getTarget());
		treeMap.put("marketid", "");
		treeMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		treeMap.put("action", "1");
		String buyIdString = "1" + item.getTarget();
		String signString = AppUtil.buildSignString(appContext, buyIdString);
		PreferenceUtils.putString(appContext, "user", "OpOrder.do", signString);
		try {
			signString = CryptoUtil.encrypt(signString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		treeMap.put("vcode", signString);
		treeMap.put("inviteCode", inviteCode);
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "OpOrder.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new OrderH5Parser();
		dataRequest.requestParams = new RequestParams(treeMap);
		sendRequest(dataRequest, new OrderH5Callback(this, item));
	}

	/**
	 * Stretches the image to the full screen width and keeps its aspect ratio. A 750x300 bitmap on
	 * a 1080 px wide screen gets a height of 300*1080/750 = 432. Any exception, such as division
	 * by a zero bitmap width, is logged and leaves the view unchanged.
	 */
	void fitImageToScreen(Bitmap bitmap, ImageView imageView) {
		try {
			int bitmapHeight = bitmap.getHeight();
			int bitmapWidth = bitmap.getWidth();
			int ivWidth = ScreenUtil.getScreenWidth();
			int ivHeight = bitmapHeight * ivWidth / bitmapWidth;
			LogUtil.debug("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = ivWidth;
			layoutParams.height = ivHeight;
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Each time the window gains focus, a new thread runs FlowMainInitTask, so it can run
			// several times during the activity's life.
			new Thread(new FlowMainInitTask(this)).start();
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hit-tests the lower half of the ring. x must lie within the outer radius on either side
		// of the centre, and y must run from the centre down to the centre plus the radius. With
		// centre (200,200) and radius 100, a press at (250,260) counts and one at (250,150) does
		// not.
		float xCenter;
		float yCenter;
		int outerRadius;
		xCenter = event.getX();
		yCenter = event.getY();
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int xCenter1 = progressView.getmXCenter();
				int yCenter1 = progressView.getmYCenter();
				outerRadius = (int) progressView.getmOuterCenterHeight();
				if (xCenter > xCenter1 - outerRadius && xCenter < xCenter1 + outerRadius && yCenter > yCenter1
						&& yCenter < yCenter1 + outerRadius) {
					// When domestic traffic is present, the press opens the usage page. Otherwise
					// it opens the order screen with type 0.
					if (0 == gnFlag) {
						String inside = ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html";
						ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", inside, "流量套餐使用情况", "v=14", 10, 0);
						try {
							AnalyticsAgent.trackEvent(appContext, "gnFlag0_10", null, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent.onEvent(appContext, "gnFlag0_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Intent intent = new Intent(this, FlowOrderActivity.class);
						intent.putExtra("type", 0);
						startActivity(intent);
						try {
							AnalyticsAgent.trackEvent(appContext, "gnFlag_10", null, 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							MobileAgent.onEvent(appContext, "gnFlag_10");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event unconsumed, so the ring's own touch handling still
		// runs.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the on-screen back button and is consumed by returning true. Other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backToMain) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
