/*
 * Shows the expanded floating window with a flow (data allowance) panel, a phone-fee panel and a
 * shortcut panel, and starts the requests that fill them. The constructor blanks the cached user
 * key and name, warns when offline, inflates the layout and shows the panel chosen by tag;
 * loadData then renders empty Gprs and Bill objects, replays the JSON cached under the current
 * user's number, and posts two main-info requests whose MainInfoCallback is handed this view.
 * parseMainInfo turns that JSON into screen state: it stores the Bill and Gprs parts in fields and
 * passes them to updateCallFee, updateFlowTip and updateBalanceValue. Clicks go through onClick,
 * which either swaps panels in place or leaves through TransmitFloatActivity, the scanner or the
 * home screen and then hides the popup. autoLogin, getLoginNumber, login and preLogin build login
 * requests whose callbacks receive this view, and loginInProgress stops getLoginNumber and login
 * from sending again while it is set.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.FloatWindowManager;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Bill;
import com.velnenia.model.Gprs;
import com.velnenia.model.MainInfo;
import com.velnenia.service.FloatWindowService;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.RsaUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.velnenia.utils.UserActiveReporter;
import com.chinaMobile.MobileAgent;
import com.chinamobile.flow.util.FlowUtils;
import com.example.businesshall.R;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;

import java.util.TreeMap;

/**
 * 显示流量和话费提醒view
 */
public class FloatWindowView extends LinearLayout implements View.OnClickListener {

    /**
     * Main-allowance figures, filled only by updateBalanceValue when gprs.getTotal() is non-null
     * and non-zero; flowRemain is total minus current and goes through FlowUtils.formatSizeKb for
     * display.
     */
    private Float flowTotal;
    private Float flowCurrent;
    private Float flowRemain;
    /**
     * Remaining part of the second ("xs") allowance, computed as flowTotalXs minus flowCurrentXs
     * and shown in suiyiwanBalanceText or flowBalanceText.
     */
    private Float flowRemainXs;

    /**
     * Second-allowance figures, taken from getTotal_xs and getCurrent_xs only when getTotal_xs is
     * non-null and non-zero.
     */
    private Float flowTotalXs;
    private Float flowCurrentXs;

    /**
     * Start as empty objects in loadData and are replaced by the parts of a parsed MainInfo; a
     * response missing a part leaves the previous object in place.
     */
    private Bill bill;
    private Gprs gprs;

    /**
     * Panel containers: chargeLayout, flowContainer and moreLayout are the three panels, and the
     * tab handlers keep exactly one of them visible.
     */
    private RelativeLayout chargeLayout;
    private LinearLayout moreLayout;
    private LinearLayout homeLayout;
    private LinearLayout scanLayout;
    private LinearLayout shareLayout;
    private LinearLayout youhuiLayout;
    private LinearLayout flowTipLayout;
    private TextView floatTypeText;
    ImageView youhuiImage;
    /**
     * Loading overlay, whose visibility is driven by updateLoadingState from the stored floatdata
     * rather than from request progress.
     */
    private RelativeLayout loadingLayout;
    private RelativeLayout dialogLayout;

    /**
     * flowText and gotoFlowText keep their layout text unless only the second allowance exists, in
     * which case updateBalanceValue relabels them.
     */
    private TextView flowText;
    private TextView smallFeeText;
    private TextView bigFee1Text;
    private TextView bigFee2Text;
    private TextView flowTotalText;
    private TextView flowBalanceText;
    /**
     * flowLayout1 is the card with figures and flow3Layout its fallback; updateBalanceValue and
     * parseMainInfo show one and hide the other.
     */
    private RelativeLayout flowLayout1;
    private LinearLayout flow3Layout;
    private TextView addTimeText;
    
    /**
     * suiyiwanBalanceText shows the second allowance's remainder and sits in flowPart3Layout,
     * which is visible only when both allowances have totals.
     */
    private TextView suiyiwanBalanceText;
    private RelativeLayout flowPart3Layout;
   
    private LinearLayout gotoFlow1Layout;
    private LinearLayout gotoFlow3Layout;
    private LinearLayout gotoChargeLayout;
    private TextView gotoFlowText;

    private ImageView chargeImage;
    private ImageView flowImage;
    private ImageView moreImage;

    private RelativeLayout flowContainer;
    
    /**
     * bubble1Text is the animated bubble, and its layout height is the full scale for waterText;
     * percentText shows the remaining percentage as text.
     */
    private TextView bubble1Text;
    private TextView waterText;
    private TextView percentText;
    
    /**
     * Its layout height sets how far both bubble animations travel.
     */
    private RelativeLayout flowCircleLayout=null;
    
    /**白色气泡上升动画*/
    private TextView bubble2Text = null;

    /**
     * Static, so every instance shares them and the most recently built view wins; they are the
     * layout params of big_window_layout, not measured sizes.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Context passed to the constructor; used for preferences, toasts and starting activities
     * alongside getContext().
     */
    Context context;

    // 防止登陆的标识，防止重复登录
    boolean loginInProgress = false;

    /** 登录用的随机数 */
    String nonce;
    // 表示当有流量数据时，第一层有1；第二层无；
    private int flowCountFlag1 = 0;
    // 表示当有流量数据时，第一层无；第二层有；
    private int flowCountFlag2 = 0;
    // 主信息返回9999时置为true
    boolean resultNotFound;
    // 登录后自己主动调用主接口，区分流量和优惠活动红点需要用到的
    int actionType = 0;

    //增加优惠红点标志位
    boolean youhuiFlag = false;
    /** 界面加载初始化实现 */
    public FloatWindowView(Context context, int tag) {
        super(context);
        this.context = context;
        // Order matters: initViews must run before loadData because loadData writes into the views
        // it looks up, and the cached user key and name are blanked before any request is built.
        AppDataHolder.clearRestartFlag();
        
        // 清理掉缓存的通行证
        clearUserInfo();
        
        // 检测是否联网
        checkNetwork();
       
        // 控件初始化
        initViews(tag);
        
        // 界面初始化uI赋值
        loadData();
       
        // 数据统计上报
        UserActiveReporter.reportActive(getContext());
    }
    
