/*
 * Feedback screen that gathers a one-to-five star rating, one of four type labels and a free-text
 * description, and posts them with account, session and device details to the SpFeedBack.do
 * endpoint. The NetworkActivity hooks split the setup: initData sets the layout, initListener
 * looks up views, initEvents registers this activity as the click listener, and initAppVersion
 * attaches touch listeners, with each later hook relying on the layout or fields set by an earlier
 * one. All clicks go through onClick, which updates the star drawables, opens or answers the type
 * dialog, or starts submission. The type dialog is built lazily and rebinds its row and icon
 * fields each time it opens, and the chosen label lives only in typeText, which submission reads
 * back. When onLog reports the SpFeedBack.do result, the form returns to its starting state: empty
 * text, the first label and five stars.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.CancelableDialog;
import com.example.businesshall.R;

import java.util.TreeMap;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends NetworkActivity implements OnClickListener {

	/**参照物容器*/
	private RelativeLayout parentView = null;
	/**滚动视图*/
	private ScrollView scrollView = null;
	/**返回按钮*/
	private ImageView backButton = null;
	/**标题文字*/
	private TextView titleText = null;
	/**提交按钮*/
	private Button commitButton = null;
	/**测试使用的跳转按钮*/
	private Button testButton = null;
	private boolean pendingFlag = false;
	/**意见类型选择下拉框的布局条目*/
	private RelativeLayout typeItem1Layout,typeItem2Layout,typeItem3Layout,typeItem4Layout;
	/**意见类型的选择*/
	TextView typeText;
	/**根据选定的索引给对应的四个选择图标赋值的标识符*/
	private ImageView stateIcon1, stateIcon2, stateIcon3, stateIcon4;

	/**五个星星对应的文本*/
	private TextView starText1,starText2,starText3,starText4,starText5;

	/**描述信息*/
	EditText descEdit = null;

	/**用户对满意度的评价，初始为满分5*/
	private int starRating = 5;
	/**类型选择弹框*/
	private CancelableDialog typeDialog = null;
	/**
	 * Package version name, looked up on each submission and kept between submissions; it is never
	 * left null once postFeedback has run.
	 */
	private String versionName;

	/**
	 * Needs parentView and scrollView already assigned by initListener, or these calls throw a
	 * NullPointerException.
	 */
	@Override
	public void initAppVersion() {
		parentView.setOnTouchListener(new FeedBackTouchListener(this));
		scrollView.setOnTouchListener(new FeedBackActivityTouchListener(this));
	}

	/**
	 * Must run before initListener, because the activity's findViewById searches the content view
	 * set here.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.feedback);
	}

	/**
	 * Only views in the activity layout are looked up here; the type rows and state icons belong
	 * to the dialog layout and are bound in retryPendingRequests.
	 */
	@Override
	public void initListener() {
		parentView = (RelativeLayout) findViewById(R.id.feedback_parentview);
		scrollView = (ScrollView) findViewById(R.id.feedback_scrollview);
		backButton = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
		testButton = (Button) findViewById(R.id.btn_test);
		commitButton = (Button) findViewById(R.id.btn_commit);
		typeText = (TextView) findViewById(R.id.tv_type);
		starText1 = (TextView) findViewById(R.id.attitude_star1);
		starText2 = (TextView) findViewById(R.id.attitude_star2);
		starText3 = (TextView) findViewById(R.id.attitude_star3);
		starText4 = (TextView) findViewById(R.id.attitude_star4);
		starText5 = (TextView) findViewById(R.id.attitude_star5);
		
		descEdit = (EditText)findViewById(R.id.et_desc);
	}

	/**
	 * One listener, this activity, serves every view, so onClick must dispatch on the view id.
	 */
	@Override
	public void initEvents() {

		/**设置返回按钮的监听器*/
		backButton.setOnClickListener(this);
		/**为标题文字赋值*/
		titleText.setText("意见反馈");
		/**设置提交按钮的监听器*/
		commitButton.setOnClickListener(this);
		/**设置测试跳转按钮的监听器*/
		testButton.setOnClickListener(this);
		/**为意见类型设置监听器*/
		typeText.setOnClickListener(this);
		/**设置五个星星的监听器*/
		starText1.setOnClickListener(this);
		starText2.setOnClickListener(this);
		starText3.setOnClickListener(this);
		starText4.setOnClickListener(this);
		starText5.setOnClickListener(this);
		
	}

	/**
	 * Item ids item1 to item4 come from rows inside the type dialog, which register this listener
	 * only once the dialog has been opened, so the stateIcon fields are set before those cases can
	 * run.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		/**返回按钮的监听器*/
		case R.id.tv_commonback:
			finish();
			break;
			/**星星的选中状态切换*/
		case R.id.attitude_star1:
			setStarRating(1);
			break;
		case R.id.attitude_star2:
			setStarRating(2);
			break;
		case R.id.attitude_star3:
			setStarRating(3);
			break;
		case R.id.attitude_star4:
			setStarRating(4);
			break;
		case R.id.attitude_star5:
			setStarRating(5);
			break;

			
			/**下拉框显示*/
		case R.id.tv_type:

			// Opens the type selection dialog, or does nothing while one is already showing.
			retryPendingRequests();
			break;

			/**点击“提交”按钮*/
		case R.id.btn_commit:
			submitFeedback();
			break;
			
			/**测试跳转按钮*/
		case R.id.btn_test:
			// Uses the intent field declared on a superclass rather than a local variable.
			intent = new Intent(this,TestActivity.class);
			startActivity(intent);
			break;
			
			
			/**选项1监听器*/
		case R.id.item1:
            // Marks only the tapped row's icon as selected and clears the other three, so exactly
            // one icon shows the selected drawable.
            stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
            stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            if (typeDialog != null && typeDialog.isShowing())
                typeDialog.dismiss();
            // These labels must match the literals compared in retryPendingRequests, which reads
            // typeText to decide which icon to preselect, and the same text is sent to the server
            // as the type parameter.
            typeText.setText("产品建议");
            break;

            /**选项2监听器*/
        case R.id.item2:
            stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
            stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            if (typeDialog != null && typeDialog.isShowing())
                typeDialog.dismiss();
            typeText.setText("使用建议");
            break;

            /**选项3监听器*/
        case R.id.item3:
            stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
            stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            if (typeDialog != null && typeDialog.isShowing())
                typeDialog.dismiss();
            typeText.setText("功能建议");
            break;

            /**选项4监听器*/
        case R.id.item4:
            stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
            stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
            if (typeDialog != null && typeDialog.isShowing())
                typeDialog.dismiss();
            typeText.setText("缺陷反馈");
            break;
			default:
				break;
		}
	}

	/**下拉框弹出*/
	private void retryPendingRequests() {
		// The guard stops a second dialog being stacked on a visible one; each time none is
		// showing, a new dialog is created and the row and icon fields are rebound to its views,
		// replacing references to any earlier dialog.
		if (typeDialog == null || !typeDialog.isShowing()) {
			typeDialog = new CancelableDialog(FeedBackActivity.this,R.layout.feedback_type);
			typeDialog.show();

			LinearLayout layout = (LinearLayout) typeDialog.findViewById(R.id.feedback_typedialogparent);
			typeItem1Layout = (RelativeLayout) layout.findViewById(R.id.item1);
			typeItem2Layout = (RelativeLayout) layout.findViewById(R.id.item2);
			typeItem3Layout = (RelativeLayout) layout.findViewById(R.id.item3);
			typeItem4Layout = (RelativeLayout) layout.findViewById(R.id.item4);

			typeItem1Layout.setOnClickListener(this);
			typeItem2Layout.setOnClickListener(this);
			typeItem3Layout.setOnClickListener(this);
			typeItem4Layout.setOnClickListener(this);

			stateIcon1 = (ImageView) layout.findViewById(R.id.iv_state1);
			stateIcon2 = (ImageView) layout.findViewById(R.id.iv_state2);
			stateIcon3 = (ImageView) layout.findViewById(R.id.iv_state3);
			stateIcon4 = (ImageView) layout.findViewById(R.id.iv_state4);

			// Restores the selection mark from the current label; if typeText holds none of the
			// four labels, no icon is changed and the layout's own drawables remain.
			String type = typeText.getText().toString();
			if ("产品建议".equalsIgnoreCase(type)) {
				stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
			}
			else if ("使用建议".equalsIgnoreCase(type)) {
				stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
			}
			else if ("功能建议".equalsIgnoreCase(type)) {
				stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
				stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon);
			}
			else if ("缺陷反馈".equalsIgnoreCase(type)) {
				stateIcon1.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon2.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon3.setBackgroundResource(R.drawable.feedback_typedialog_icon);
				stateIcon4.setBackgroundResource(R.drawable.feedback_typedialog_icon_sel);
			}
		}
	}

	/*  id = 1
        id = 2     cry
        id = 3
        id = 4    smile
        id = 5
     */
	void setStarRating(int id) {
		// The rating is stored before the drawables change, so an id outside 1 to 5 still updates
		// starRating but falls through to default and leaves every star as it was.
		starRating = id;
		int state = 0;
		// One face is used for all lit stars: ids 1 and 2 use the cry drawable and 3 to 5 the
		// smile drawable, so setStarRating(3) lights stars 1 to 3 with smile and resets 4 and 5 to
		// the plain star.
		state = id <= 2 ? R.drawable.feedback_star_cry : R.drawable.feedback_star_smile;
		switch (id) {
        case 1:
            starText1.setBackgroundResource(state);
            starText2.setBackgroundResource(R.drawable.feedback_star);
            starText3.setBackgroundResource(R.drawable.feedback_star);
            starText4.setBackgroundResource(R.drawable.feedback_star);
            starText5.setBackgroundResource(R.drawable.feedback_star);
            break;
        case 2:
        	starText1.setBackgroundResource(state);
        	starText2.setBackgroundResource(state);
            starText3.setBackgroundResource(R.drawable.feedback_star);
            starText4.setBackgroundResource(R.drawable.feedback_star);
            starText5.setBackgroundResource(R.drawable.feedback_star);
            break;
        case 3:
        	 starText1.setBackgroundResource(state);
             starText2.setBackgroundResource(state);
             starText3.setBackgroundResource(state);
             starText4.setBackgroundResource(R.drawable.feedback_star);
             starText5.setBackgroundResource(R.drawable.feedback_star);
            break;
        case 4:         
        	starText1.setBackgroundResource(state);
            starText2.setBackgroundResource(state);
            starText3.setBackgroundResource(state);
            starText4.setBackgroundResource(state);
            starText5.setBackgroundResource(R.drawable.feedback_star);
            break;
        case 5:
        	starText1.setBackgroundResource(state);
            starText2.setBackgroundResource(state);
            starText3.setBackgroundResource(state);
            starText4.setBackgroundResource(state);
            starText5.setBackgroundResource(state);
            break;
		default:
			break;
		}
	}

	/** 校验反馈内容后提交 */
	private void submitFeedback() {
		// starRating starts at 5 and onClick only passes 1 to 5, so the positive check passes for
		// every rating that onClick can set.
		int rating = starRating;
		if (rating > 0) {
			String type = typeText.getText().toString();
			// The description is trimmed before the length check, so input made only of spaces
			// counts as empty, shows the toast and sends nothing.
			String desc = descEdit.getText().toString().trim();
			String did = AppUtils.getDeviceId(FeedBackActivity.this);
			if(desc.length() > 0) {
				postFeedback(rating+"", type, desc, did);
			}else {
				ToastUtil2.showToast(context, "请输入反馈内容！", false);
			}
		}
	}

	/**
	 * The reset only happens when url equals the bare endpoint name, not the full address built in
	 * postFeedback; every url is still passed on to super.onLog.
	 */
	@Override
	public void onLog(String url, String result) {
		if ("SpFeedBack.do".equalsIgnoreCase(url)) {
			ToastUtil2.showToast(context, "您的建议已经提交成功！感谢您的支持！", false);
			descEdit.setText("");
			typeText.setText("产品建议");
			setStarRating(5);
		}
		super.onLog(url, result);
	}

	
	private void postFeedback(String star, String type, String content, String did) {
		// Account and session come from the user preferences file and fall back to empty strings,
		// which are then sent as they are.
		String num = PreferenceUtils.getString(this, "user", "account", "");
		String session = PreferenceUtils.getString(this, "user", "session", "");
		
		// A TreeMap keeps the parameters sorted by key name instead of insertion order.
		TreeMap<String,String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("num", num);
		paramsMap.put("session", session);
		paramsMap.put("star",star);
		paramsMap.put("type",type);
		paramsMap.put("content",content);
		paramsMap.put("imei", did);
		paramsMap.put("channelid","android");

		// If the package lookup throws NameNotFoundException, versionName keeps its value from an
		// earlier call, or stays null on the first call and is then replaced by an empty string
		// below.
		try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        if(versionName == null){
            versionName = "";
        }
		paramsMap.put("versionid",versionName);
		DeviceInfo mDeviceInfo = DeviceInfoUtils.collectDeviceInfo(context);
		paramsMap.put("adv_channels", PreferenceUtils.getAdvChannels(context));
		paramsMap.put("os", "Android " + mDeviceInfo.getOsVersion());
		// The mac value is the manufacturer and device name joined by a single space, each passed
		// through AppUtil.toSafeName.
		paramsMap.put("mac", AppUtil.toSafeName(mDeviceInfo.getManufacturer())
				+ " " + AppUtil.toSafeName(mDeviceInfo.getDeviceName()));

		DataRequest mDataRequest = new DataRequest();
		mDataRequest.url = ServerConfig.baseUrlHttps + "SpFeedBack.do";
		mDataRequest.showDialgFlag = true;
		mDataRequest.jsonParse = new BaseDataParse();
		mDataRequest.requestParams = new RequestParams(paramsMap);
		// The server reply goes to FeedBackSubmitCallback, and the form reset happens in onLog.
		sendRequest(mDataRequest, new FeedBackSubmitCallback(this));
	}
	
	
}
