/*
 * Builds and drives the account tab of the main screen. onCreateView inflates the layout,
 * configures the pull-to-refresh frame and wires every clickable row to this fragment through
 * initViews. onResume re-reads the stored account and session flag, so the logged-in or logged-out
 * panels match the saved preferences. The host activity, expected to be NewMainActivity, calls the
 * public refresh and setter methods after login, logout or an account switch, and this fragment
 * then asks that activity to start its star-level, bill and other requests. onClick sends each row
 * to a native screen, a page under ServerConfig.baseUrl, or an activity started directly, usually
 * alongside analytics events. Most methods that touch views assume onCreateView has already run.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.HelpFeedBackActivity;
import com.velnenia.activity.MoreMyActivity;
import com.velnenia.activity.NewLoginActivity;
import com.velnenia.activity.SettingsActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.StartService;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.BadgeView;
import com.velnenia.widget.MySlipScrollView;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.fenneza.appstore.FennezaManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import stats.sdk.agent.AnalyticsAgent;

public class MeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Header panel for a logged-in user; updateLoginViews shows it and hides unloginLayout, or the
	 * reverse.
	 */
	private RelativeLayout loginLayout = null;
	private RelativeLayout billSearchLayout, noticeSearchLayout,ordersLayout,myOrderLayout,
	ringtoneLayout,broadbandLayout,mailLayout,safeNumLayout,microShopLayout,moreLayout,
	helpLayout,walletLayout;
	RelativeLayout titleLayout;
	private LinearLayout taoBalanceLayout,flowRedBagLayout,flowCouponLayout,feeCouponLayout,eleCouponLayout
	,pointLayout,citySearchLayout,nearHallLayout,walletInfoLayout1,walletInfoLayout2;
	private ImageView starImage1,starImage2,starImage3,starImage4,starImage5,updateBadge;
	private MySlipScrollView scrollView = null;
	private TextView msgIconText,newSetText,starLevelText,accountText,nameText1,nameText2,nameText3;
	private TextView nameText3Title,setNewNumText;
	TextView appTitleText;
	TextView redDotText = null;
	private LinearLayout outOfDateLayout,flowWhereLayout,unloginLayout;
	private LinearLayout starsLayout;
	private BadgeView badgeView;
	private Drawable grayPointDrawable;
	private Drawable darkGrayPointDrawable;

	/**
	 * Mirrors the last state passed to updateLoginViews; it reads true only until the first call
	 * to that method, which initViews makes through refreshLoginState.
	 */
	boolean loggedIn = true;
	/**
	 * Set only when the attached activity is a NewMainActivity, so it stays null for any other
	 * host; the analytics calls that receive it are wrapped in try blocks.
	 */
	private NewMainActivity mainActivity;

	/**
	 * Static handle to the most recently created view of this fragment, assigned in onCreateView
	 * and readable from other classes without a reference to the fragment.
	 */
	public static MeFragment instance = null;

	private View rootView;

	private FlowDao userInfoManager;
	PtrClassicFrameLayout ptrFrame;
	RelativeLayout topLayout;

	private TextView packageText;

	/**
	 * onResume calls this after refreshLoginState; its body is empty, so that call currently
	 * changes nothing.
	 */
	public void refresh(){

	}

	// 更新右上角的未读消息数
	public void updateUnreadCount() {
		// The whole update sits in a try, so a missing view, such as one called before
		// onCreateView has assigned topLayout, only prints a stack trace instead of crashing the
		// caller.
		try {
			// The badge is updated only while the top bar is visible; when it is hidden the old
			// text and visibility stay as they were until a later call.
			if (topLayout.getVisibility() == View.VISIBLE){
				// Zero and negative counts both clear the text and hide the dot, using INVISIBLE
				// so the dot keeps its space in the layout.
				if (AppDataHolder.unreadCount <= 0) { //0个
					redDotText.setText("");
					redDotText.setVisibility(View.INVISIBLE);
				} else {
					redDotText.setVisibility(View.VISIBLE);
					redDotText.setText("" + AppDataHolder.unreadCount);
					// The exact count is written first and then replaced for large values: 7 shows
					// "7", while 150 shows "99+", so the dot never holds more than three
					// characters.
					if (AppDataHolder.unreadCount > 99) { // 大于99个
						redDotText.setText("99+");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 设置Fragment对用户是否可见的。
	 * */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only logs the new visibility after the superclass records it; no refresh is triggered
		// here.
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.error("NewMeFragment.setUserVisibleHint=" + isVisibleToUser);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast is guarded here, but onResume, onClick and the refresh methods cast
		// getActivity() to NewMainActivity without a check, so the fragment depends on that host
		// for those paths.
		if (activity instanceof NewMainActivity) {
			this.mainActivity = (NewMainActivity) activity;
		}

	}

	/**
	 * onStart()是当UI能够被用户看到的时候去被回调。
	 * */
	@Override
	public void onStart() {
		super.onStart();
		LogUtil.info("调用我的页面的onStart方法!!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overwritten each time a view is created, so after a recreation it points at the newest
		// fragment.
		instance = MeFragment.this;
		LogUtil.error("NewMeFragment.onCreateView");
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		// The factory's result is kept in userInfoManager; the layout must be inflated first
		// because initViews and later lookups search rootView.
		userInfoManager = ContactStoreFactory.create(getActivity());
		badgeView = new BadgeView(getActivity());

		topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_top);

		// The pull-to-refresh frame wraps the scroll content; RefreshHeaderListener and
		// RefreshHandler each receive this fragment so they can reach it when the header moves or
		// a refresh starts.
		ptrFrame = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.ptr_frame);
		// The later setDurationToCloseHeader call below replaces this 1500 ms value, so 1000 ms is
		// the duration that stays in effect.
		ptrFrame.setDurationToCloseHeader(1500);
		ptrFrame.setLastUpdateTimeRelateObject(MeFragment.this);
		// Horizontal drags are not taken by the refresh frame, so sideways gestures reach the
		// child views.
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.addPtrUIHandler(new RefreshHeaderListener(MeFragment.this));
		// With a resistance of 1.7 the header moves less than the finger does, and a pull of 1.2
		// times the header height is needed before a refresh can start.
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		// With pull-to-refresh off, the refresh starts when the finger is released past the
		// threshold rather than at the moment it is reached, and the header stays shown while
		// refreshing.
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setPtrHandler(new RefreshHandler(MeFragment.this));

		// Must run after rootView is inflated, because every lookup inside it searches that view.
		initViews();

		return rootView;
	}


	@Override
	public void onResume() {
		LogUtil.error("NewMeFragment.onResume()");
		// The session state is re-read on every resume, so a login or logout done in another
		// screen shows up when the user returns to this tab; onSplashEnd is then called on the
		// host before the superclass call.
		refreshLoginState();
		refresh();

		((NewMainActivity) getActivity()).onSplashEnd();

		super.onResume();
	}

	/**
	 * Looks up every view once and registers this fragment as the click listener for each one
	 * handled in onClick; any view added to onClick must also be registered here, or its taps
	 * never arrive.
	 */
	private void initViews() {
		grayPointDrawable = getResources().getDrawable(R.drawable.gray_point);
		darkGrayPointDrawable = getResources().getDrawable(R.drawable.dark_gray_point);

		accountText = (TextView) rootView.findViewById(R.id.login_num);

		// The login and logout buttons are local variables because only their click listeners are
		// needed later.
		TextView loginInText = (TextView) rootView.findViewById(R.id.tv_loginin);
		TextView loginOutText = (TextView) rootView.findViewById(R.id.tv_loginout);


		flowWhereLayout = (LinearLayout) rootView.findViewById(R.id.item_flow_where);
		flowWhereLayout.setOnClickListener(this);

		// Opens the app-market entry in onClick; it is registered as a click target but its
		// visibility is not changed in this class.
		outOfDateLayout = (LinearLayout) rootView.findViewById(R.id.item_session_outofdate);

		LinearLayout balanceLayout = (LinearLayout) rootView.findViewById(R.id.ly_balance);
		LinearLayout feeLayout = (LinearLayout) rootView.findViewById(R.id.ly_fee);
		LinearLayout flowLayout = (LinearLayout) rootView.findViewById(R.id.ly_flow);

		balanceLayout.setOnClickListener(this);
		feeLayout.setOnClickListener(this);
		flowLayout.setOnClickListener(this);

		outOfDateLayout.setOnClickListener(this);
		loginInText.setOnClickListener(this);
		loginOutText.setOnClickListener(this);

		loginLayout = (RelativeLayout)rootView.findViewById(R.id.item_login);
		packageText = (TextView) rootView.findViewById(R.id.login_package);
		starsLayout = (LinearLayout) rootView.findViewById(R.id.login_stars);
		starImage1 = (ImageView) rootView.findViewById(R.id.iv_star1);
		starImage2 = (ImageView) rootView.findViewById(R.id.iv_star2);
		starImage3 = (ImageView) rootView.findViewById(R.id.iv_star3);
		starImage4 = (ImageView) rootView.findViewById(R.id.iv_star4);
		starImage5 = (ImageView) rootView.findViewById(R.id.iv_star5);

		nameText1 = (TextView) rootView.findViewById(R.id.tv_name1);
		nameText2 = (TextView) rootView.findViewById(R.id.tv_name2);
		nameText3 = (TextView) rootView.findViewById(R.id.tv_name3);

		nameText3Title = (TextView)rootView.findViewById(R.id.tv_name3_title);
		unloginLayout = (LinearLayout) rootView.findViewById(R.id.item_unlogin);

		updateBadge = (ImageView) rootView.findViewById(R.id.has_update);

		newSetText = (TextView) rootView.findViewById(R.id.tv_newset);
		msgIconText = (TextView) rootView.findViewById(R.id.tv_msgicon);
		redDotText = (TextView) rootView.findViewById(R.id.tv_red);

		newSetText.setOnClickListener(this);
		msgIconText.setOnClickListener(this);
		// The wallet row and its two info panels are shown or hidden together by updateLoginViews,
		// so they only appear for a logged-in user.
		walletLayout = (RelativeLayout)rootView.findViewById(R.id.rl_mywallet);
		walletLayout.setOnClickListener(this);
		taoBalanceLayout = (LinearLayout) rootView.findViewById(R.id.ly_taobalance);
		flowRedBagLayout = (LinearLayout) rootView.findViewById(R.id.ly_flowredbag);
		flowCouponLayout = (LinearLayout) rootView.findViewById(R.id.ly_flowquan);
		feeCouponLayout = (LinearLayout) rootView.findViewById(R.id.ly_feequan);
		eleCouponLayout = (LinearLayout) rootView.findViewById(R.id.ly_elequan);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.ly_point);

		taoBalanceLayout.setOnClickListener(this);
		flowRedBagLayout.setOnClickListener(this);
		flowCouponLayout.setOnClickListener(this);
		feeCouponLayout.setOnClickListener(this);
		eleCouponLayout.setOnClickListener(this);
		pointLayout.setOnClickListener(this);
		starsLayout.setOnClickListener(this);
		billSearchLayout = (RelativeLayout)rootView.findViewById(R.id.item_billsearch);
		noticeSearchLayout =(RelativeLayout)rootView.findViewById(R.id.item_noticesearch);
		ordersLayout =(RelativeLayout)rootView.findViewById(R.id.item_orders);
		myOrderLayout =(RelativeLayout)rootView.findViewById(R.id.item_myorder);
		ringtoneLayout =(RelativeLayout)rootView.findViewById(R.id.item_ringtone);
		broadbandLayout =(RelativeLayout)rootView.findViewById(R.id.item_broadband);
		mailLayout =(RelativeLayout)rootView.findViewById(R.id.item_mail);
		safeNumLayout =(RelativeLayout)rootView.findViewById(R.id.item_safenum);
		microShopLayout = (RelativeLayout)rootView.findViewById(R.id.item_microshop);
		moreLayout =(RelativeLayout)rootView.findViewById(R.id.item_more);
		helpLayout = (RelativeLayout)rootView.findViewById(R.id.item_help);
		billSearchLayout.setOnClickListener(this);
		noticeSearchLayout.setOnClickListener(this);
		ordersLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		ringtoneLayout.setOnClickListener(this);
		broadbandLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
		safeNumLayout.setOnClickListener(this);
		microShopLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		citySearchLayout = (LinearLayout) rootView.findViewById(R.id.ly_citysearch);
		nearHallLayout = (LinearLayout) rootView.findViewById(R.id.ly_nearhall);
		citySearchLayout.setOnClickListener(this);
		nearHallLayout.setOnClickListener(this);
		setNewNumText = (TextView)rootView.findViewById(R.id.tv_setnewnum);
		setNewNumText.setOnClickListener(this);
		walletInfoLayout1 = (LinearLayout) rootView.findViewById(R.id.rl_aboutwallet1);
		walletInfoLayout2 = (LinearLayout) rootView.findViewById(R.id.rl_aboutwallet2);

		// The whole logged-in header is clickable and opens the personal-info screen.
		loginLayout.setOnClickListener(this);

		starLevelText = (TextView)rootView.findViewById(R.id.tv_mystar);
		appTitleText = (TextView)rootView.findViewById(R.id.tv_apptitle);

		scrollView = (MySlipScrollView) rootView.findViewById(R.id.sv_me);
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mytitle);
		// ScrollAlphaListener is given this fragment so it can reach the fragment while the scroll
		// view reports movement; titleLayout and appTitleText are assigned before the listener is
		// attached.
		scrollView.setScrollListener(new ScrollAlphaListener(MeFragment.this));

		// Runs once here so the first frame already shows the correct login panel, before onResume
		// repeats the check.
		refreshLoginState();
	}

	@Override
	public void onClick(View view) {
		// Most branches delegate to ViewNodeHelper.handleViewClickPos, passing either an activity
		// class name in the third argument or a page address in the fifth, with the other left
		// empty; the few remaining branches start activities directly.
		switch (view.getId()) {
			// The market launch and its report share one try, so if the launch throws, the report
			// is skipped and only a log line is written.
			case R.id.item_session_outofdate://跳转到魔品应用市场
				try {
					FennezaManager.startAppstore(mainActivity);
					ViewNodeHelper.reportSkipEvent(mainActivity,
							"1", "FennezaManager", "", 8);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.infoWithTag("客户端", "启动魔品首页失败：");
				}
				break;
			// Flow and star pages both load the same inside.html page and differ only in the title
			// and the v parameter passed along.
			case R.id.ly_flow:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						"流量专区", "v=22", 8 ,0);
				break;
			case R.id.login_stars://星级页
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						"我的星级", "v=4", 8 ,0);
				break;
			// Each analytics call has its own try, so a failure in the first still lets the second
			// run and never blocks the logout below.
			case R.id.tv_loginout:
				try {
					AnalyticsAgent.onEvent(mainActivity, "loginOut8", null, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MobileAgent.onEvent(mainActivity, "loginOut8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The pending count is set before logoutAndReset, so the value is already in place
				// while the host activity performs the reset.
				AppDataHolder.pendingCount = 2;
				((NewMainActivity) getActivity()).logoutAndReset();
				break;
			case R.id.tv_msgicon:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.NewMessageActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.ly_balance://余额
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.PaymentActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.ly_fee://话费
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.QueryAccountBillActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.item_login:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.MyInfoActivity", "",
						"", "", "", 8 ,0);
				break;
			// Opens the login screen with change_account set to true instead of the plain login
			// flow used by the login button.
			case R.id.tv_setnewnum:
				startActivity(new Intent(getActivity(), NewLoginActivity.class)
				.putExtra("change_account", true));
				break;
			// The host is cast to NetworkActivity and passed both as caller and context to
			// loginForSessionCheck, with a LoginResultHandler bound to this fragment to receive
			// the outcome; the analytics events below are recorded after the login request is
			// issued.
			case R.id.tv_loginin:
				((NetworkActivity)getActivity()).loginForSessionCheck((NetworkActivity)getActivity(), new LoginResultHandler(this), new Intent(), true, true);
				try {
					AnalyticsAgent.onEvent(mainActivity, "login_8", null, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MobileAgent.onEvent(mainActivity, "login_8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Like the red-packet, flow-coupon, fee-coupon and detail-bill entries, this call ends
			// with 1 instead of the 0 used by most other entries.
			case R.id.rl_mywallet:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyytv3/Mywallet/index2.html",
						"我的财富", "", 8 ,1);
				break;
			case R.id.ly_taobalance:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.FlowPackageQueryActivity", "",
						"", "", "", 8 ,0);
				break;
			// These coupon and red-packet entries all load the same index.html page and are told
			// apart only by the title and the pid and v parameters.
			case R.id.ly_flowredbag:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"流量红包", "pid=3&v=7", 8 ,1);
				break;
			case R.id.ly_flowquan:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"流量券", "pid=3&v=35", 8 ,1);
				break;
			case R.id.ly_feequan:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"话费券", "pid=3&v=36", 8 ,1);
				break;
			case R.id.ly_elequan:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"电子券", "pid=3&v=37", 8 ,0);
				break;
			case R.id.ly_point:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.ScoreQueryNewActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.item_billsearch:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.QueryAccountBillActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.item_noticesearch:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"详单查询", "pid=3&v=6", 8 ,1);
				break;
			case R.id.item_orders:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.MyBusinessActivity", "type=1",
						"", "", "", 8 ,0);
				break;
			case R.id.item_myorder:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyytv3/myorder/index.html",
						"我的订单", "", 8 ,0);
				break;
			case R.id.item_ringtone:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"我的彩铃", "v=38", 8 ,0);
				break;
			case R.id.item_broadband:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html",
						"我的宽带", "v=21", 8 ,0);
				break;
			// Here the fifth argument is the token 139mail rather than an address under
			// ServerConfig.baseUrl, so it is left to handleViewClickPos to resolve.
			case R.id.item_mail:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", "139mail",
						"139邮箱", "", 8 ,0);
				break;
			case R.id.item_safenum:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.SafeNumActivity", "",
						"", "", "", 8 ,0);
				break;
			case R.id.item_microshop:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/index.html",
						"我的微店", "v=39", 8 ,0);
				break;
			case R.id.item_more:
				try {
					AnalyticsAgent.onEvent(mainActivity, "MoreMyActivity8", null, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MobileAgent.onEvent(mainActivity, "MoreMyActivity8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The skip report runs before the activity starts, while the settings branch
				// starts its activity first and reports afterwards.
				ViewNodeHelper.reportSkipEvent(mainActivity, "1", MoreMyActivity.class.getName(), "", 8);
				startActivity(new Intent(getActivity(), MoreMyActivity.class));
				break;
			case R.id.item_help:
				((NewMainActivity) getActivity()).startActivityWithExtras(HelpFeedBackActivity.class, false, null,
						R.anim.slide_right_in, R.anim.slide_left_out);
				// The help screen is already started before this block, and all three reporting
				// calls share one try, so if the first throws, the later two are skipped.
				try {
					AnalyticsAgent.onEvent(mainActivity, "HelpFeedBackActivity8", null, 1);
					MobileAgent.onEvent(mainActivity, "HelpFeedBackActivity8");
					ViewNodeHelper.reportSkipEvent(mainActivity,
							"1", HelpFeedBackActivity.class.getName(), "", 8);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Unlike every other handleViewClickPos call here, this one passes "0" as its second
			// argument.
			case R.id.ly_citysearch:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "0",
						"2", "", "", ServerConfig.baseUrl + "sjyyt/belongsearch/belongsearch.html",
						"归属地查询", "", 8 ,0);
				break;
			case R.id.ly_nearhall:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.LocationActivity", "type=1",
						"", "", "", 8 ,0);
				break;
			case R.id.item_flow_where:
				ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1",
						"1", "com.velnenia.activity.MouthFlowDetailActivity", "",
						"", "", "", 8 ,0);
				break;
			// Settings is started with a plain Intent, unlike help, which goes through the host's
			// startActivityWithExtras with slide animations.
			case R.id.tv_newset:
				try {
					AnalyticsAgent.onEvent(mainActivity, "SettingsActivity8", null, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					MobileAgent.onEvent(mainActivity, "SettingsActivity8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(new Intent(getActivity(), SettingsActivity.class));
				ViewNodeHelper.reportSkipEvent(mainActivity,
						"1", SettingsActivity.class.getName(), "", 8);
				break;
			default:
				break;
		}
	}

	//只是显示或隐藏顶部栏位的函数
	public boolean updateLoginViews(Boolean loggedIn) {
		// Only visibility and the loggedIn field change here; account text and stars are filled by
		// other methods, so switching to logged in can briefly show stale values.
		if (loggedIn) {
			this.loggedIn = true;
			loginLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
			walletLayout.setVisibility(View.VISIBLE);
			walletInfoLayout1.setVisibility(View.VISIBLE);
			walletInfoLayout2.setVisibility(View.VISIBLE);
		} else {
			this.loggedIn = false;
			loginLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
			walletLayout.setVisibility(View.GONE);
			walletInfoLayout1.setVisibility(View.GONE);
			walletInfoLayout2.setVisibility(View.GONE);

		}
		// Both branches return false, so callers get no signal from the result.
		return false;
	}

	/**
	 * Maps the credit level string to five star images and a label; an unknown level leaves every
	 * view as it was, and a null startService or null level throws inside the try and is only
	 * logged.
	 */
	public void showStars(StartService startService){
		try {
			if(starsLayout!=null){
				// Levels "1", "2" and "3" fill all five stars with the same image, start_2,
				// start_3 or start_4 respectively.
				if(startService.getCredit_level().equals("1")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_2);
					starImage2.setBackgroundResource(R.drawable.start_2);
					starImage3.setBackgroundResource(R.drawable.start_2);
					starImage4.setBackgroundResource(R.drawable.start_2);
					starImage5.setBackgroundResource(R.drawable.start_2);
					starLevelText.setText("五星银");
				}
				else if(startService.getCredit_level().equals("2")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_3);
					starImage2.setBackgroundResource(R.drawable.start_3);
					starImage3.setBackgroundResource(R.drawable.start_3);
					starImage4.setBackgroundResource(R.drawable.start_3);
					starImage5.setBackgroundResource(R.drawable.start_3);
					starLevelText.setText("五星金");
				}
				else if(startService.getCredit_level().equals("3")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_4);
					starImage2.setBackgroundResource(R.drawable.start_4);
					starImage3.setBackgroundResource(R.drawable.start_4);
					starImage4.setBackgroundResource(R.drawable.start_4);
					starImage5.setBackgroundResource(R.drawable.start_4);
					starLevelText.setText("五星钻");
				}
				else if(startService.getCredit_level().equals("10")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_0);
					starImage2.setBackgroundResource(R.drawable.start_0);
					starImage3.setBackgroundResource(R.drawable.start_0);
					starImage4.setBackgroundResource(R.drawable.start_0);
					starImage5.setBackgroundResource(R.drawable.start_0);
					starLevelText.setText("准星");
				}
				else if(startService.getCredit_level().equals("11")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_1);
					starImage2.setBackgroundResource(R.drawable.start_0);
					starImage3.setBackgroundResource(R.drawable.start_0);
					starImage4.setBackgroundResource(R.drawable.start_0);
					starImage5.setBackgroundResource(R.drawable.start_0);
					starLevelText.setText("一星");
				}
				else if(startService.getCredit_level().equals("12")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_1);
					starImage2.setBackgroundResource(R.drawable.start_1);
					starImage3.setBackgroundResource(R.drawable.start_0);
					starImage4.setBackgroundResource(R.drawable.start_0);
					starImage5.setBackgroundResource(R.drawable.start_0);
					starLevelText.setText("二星");
				}
				else if(startService.getCredit_level().equals("13")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_1);
					starImage2.setBackgroundResource(R.drawable.start_1);
					starImage3.setBackgroundResource(R.drawable.start_1);
					starImage4.setBackgroundResource(R.drawable.start_0);
					starImage5.setBackgroundResource(R.drawable.start_0);
					starLevelText.setText("三星");
				}
				else if(startService.getCredit_level().equals("14")){
					starsLayout.setVisibility(View.VISIBLE);
					starImage1.setBackgroundResource(R.drawable.start_1);
					starImage2.setBackgroundResource(R.drawable.start_1);
					starImage3.setBackgroundResource(R.drawable.start_1);
					starImage4.setBackgroundResource(R.drawable.start_1);
					starImage5.setBackgroundResource(R.drawable.start_0);
					starLevelText.setText("四星");
				}
				else if(startService.getCredit_level().equals("-10")){
					starsLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// The message names setStars, not showStars, so search the logs for that text.
			LogUtil.error("setStars=" + e.toString());
		}
	}

	/**
	 * A null or empty name shows "..." as a placeholder; if nameText1 is not yet bound, the call
	 * does nothing.
	 */
	public void setNameText1(String name){
		if(nameText1!=null){
			if(name != null && !"".equals(name))
				nameText1.setText(name);
			else
				nameText1.setText("...");
		}
	}

	/**
	 * Same placeholder rule as setNameText1, but with no null check on the view, so it must only
	 * be called after initViews has run.
	 */
	public void setNameText2(String name){
		if(name != null && !"".equals(name))
			nameText2.setText(name);
		else
			nameText2.setText("...");
	}


	public void setNameText3(String name){

		if(name != null && !"".equals(name))
			nameText3.setText(name);
		else
			nameText3.setText("...");
	}

	/**
	 * The title is written as given, including null or empty values, with no placeholder.
	 */
	public void setNameText3Title(String title){
		if(nameText3Title!=null){
			nameText3Title.setText(title);
		}
	}

	/**
	 * The steps run in order inside one try, so if one throws, the later ones (hiding the dialog
	 * and requesting service entries) are skipped and only a log line is written.
	 */
	public void refreshForLoginOut() {
		try {
			updateUnreadCount();
			LogUtil.verboseWithTag("cp", "refreshForLoginOut false");
			updateLoginViews(false);
			((NewMainActivity) getActivity()).dismissDialog();
			((NewMainActivity) getActivity()).requestServiceEntries();
		} catch (Exception e) {
			LogUtil.error("me.refreshForLoginOut=" + e.toString());
		}
	}

	/**
	 * Runs the same sequence as refreshForLoginChange: switch to the logged-in panel, ask the host
	 * for the account data, then show the stored account; its error log reads refreshForLoginOut.
	 */
	public void refreshForLoginIn() {
		try {
			LogUtil.infoWithTag("ZYF", "登陆刷新");
			updateUnreadCount();
			LogUtil.verboseWithTag("cp", "refreshForLoginIn true");
			updateLoginViews(true);
			((NewMainActivity) getActivity()).requestStarLevel();
			((NewMainActivity) getActivity()).requestFennezaApps();
			((NewMainActivity) getActivity()).requestBillInfo();
			((NewMainActivity) getActivity()).requestGprsInfo();

			// An absent account preference gives "", so the account line is blanked rather than
			// left with the previous user's number.
			String account = PreferenceUtils.getString(getActivity(), "user",
					"account", "");

			accountText.setText(account+"");

		} catch (Exception e) {
			LogUtil.error("me.refreshForLoginOut=" + e.toString());
		}
	}

	/**
	 * Same steps as refreshForLoginIn, used after an account switch, so the header and requested
	 * data follow the newly stored account.
	 */
	public void refreshForLoginChange() {
		try {
			updateUnreadCount();
			LogUtil.verboseWithTag("cp", "refreshForLoginChange true");
			updateLoginViews(true);
			((NewMainActivity) getActivity()).requestStarLevel();
			((NewMainActivity) getActivity()).requestFennezaApps();
			((NewMainActivity) getActivity()).requestBillInfo();
			((NewMainActivity) getActivity()).requestGprsInfo();

			String account = PreferenceUtils.getString(getActivity(), "user",
					"account", "");

			accountText.setText(account+"");

		} catch (Exception e) {
			LogUtil.error("me.refreshForLoginChange=" + e.toString());
		}

	}


	/**
	 * Reads the same user preferences that login and logout write, and applies them only through
	 * updateLoginViews and the account text.
	 */
	public void refreshLoginState() {
		String account = PreferenceUtils
				.getString(getActivity(), "user", "account", "");
		int loginSession = PreferenceUtils.getInt(getActivity(), "user",
				"bsession", 0);

		LogUtil.verboseWithTag("loginT", "new me refresh : " + loginSession);
		// A user counts as logged in only when both conditions hold: a saved account of
		// "13800000000" with bsession 0 still shows the logged-out panel, and missing preferences
		// default to "" and 0, which also mean logged out.
		if (account.length() > 0 && loginSession == 1) {
			LogUtil.verboseWithTag("cp", "setAboutLoginsetAboutLogin true");
			updateLoginViews(true);
			accountText.setText(account+"");
		} else {
			LogUtil.verboseWithTag("cp", "setAboutLoginsetAboutLogin false");
			updateLoginViews(false);
		}
	}

	/**
	 * 120 displays "99+", while 99 and below are passed to BadgeView.setBadgeCount unchanged,
	 * including zero and negative counts.
	 */
	public void setBadgeCount(int count) {
		if (count > 99) {
			badgeView.setText("99+");
		} else {
			badgeView.setBadgeCount(count);
		}
	}
}