    /**
     * 清空缓存的通行证
     */
    private void clearUserInfo() {
    	try {
    		 // Only the in-memory static key and name are blanked; the number stored in the "user"
    		 // preferences stays, so requestMainInfo can still read it.
    		 AppDataHolder.userKey = "";
             AppDataHolder.userName = "";
    	} catch (Exception e) {
    		LogUtil.error("clearTargetActivity="+e.toString());
    	}
	}

	/**
     * 根据不同的数据类型，进行浮窗展开时的界面显示
     *
     */
    private void initViews(int tag) {
        // 界面加载
        LayoutInflater.from(context).inflate(R.layout.last_float_window_big_new, this);

        // 布局大小
        View layout = findViewById(R.id.big_window_layout);
        // These are the declared layout params read right after inflation, before any measure
        // pass, so a MATCH_PARENT or WRAP_CONTENT declaration would appear here as its negative
        // constant.
        FloatWindowView.viewWidth = layout.getLayoutParams().width;
        FloatWindowView.viewHeight = layout.getLayoutParams().height;
        
        // 全局loading
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        // 各个界面的显示
        chargeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_charge);
        // flowPart3Layout is an extra row inside the flow card that updateBalanceValue shows only
        // when both allowances have totals.
        flowLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout_flow_1);
        flowContainer = (RelativeLayout) findViewById(R.id.rl_flow);
        dialogLayout = (RelativeLayout) findViewById(R.id.big_window_dialog);
        flowPart3Layout = (RelativeLayout) findViewById(R.id.flow_part3);
        flow3Layout = (LinearLayout) findViewById(R.id.relativeLayout_flow_3);
        moreLayout = (LinearLayout) findViewById(R.id.relativeLayout_more);
        homeLayout = (LinearLayout) findViewById(R.id.ly_to_home);
        scanLayout = (LinearLayout) findViewById(R.id.ly_saoyisao);
        shareLayout = (LinearLayout) findViewById(R.id.ly_share);
        youhuiLayout = (LinearLayout) findViewById(R.id.ly_youhui);
        gotoFlow1Layout = (LinearLayout) findViewById(R.id.lv_goto_flow_1);
        gotoFlow3Layout = (LinearLayout) findViewById(R.id.lv_goto_flow_3);
        flowTipLayout = (LinearLayout) findViewById(R.id.lv_flow_tishi_1);
        gotoChargeLayout = (LinearLayout) findViewById(R.id.lv_goto_charge);
        
        // 各个界面上控件的显示
        floatTypeText = (TextView) findViewById(R.id.float_type);
        // waterText's height is set to a share of bubble1Text's height equal to the remaining
        // percentage.
        waterText = (TextView) findViewById(R.id.tv_water);
        percentText = (TextView) findViewById(R.id.tv_percent);
        gotoFlowText = (TextView) findViewById(R.id.tv_goto_flow);
        flowText = (TextView) findViewById(R.id.tv_flow);
        
        // smallFeeText shows the balance with a yen sign, while bigFee1Text and bigFee2Text hold
        // the integer part and the dot-prefixed fraction of the current fee.
        smallFeeText = (TextView) findViewById(R.id.small_fee);
        bigFee1Text = (TextView) findViewById(R.id.big_fee_1);
        bigFee2Text = (TextView) findViewById(R.id.big_fee_2);
        
        flowBalanceText = (TextView) findViewById(R.id.tv_flow_blance);
        flowTotalText = (TextView) findViewById(R.id.tv_flow_total);
        addTimeText = (TextView) findViewById(R.id.tv_add_time_1);
        
        suiyiwanBalanceText = (TextView) findViewById(R.id.tv_suiyiwan_blance);

        // 四个点击的图片控件
        flowImage = (ImageView) findViewById(R.id.img_flow);
        chargeImage = (ImageView) findViewById(R.id.img_charge);
        moreImage = (ImageView) findViewById(R.id.img_more);
        youhuiImage = (ImageView) findViewById(R.id.iv_float_youhjui);

        //流量气泡
        bubble1Text = (TextView) findViewById(R.id.tv_bubble1);
        //流量界面白色气泡
        bubble2Text = (TextView) findViewById(R.id.tv_bubble2);
        // Must be found before startBubbleAnim runs below, since the animation distance is read
        // from its layout params.
        flowCircleLayout=(RelativeLayout) findViewById(R.id.flow_circle);

        // tag 1 opens on the flow panel, 2 on the charge panel and 3 on the shortcut panel; tag 3
        // skips updateLoadingState, and any other value leaves the visibilities from the layout
        // file.
        if (tag == 1) {
            floatTypeText.setBackgroundResource(R.drawable.float_type_flow);
            chargeLayout.setVisibility(View.GONE);
            flowContainer.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
           
            // 根据缓存配置显示控件
            updateLoadingState();
        } else if (tag == 2) {
            floatTypeText.setBackgroundResource(R.drawable.float_type_charge);
            chargeLayout.setVisibility(View.VISIBLE);
            flowContainer.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            
            updateLoadingState();
        } else if (tag == 3) {
            floatTypeText.setBackgroundResource(R.drawable.float_type_more);
            chargeLayout.setVisibility(View.GONE);
            flowContainer.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        }

        // 全部控件添加点击事件
        loadingLayout.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        youhuiLayout.setOnClickListener(this);
        gotoFlow1Layout.setOnClickListener(this);
        gotoFlow3Layout.setOnClickListener(this);
        gotoChargeLayout.setOnClickListener(this);

        flowImage.setOnClickListener(this);
        chargeImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        // Tapping the outer layout itself collapses to the small window via the big_window_layout
        // case.
        layout.setOnClickListener(this);
        
        // Only the large bubble animates here; the white bubble has its own method.
        startBubbleAnim();
        
        // The Handler is bound to the looper of the thread building the view, so
        // DeferredRefreshRunnable, which is handed this view, runs once on that thread 5000 ms
        // later.
        Handler  handler = new Handler();  
        handler.postDelayed(new DeferredRefreshRunnable(this), 5000); 
    }
    
    /**
     * 主要是界面的显示和赋值操作
     */
    private void loadData() {
        // Empty Gprs and Bill objects are rendered first so every text shows its zero or fallback
        // state before cached or fresh data arrives.
        gprs = new Gprs();
        updateFlowTip(gprs);
        bill = new Bill();
        updateCallFee(bill);
        //设置流量值
        updateBalanceValue();
        
        // The cached floatdata is keyed by the stored user number, so switching accounts reads a
        // different cache entry.
        String currentUser = PreferenceUtils.getString(context, "user", "userName", "");// 当前用户
        // 说明缓存中有可用的上次保存的流量提醒和话费提醒数据
        String infodata = PreferenceUtils.getString(getContext(), "floatdata", currentUser, "");
        
        // An empty cache makes parseMainInfo show flowLayout1 and hide flow3Layout without
        // touching the figures.
        parseMainInfo(infodata);
        
        // Two requests go out: the first without an action parameter and with an empty string
        // signed, the second with action 0 both sent and signed.
        requestMainInfo(actionType,false);
        actionType = 0;
        requestMainInfo(actionType,true);
    }

    /**
     * 检测是否联网
     */
    private void checkNetwork() {
    	// A network type of 0 means no connection; construction still continues and the requests
    	// below are posted anyway.
    	if (NetworkUtils.getNetworkType(context)==0) {
			//当前无网络，请检查网络是否开启
    		ToastUtil2.showToast(context, "当前无网络，请检查网络是否开启",false);
		}
	}

	// 进入loading界面时和4个功能界面的显示消失操作
    private void updateLoadingState() {
        // The overlay is shown only when a user number is stored but its floatdata cache is empty;
        // with a cache, or with no user at all, it is hidden. Visibility is compared first so a
        // view already in the wanted state is not set again. An exception from preferences is
        // logged and leaves the overlay as it was.
        try {
            String currentUser = PreferenceUtils.getString(context, "user", "userName", "");// 当前用户
            // 说明缓存中有可用的上次保存的流量提醒和话费提醒数据
            if (currentUser != null && currentUser.length() > 0) {
                String content = PreferenceUtils.getString(getContext(), "floatdata", currentUser, "");
                LogUtil.debug("content="+content);
                if (content != null && content.length() > 0) {
                    if (loadingLayout.getVisibility() != View.INVISIBLE) {
                        loadingLayout.setVisibility(View.INVISIBLE);
                    }
                    LogUtil.debug("rl_loading.INVISIBLE=1");
                } else {
                    if (loadingLayout.getVisibility() != View.VISIBLE) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    LogUtil.debug("rl_loading.VISIBLE=2");
                }
            } else {
                if (loadingLayout.getVisibility() != View.INVISIBLE) {
                    loadingLayout.setVisibility(View.INVISIBLE);
                }
                LogUtil.debug("rl_loading.INVISIBLE=3");
            }
        } catch (Exception e) {
            LogUtil.error("ifload="+e.toString());
        }
    }

    /**
     * 初始化主信息
     */
    final void requestMainInfo(final int action, final boolean ifLoading) {
        // TreeMap keeps the parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<String, String>();

        String number = PreferenceUtils.getString(getContext(), "user", "userName", "");
        params.put("num", number);
        // When ifLoading is true the action is both sent and signed; otherwise no action is sent
        // and the signature covers an empty string.
        if (ifLoading) {
            params.put("action", String.valueOf(action));
        }
        String session = PreferenceUtils.getString(context, "user", "session", "");
        params.put("session", session);
        String signStr = ifLoading ? String.valueOf(action):"";
        // The signature string is saved in the "user" preferences under the endpoint name before
        // it is encrypted; if encryption throws, only the stack trace is printed and vcode keeps
        // the value it had.
        String vcode = AppUtil.buildSignString(context, signStr);
        PreferenceUtils.putString(context, "user", "OpMainInfo.do", vcode);
        LogUtil.infoWithTag("float_dev","未加密vcode字段：" +vcode);
        try {
        	vcode = CryptoUtil.encrypt(vcode);
        	LogUtil.infoWithTag("float_dev","加密后vcode字段：" +vcode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        params.put("vcode", vcode);
        String version = PreferenceUtils.getAppVersionName(context);
        // The channel id here is the fixed string "1", whereas the login requests read it from
        // PreferenceUtils.getChannelId.
        String channelId = "1";
        params.put("channelid", channelId);
        params.put("versionid", version);
        // Each endpoint URL is ServerConfig.baseUrlHttps followed by the endpoint name.
        String url = ServerConfig.baseUrlHttps + "OpMainInfo.do";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams aparams = new RequestParams(params);
        if (aparams != null) {
            // 参数中含session，不写入日志
            LogUtil.infoWithTag("url", url);
        }
        // The post is asynchronous, so this method returns before any reply; MainInfoCallback gets
        // this view plus ifLoading and action to handle the response.
        httpClient.postParams(context, url, aparams, new MainInfoCallback(this, ifLoading, action));
    }

    /**
     * 解析主信息
     */
    void parseMainInfo(String content) {
        // Only result 0 updates the screen, and 9999 sets resultNotFound and shows flowLayout1;
        // any other result code changes nothing. Malformed JSON, or a literal null that gives a
        // null info, throws inside the try and is only logged.
        try {
            if (content != null && content.length() > 0) {
                MainInfo info = new Gson().fromJson(content, MainInfo.class);
                if (info.getResult() == 0) {
                    // The overlay state comes from the stored floatdata, not from the content
                    // passed in, so a caller that wants the overlay hidden must have saved the
                    // cache first.
                    updateLoadingState();
                    
                    // A missing bill keeps the previous one and only logs; a missing gprs leaves
                    // both the tip and the balance figures untouched.
                    if (info.getBill() != null) {
                        bill = info.getBill();
                        updateCallFee(bill);
                    } else {
                        LogUtil.verbose("content:"+content);
                    }
                    if (info.getGprs() != null) {
                        gprs = info.getGprs();
                        updateFlowTip(gprs);
                        updateBalanceValue();
                    }
                    
                    // 根据优惠标识刷新红点
                    if(PreferenceUtils.getBoolean(context, "ViewAdaptation", "youhuimark", false)){
                        youhuiFlag = true;
                        youhuiImage.setBackgroundResource(R.drawable.float_youhjui_new);
                    }else{
                        youhuiFlag = false;
                        youhuiImage.setBackgroundResource(R.drawable.float_youhjui);
                    }
                   
                } else if (info.getResult() == 9999) {
                    // The 9999 branch only switches cards; the fee, tip and figures keep their
                    // previous values.
                    resultNotFound = true;
                    flowLayout1.setVisibility(View.VISIBLE);
                    flow3Layout.setVisibility(View.GONE);
                }
            } else {
                LogUtil.infoWithTag("客户端321", "content:"+content);
                // 展示点击看看
                flowLayout1.setVisibility(View.VISIBLE);
                flow3Layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("初始化刷新界面数据="+e.toString());
        }
    }

    /**
     * 获取话费数据刷新的显示操作
     
     * @param bill Bill对象
     
     */
    private void updateCallFee(Bill bill) {
        // All three of current, remain and telephone_fare must be non-null to show real figures;
        // otherwise the else branch shows zeros.
        if (bill.getCurrent() != null && bill.getCurrent().getRemain() != null
                && bill.getCurrent().getTelephone_fare() != null) {
            String remain = bill.getCurrent().getRemain();
            String currentCall = bill.getCurrent().getTelephone_fare();
            LogUtil.debug("话费余额："+remain+"实时话费："+currentCall);
            // Splitting on a literal dot: "12.50" gives "12" and ".50"; "30" gives "30" and ".00";
            // "12." drops the trailing empty piece and becomes "12" and ".00"; an empty fare gives
            // one empty piece, so bigFee1Text becomes empty; three or more pieces fall back to "0"
            // and ".00".
            String callFee[] = currentCall.split("\\.");
            // 更新数据
            if (remain != null && remain.length() > 0) {
                smallFeeText.setText("\u00a5" + remain);
            } else {
                smallFeeText.setText("\u00a50.00");
            }
            if (callFee.length == 1) {
                bigFee1Text.setText(callFee[0]);
                bigFee2Text.setText(".00");
            } else if (callFee.length == 2) {
                bigFee1Text.setText(callFee[0]);
                bigFee2Text.setText("." + callFee[1]);
            } else {
                bigFee1Text.setText("0");
                bigFee2Text.setText(".00");
            }
        } else {
             // The view is looked up again here, and whatever deviceId and channelId hold, every
             // path ends with "¥0.00" as the balance and "0" plus ".00" as the current fee.
             smallFeeText = (TextView) findViewById(R.id.small_fee);// 余额
            if (ApplicationEx.deviceId != null && ApplicationEx.deviceId.length() > 0) {
                smallFeeText.setText("\u00a50.00");
            } else {
                smallFeeText.setText("\u00a50.00");
            }
            if (ApplicationEx.channelId != null && ApplicationEx.channelId.length() != 0) {
                String callFee[] = {"0"};
                if (callFee.length == 1) {
                    bigFee1Text.setText(callFee[0]);
                    bigFee2Text.setText(".00");
                } else if (callFee.length == 2) {
                    bigFee1Text.setText(callFee[0]);
                    bigFee2Text.setText("." + callFee[1]);
                } else {
                    bigFee1Text.setText("0");
                    bigFee2Text.setText(".00");
                }
            } else {
                bigFee1Text.setText("0");
                bigFee2Text.setText(".00");
            }
        }
    }

    // 界面控件点击事件
    @Override
    public void onClick(View view) {
    	// 正在下载更新时只弹出提示，不做跳转
        if (UpdateManager.getInstance().getDownloading()) {
			// While an update is downloading, every tap, tab switches included, only shows this
			// hint and nothing else runs.
			ToastUtil2.showToastRes(getContext(), R.string.hint_update_waiting);			
		}
        else{
        	//判断当前正常页面
        	 switch (view.getId()) {
             // Collapsing shows the small window first and then removes this popup.
             case R.id.big_window_layout:// 刷新小时大界面的状态,点击整个浮窗屏幕
                 FloatWindowManager.showSmallWindow(getContext());
                 FloatWindowManager.hidePopup(getContext());
                 break;
             case R.id.big_window_dialog:
            	 LogUtil.infoWithTag("float_click","big_window_dialog clicked");
        		 break;
             // The first two calls each sit in their own try, so if either throws the navigation
             // below still runs; the outer try catches a failure from openTransmitActivity.
             case R.id.lv_goto_flow_1:// 刷新小时大界面的状态，流量界面第一个去加油
             	try {
					try {
						c.a.a.f.a(context, "lv_goto_flow_1", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","流量一去加油.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context, "lv_goto_flow_1");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Skip type "1" targets an activity class by name, and isBack true is passed
					// through as the isBack extra.
					openTransmitActivity("1","com.chinamobile.flow.activity.FlowOrderActivity","","",true);
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","流量一：去加油="+e.toString());
				}
                 break;
             // Same flow-order target and same event names as the first flow card.
             case R.id.lv_goto_flow_3:// 刷新小时大界面的状态，流量界面第三个去加油
             	try {
					try {
						c.a.a.f.a(context, "lv_goto_flow_1", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","流量三：去加油.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context, "lv_goto_flow_1");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					openTransmitActivity("1","com.chinamobile.flow.activity.FlowOrderActivity","","",true);
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","流量三：去加油="+e.toString());
				}
                 break;
             // Opens the payment screen with "amount=20" passed as the skipparams extra.
             case R.id.lv_goto_charge:// 刷新小时大界面的状态，话费去充值
             	try {
					try {
						c.a.a.f.a(context, "lv_goto_charge", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","去充值.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context,"lv_goto_charge");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
	              	openTransmitActivity("1","com.velnenia.activity.PaymentActivity","amount=20","",true);
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","去充值="+e.toString());
				}
                 break;
             // The scanner is started directly rather than through TransmitFloatActivity and also
             // refuses to open when offline.
             case R.id.ly_saoyisao:// 刷新小时大界面的状态，扫一扫
             	try {
					try {
						c.a.a.f.a(context, "ly_saoyisao", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","扫一扫.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context,"ly_saoyisao");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					openScanner();
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","扫一扫="+e.toString());
				}
                 break;
             case R.id.ly_share:// 刷新小时大界面的状态，分享
             	try {
					try {
						c.a.a.f.a(context, "ly_share", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","分享.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context,"ly_share");
					} catch (Exception ex) {
						ex.printStackTrace();
					}	
					openTransmitActivity("1", "com.velnenia.activity.ShareActivity",  "", "", true);
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","分享="+e.toString());
				}
                 break;
             case R.id.ly_youhui:// 刷新小时大界面的状态，优惠活动
             	try {
					try {
						c.a.a.f.a(context, "ly_youhui", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","优惠活动.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context,"ly_youhui");
					} catch (Exception ex) {
						ex.printStackTrace();
					}	
					// With the red dot on, a request with action 1 and ifLoading true goes out
					// before the deals screen opens; actionType keeps the value 1 afterward.
					if(youhuiFlag){
		                actionType = 1;
		                requestMainInfo(actionType,true);
		            }
					openTransmitActivity("1", "com.velnenia.activity.HuoDongActivity",  "", "", true);
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","优惠活动="+e.toString());
				}
                 break;
             // jumpToHome has no network check, unlike the transmit and scanner paths.
             case R.id.ly_to_home:// 跳转首页
            	try {
					try {
						c.a.a.f.a(context, "ly_to_home", null, "click", 1);
					} catch (Exception e) {
						LogUtil.infoWithTag("float_click","去首页.UEProbAgent="+e.toString());
					}
					try {
						MobileAgent.onEvent(context,"ly_to_home");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					jumpToHome();
				} catch (Exception e) {
					LogUtil.infoWithTag("float_click","去首页="+e.toString());
				}
                 break;
             // The panel is switched only if it is not already visible, but the overlay state is
             // refreshed on every tap.
             case R.id.img_flow:// 界面四个点击图片的切换，流量3页面都采用的流量1页面的布局和样式
                 if (flowContainer.getVisibility() != View.VISIBLE) {
                     floatTypeText.setBackgroundResource(R.drawable.float_type_flow);
                     chargeLayout.setVisibility(View.GONE);
                     flowContainer.setVisibility(View.VISIBLE);
                     moreLayout.setVisibility(View.GONE);
                 }
                 
                 updateLoadingState();
                 
                 break;
             case R.id.img_charge:// 界面四个点击图片的切换，话费
                 if (chargeLayout.getVisibility() != View.VISIBLE) {
                     floatTypeText.setBackgroundResource(R.drawable.float_type_charge);
                     chargeLayout.setVisibility(View.VISIBLE);
                     flowContainer.setVisibility(View.GONE);
                     moreLayout.setVisibility(View.GONE);
                 }
                 
                 updateLoadingState();
                 
                 break;
             case R.id.img_more:// 界面四个点击图片的切换，更多
                 // The shortcut panel needs no fetched data, so its overlay is hidden outright
                 // instead of going through updateLoadingState.
                 if (moreLayout.getVisibility() != View.VISIBLE) {
                     floatTypeText.setBackgroundResource(R.drawable.float_type_more);
                     chargeLayout.setVisibility(View.GONE);
                     flowContainer.setVisibility(View.GONE);
                     moreLayout.setVisibility(View.VISIBLE);
                 }
                 
                 if (loadingLayout.getVisibility() != View.INVISIBLE) {
                     loadingLayout.setVisibility(View.INVISIBLE);
                 }
                 
                 break;
             default:
                 break;
         }
        	
        }
    }

    /**
     * 跳转首页
     */
    private void jumpToHome() {
    	try {
    		//刷新首页
            PreferenceUtils.putInt(context, "user", "bsession", 0);
            // 跳转首页
            Intent intent = new Intent(getContext(), TransmitFloatActivity.class);
            intent.putExtra("skiptype", "1");
            intent.putExtra("skipdest", "com.velnenia.enterance.NewMainActivity");
            intent.putExtra("skipparams", "");
            NewMainActivity.pageIndex = 0;
            // FLAG_ACTIVITY_NEW_TASK is needed because this view's context is not necessarily an
            // Activity, and starting an activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
            
            FloatWindowManager.hidePopup(getContext());
            // 判断service是否开启
            if (FloatWindowService.instance == null) {
                Intent srvice = new Intent(getContext(), FloatWindowService.class);
                getContext().startService(srvice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫一扫跳转页面
     */
    private void openScanner() {
        try {
        	// Offline, only a toast appears and the popup stays open; online, the scanner starts
        	// with isBack true and then the popup is hidden.
        	if (NetworkUtils.getNetworkType(context)==0) {
				//当前无网络，请检查网络是否开启
        		ToastUtil2.showToast(context, "网络连接不可用!");
			}
			else{
				 Intent intent = new Intent(getContext(), CaptureActivity.class);
	             intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             intent.putExtra("isBack", true);
	             getContext().startActivity(intent);
	             FloatWindowManager.hidePopup(getContext());
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有的点击事件都用这个界面跳转，skiptype为判断是原生还是第三方应用
     
     * @param type skiptype 跳转类型
     
     * @param title 页面标题
     
     */
    private void openTransmitActivity(String type, String dest, String params, String title, boolean isBack) {
        try {
        	// Offline, only a toast appears and the popup stays open, so callers' tracking events
        	// still fire without navigation.
        	if (NetworkUtils.getNetworkType(context)==0) {
				//当前无网络，请检查网络是否开启
        		ToastUtil2.showToast(context, "网络连接不可用!");
			}
			else{
				 // All destinations go through TransmitFloatActivity, which receives the skip
				 // type, destination, params, title and isBack as extras.
				 Intent intent = new Intent(getContext(), TransmitFloatActivity.class);
		         intent.putExtra("skiptype", type); // 参数形式(1：内部，2：外链，3：第三方应用)
		         intent.putExtra("skipdest", dest);
		         intent.putExtra("skipparams", params);
		         intent.putExtra("skiptitle", title);
		         intent.putExtra("isBack", isBack);
		         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		         getContext().startActivity(intent);
		         FloatWindowManager.hidePopup(getContext());
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示流量加油
     * 
     *          Gprs对象
     */
    private void updateFlowTip(Gprs gprs) {
        try {
            if (gprs != null) {
                // ui
                if (gprs.getDate() != null) {
                    // The day of the month is everything from index 6 on; for an 8-character date
                    // ending in "15", inDay is 15. A shorter or non-numeric date throws, is caught
                    // below, and leaves the tip as it was.
                    String dayOfMonth = gprs.getDate().substring(6);
                    int inDay = Integer.parseInt(dayOfMonth);
                    float remindDay = gprs.getRemind_day().intValue();
                    float remind = 0;
                    int cosDays = 0;
                    
                    // Without a main total the second allowance is used. remind is the remaining
                    // amount divided by the average daily usage (usage / inDay), i.e. the days the
                    // allowance lasts at that rate.
                    if(gprs.getTotal()==null || gprs.getTotal()==0){
                    	 // Example: total_xs 1000, current_xs 400, usage 300, inDay 15 gives a
                    	 // daily use of 20, remind 30 and cosDays 30; with remind_day 35, 30 < 35
                    	 // so the text reads "预计45号要订购加油包".
                    	 remind = ((gprs.getTotal_xs() - gprs.getCurrent_xs()) / (gprs.getGprs_usage() / inDay));
                         cosDays = (int) Math.ceil(remind);
                         flowTipLayout.setVisibility(View.VISIBLE);
                         LogUtil.infoWithTag("客户端：??", "remind:" + remind + "cosdays:"
                                 + cosDays + "inYM:" + inDay);
                         // remind at or below 0 means nothing is left; a remind of at least
                         // remind_day hides the tip entirely.
                         if (remind <= 0) {
                             addTimeText.setText("流量已用完，请订购加油包");
                         } else if (remind < remindDay) {
                            // 判断为这个月就输出下个月的提示，否则隐藏控件
                                 addTimeText.setText("预计" + (inDay + cosDays)
                                         + "号要订购加油包");
                         } else {
                             flowTipLayout.setVisibility(View.GONE);
                         }
                    }
                    else{
                    	 // Same calculation on the main allowance; Math.ceil rounds partial days
                    	 // up, so a remind of 4.2 gives cosDays 5.
                    	 remind = (gprs.getTotal() - gprs.getCurrent()) / (gprs.getGprs_usage() / inDay);
                         cosDays = (int) Math.ceil(remind);
                         LogUtil.infoWithTag("客户端：", "remind:" + remind + "cosdays:"
                                 + cosDays + "inYM:" + inDay);
                         flowTipLayout.setVisibility(View.VISIBLE);
                         
                         if (remind <= 0) {
                             addTimeText.setText("流量已用完，请订购加油包");
                         } else if (remind < remindDay) {
                             // 判断为这个月就输出下个月的提示，否则隐藏控件
                                 addTimeText.setText("预计" + (inDay + cosDays)
                                         + "号要订购加油包");
                         } else {
                             flowTipLayout.setVisibility(View.GONE);
                         }
                    }

                } else {
                    flowTipLayout.setVisibility(View.GONE);
                }
            } else {
                flowTipLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The log line prints the view's own toString, and the tip keeps whatever visibility
            // it had before the failure.
            LogUtil.error("setflowtishi:"+toString());
        }
    }

    /**
     * 更改余额等信息
     */
    private void updateBalanceValue() {
        try {
            if (gprs != null) {
                // The flags are only ever set to 1, never back to 0, so an allowance counted once
                // stays counted for later calls on this view.
                if (gprs.getTotal() != null && gprs.getTotal() != 0) {
                    flowCurrent = gprs.getCurrent();
                    flowTotal = gprs.getTotal();
                    flowRemain = flowTotal - flowCurrent;
                    flowCountFlag1 = 1;
                    LogUtil.infoWithTag("客户端：count", "count1:" + flowCountFlag1);
                }
                if (gprs.getTotal_xs() != null && gprs.getTotal_xs() != 0) {
                    flowCurrentXs = gprs.getCurrent_xs();
                    flowTotalXs = gprs.getTotal_xs();
                    flowRemainXs = flowTotalXs - flowCurrentXs;
                    flowCountFlag2 = 1;
                    LogUtil.infoWithTag("客户端：count", "count2:" + flowCountFlag2);
                }
                // 总数都调用了
                if (flowCountFlag1 == 1 && flowCountFlag2 == 1) {
                    // Both allowances exist: the bubble shows the main allowance and the second
                    // allowance's remainder goes to the extra row.
                    flowPart3Layout.setVisibility(View.VISIBLE);
                    // Usage beyond the total shows 0% and an empty water level.
                    if (flowCurrent > flowTotal) {
                        // 当实际流量大于总流量的时候
                        percentText.setText("0%");// 进度条0%，气泡高度自然变成0
                        waterText.getLayoutParams().height = 0;
                    } else {
                    	// Remaining percent is 100 minus the used share, truncated by the int
                    	// cast: current 333 of total 1000 is 33.3, cast to 33, so 67%; with a
                    	// 200-pixel bubble the water height becomes 200 * 67 / 100 = 134.
                    	int percent2 = 100 - (int) (flowCurrent * 100.0f / flowTotal);
                        percentText.setText(percent2 + "%");
                        waterText.getLayoutParams().height = bubble1Text.getLayoutParams().height
                                * percent2 / 100;
                    }
                    flowLayout1.setVisibility(View.VISIBLE);
                    flow3Layout.setVisibility(View.GONE);
                    flowBalanceText.setText(FlowUtils.formatSizeKb(flowRemain));
                    flowTotalText.setText("/" + FlowUtils.formatSizeKb(flowTotal));
                    suiyiwanBalanceText.setText(FlowUtils.formatSizeKb(flowRemainXs));
                }
                // 有一个不为0
                else if ((flowCountFlag1 == 1 && flowCountFlag2 == 0)
                        || (flowCountFlag1 == 0 && flowCountFlag2 == 1)) {
                    // 隐藏第三部分布局
                    flowPart3Layout.setVisibility(View.GONE);
                    flowLayout1.setVisibility(View.VISIBLE);
                    flow3Layout.setVisibility(View.GONE);
                    // Only the main allowance: same percentage rule, with flowBalanceText and
                    // flowTotalText showing main-allowance figures.
                    if (flowCountFlag1 == 1 && flowCountFlag2 == 0) {
                        if (flowCurrent > flowTotal) {
                            // 当实际流量大于总流量的时候
                            percentText.setText("0%");// 进度条0%
                            waterText.getLayoutParams().height = 0;
                        } else {
                        	int percent = 100 - (int) (flowCurrent * 100.0f / flowTotal);
                            percentText.setText(percent + "%");
                            waterText.getLayoutParams().height = bubble1Text.getLayoutParams().height
                                    * percent / 100;
                        }
                        flowBalanceText.setText(FlowUtils.formatSizeKb(flowRemain));
                        flowTotalText.setText("/" + FlowUtils.formatSizeKb(flowTotal));
                    }
                    else
                        if (flowCountFlag1 == 0 && flowCountFlag2 == 1) {
                            // Only the second allowance: the percentage uses the xs figures, and
                            // the labels change to the second-allowance wording before the figures
                            // are written.
                            if (flowCurrentXs > flowTotalXs) {
                                // 当实际流量大于总流量的时候
                                percentText.setText("0%");// 进度条0%
                                waterText.getLayoutParams().height = 0;
                            }
                            else {
                                int percent = 100
                                        - (int) (flowCurrentXs * 100.0f / flowTotalXs);
                                percentText.setText(percent + "%");
                                waterText.getLayoutParams().height = bubble1Text.getLayoutParams().height
                                        * percent / 100;
                            }
                        	flowText.setText("随意玩流量剩余");
                        	gotoFlowText.setText("订流量包");
                            flowBalanceText.setText(FlowUtils.formatSizeKb(flowRemainXs));
                            flowTotalText.setText("/" + FlowUtils.formatSizeKb(flowTotalXs));
                    }
                }
                else {
                    // Neither total is set: the figure card is hidden and the fallback card shown,
                    // the same as for a null gprs.
                    flowLayout1.setVisibility(View.GONE);
                    flow3Layout.setVisibility(View.VISIBLE);
                }
            }
            else {
                flowLayout1.setVisibility(View.GONE);
                flow3Layout.setVisibility(View.VISIBLE);
            }
            
        } catch (Exception e) {
            LogUtil.error("updateBalanceValue:"+toString());
        }
    }

    /**
     * 返回按键的处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back collapses to the small window and removes the popup, yet the event is still passed
        // to the superclass, whose return value is returned.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                FloatWindowManager.showSmallWindow(getContext());
                FloatWindowManager.hidePopup(getContext());
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 流量fragment中的气泡上升动画
     */
    private void startBubbleAnim() {
        // The bubble moves from one circle height below its spot to one circle height above it, at
        // a constant speed, restarting forever; with a 300-pixel circle it travels 600 pixels
        // every 15 s, i.e. 40 pixels per second. A failure is logged and leaves the bubble still.
        try {
            /** 大气泡动画 */
            TranslateAnimation t1 = new TranslateAnimation(0, 0,
                    flowCircleLayout.getLayoutParams().height*1,
                    flowCircleLayout.getLayoutParams().height*-1);
            // 设置匀速
            t1.setInterpolator(new LinearInterpolator());
            t1.setDuration(15000);
            t1.setRepeatCount(Animation.INFINITE);
            t1.setRepeatMode(Animation.RESTART);
            bubble1Text.setAnimation(t1);
            t1.start();
        } catch (Exception e) {
            LogUtil.error("toBubbleAnim1:"+toString());
        }
    }

    /**
     * 流量fragment中的白色气泡上升动画
     */
    final void startWhiteBubbleAnim() {
        // Same motion as startBubbleAnim but applied to the white bubble; it is package-visible
        // and not started by the constructor.
        try {
            TranslateAnimation t1 = new TranslateAnimation(0, 0,
                    flowCircleLayout.getLayoutParams().height*1,
                    flowCircleLayout.getLayoutParams().height*-1);
            // 设置匀速
            t1.setInterpolator(new LinearInterpolator());
            t1.setDuration(15000);
            t1.setRepeatCount(Animation.INFINITE);
            t1.setRepeatMode(Animation.RESTART);
            bubble2Text.setAnimation(t1);
            t1.start();
        } catch (Exception e) {
            LogUtil.error("toBubbleAnim2:"+toString());
        }
    }
    /**
     * 自动登录：移动网络下直接登录，否则先预登录获取nonce
     */
    final synchronized void autoLogin() {
            // On a mobile network the number-detection login runs; otherwise the stored account
            // number, which may be null, is sent through preLogin.
            if (AppUtil.isMobileNetworkConnected(getContext())) {
                // 登陆网络
            	getLoginNumber();
            } else {
                // 自动登陆:带回手机号-》然后登陆网络
                String number = PreferenceUtils.getString(getContext(), "user", "account", null);
                preLogin(number);
            }
    }
    
    /**
     * Runs only while loginInProgress is false and sets it first; within this class only login()
     * clears the flag, so repeated calls send nothing until something resets it.
     */
    private void getLoginNumber() {
    	
    	if (!loginInProgress) {
			loginInProgress = true;
			String url = ServerConfig.baseUrlHttps + "OpLoginCMWAP.do";
			TreeMap<String, String> params = new TreeMap<String, String>();
			// nonce随机数-》后台解析之后发送一次随机数-》然后进行登陆操作
			nonce = AppUtil.generateRandomCode16();
			String user = PreferenceUtils.getString(context, "user", "userName", "");
			// Without remember_pass the number is blanked, so the request carries an encrypted
			// empty string instead of the stored number.
			boolean check = PreferenceUtils.getBoolean(context, "user","remember_pass", false);
			// 未记住密码时不带号码
			if (!check)
				user = "";
			// The device id is encrypted with the type-30 serial before being sent.
			params.put("imei", AppUtil.encryptNumber(AppUtils.getDeviceId(context), AppUtil.getSerialByType(30)));
			params.put("nonce", nonce);
			params.put("enc_phonenum", AppUtil.encryptWithSalt(nonce, user, AppUtil.getSerialByType(30)));
			String channelId = PreferenceUtils.getChannelId(context);
			String versionName = PreferenceUtils.getAppVersionName(context);
			String adv_channels = PreferenceUtils.getAdvChannels(context);
			params.put("channelid", channelId);
			params.put("versionid", versionName);
			params.put("adv_channels", adv_channels);

			AsyncHttpClient httpClient = new AsyncHttpClient();
			RequestParams aparams = new RequestParams(params);
			LogUtil.infoWithTag("url", url + "?" + aparams.toString() + "===number=" + user);
			// LoginNumberCallback is handed this view to handle the reply.
			httpClient.postParams(context, url, aparams, new LoginNumberCallback(this));
		}
    	
	}
    /**
     * 发送请求登陆
     */
    final synchronized void login() {
        // Only the first call while loginInProgress is false goes on; missing credentials or
        // remember_pass off clear the flag again, so a later call can try once they exist.
        if (!loginInProgress) {
            loginInProgress = true;
            String userName = PreferenceUtils.getString(getContext(), "user", "account", null);
            String password = PreferenceUtils.getString(getContext(), "user", "userPwd", null);
            boolean check = PreferenceUtils.getBoolean(getContext(), "user",
                    "remember_pass", false);
            if (!check || userName == null || userName.length() <= 0 || password == null
                    || password.length() <= 0) {
                loginInProgress = false;
            } else {
                // 进行登陆
                String nonceResult = PreferenceUtils.getString(context, "user", "nonce", "");
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("num", userName);
                params.put("encryptcode", AppUtil.encryptNumber(password, nonceResult));
                params.put("type", "1");
                params.put("imei", AppUtil.encryptNumber(AppUtils.getDeviceId(context), nonceResult));
                // "0" marks a Wi-Fi connection and "1" any other.
                params.put("network", AppUtil.isWifiConnected(getContext()) ? "0" : "1");
                params.put("channelid", PreferenceUtils.getChannelId(getContext()));
                params.put("versionid", PreferenceUtils.getAppVersionName(getContext()));
                params.put("adv_channels", PreferenceUtils.getAdvChannels(getContext()));
                String url = ServerConfig.baseUrlHttps + "OpLogin.do";
                AsyncHttpClient httpClient = new AsyncHttpClient();
                RequestParams aparams = new RequestParams(params);
                // 参数中含加密后的密码，不写入日志
                LogUtil.infoWithTag("url", url + "===userName="
                        + userName);
                // LoginResultCallback is handed this view to handle the login reply.
                httpClient.postParams(context, url, aparams, new LoginResultCallback(this));
            }
        }
    }
    /**
     * 预先登录, 获取nonce
     */
    final synchronized void preLogin(String number) {
        // Unlike getLoginNumber and login, this method does not check or set loginInProgress, so
        // each call posts a request.
        TreeMap<String, String> params = new TreeMap<String, String>();
        String publicKey1 = AppUtil.getPublicKey(context);
        String publicKey2 = PreferenceUtils.getPublicKey(context);
        String publicKey3 = ToastUtil2.getPublicKey(context);
        // The public key is the concatenation, in this order, of the three parts fetched above;
        // changing the order or any part changes the key handed to RsaUtils.
        String publicKey = publicKey1+publicKey2+publicKey3;
		try {
			// 手机号码先做RSA加密后传递
		    number = RsaUtils.encryptWithPublicKey(number, publicKey);
		    System.out.println(number);
			LogUtil.infoWithTag("float_dev","RSA加密后的手机号码：：" + number);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.infoWithTag("float_dev","RSA加密后的手机号码2：" + number);
        // 双层加密
        String user = AppUtil.encryptNumber(number, AppUtil.getSerialByType(20));
        LogUtil.infoWithTag("float_dev","双层加密后的手机号码：" + user);
        params.put("num", user);
        // 真实的sessionid
        String session = PreferenceUtils.getString(context, "user", "session", "");
        params.put("session", session);
        String channelId = PreferenceUtils.getChannelId(context);
        String versionName = PreferenceUtils.getAppVersionName(context);
        params.put("channelid", channelId);
        params.put("versionid", versionName);
        String url = ServerConfig.baseUrlHttps + "PreLogin.do";
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams aparams = new RequestParams(params);
        // NonceResultCallback is handed this view to handle the pre-login reply.
        httpClient.postParams(context, url, aparams, new NonceResultCallback(this));
    }

}
