/*
 * Shows the user's points balance, points added, the month and amount due to expire, and a sliding
 * bottom panel of exchange items, all fetched from OpExchangePoint.do. initAppVersion starts the
 * arrow animation and the first load (action 0) through dismissDialog. requestExchange signs and
 * sends each request, sets the loading flag and queues a delayed message 1 on rotateHandler;
 * replies go to ScoreQueryCallback3. showData fills the labels and rebuilds the panel rows from
 * parsed data. Action 1 adds a product id and name, so the same method also serves exchanges.
 * Ending a drawer scroll swaps the arrow image once rows exist, or starts a load when no data has
 * arrived.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.ScoreQueryNewData;
import com.velnenia.model.parser.ScoreQueryNewDataParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateDialog;
import com.velnenia.widget.SlidingDrawer;
import com.chinaMobile.MobileAgent;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class ScoreQueryNewActivity extends NetworkActivity implements
		View.OnClickListener {
	/**
	 * Fixed height of one exchange row, converted from 150 dp; showData multiplies it by the item
	 * count.
	 */
	private int itemHeight = ScreenUtil.dpToPx(150);

	RelativeLayout circleRingLayout = null;
	private RelativeLayout circleLayout = null;
	private RelativeLayout panelLayout = null;
	private RelativeLayout handleLayout = null;
	LinearLayout contentLayout = null;
	private ImageView backView = null;
	private TextView titleView = null;
	TextView arrowView = null;

	private TextView scoreView = null;
	private ImageView historyView = null;
	private TextView addedView = null;
	private TextView invalidMonthView = null;
	private TextView willInvalidView = null;
	private LayoutInflater inflater3 = null;
	private List<ScoreQueryNewData.ExchangePointItem> exchangeItems = null;
	Animation animation = null;

	
	
	
	/**
	 * Delay in ms before message 1 is sent to rotateHandler.
	 */
	int delay = 30;
	int retryCount = 0;
	/**
	 * Set when a load starts and, in this class, cleared only by retryPendingRequests when the
	 * page is left. While it is set, dismissDialog refuses a new load and requestExchange skips
	 * queuing another message 1.
	 */
	boolean loading = false;



	Handler rotateHandler = new ScoreQueryRotateHandler(this);

    int pageIndex;

    UpdateDialog pointsTask;
    
	/**
	 * arrowView's background must be an AnimationDrawable, otherwise the cast throws; the first
	 * load starts only after the animation does.
	 */
	@Override
	public void initAppVersion() {
		((AnimationDrawable) arrowView.getBackground()).start();
		dismissDialog();
	}

	@Override
	public void initData() {
		setContentView(R.layout.scorequerynew);
	}

	@Override
	public void initListener() {
		circleRingLayout = (RelativeLayout) findViewById(R.id.rl_circlering);
		circleLayout = (RelativeLayout) findViewById(R.id.rl_circle);
		panelLayout = (RelativeLayout) findViewById(R.id.rl_panel);
		handleLayout = (RelativeLayout) findViewById(R.id.handle);
		
		contentLayout = (LinearLayout) findViewById(R.id.content);

		backView = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		
		arrowView = (TextView) findViewById(R.id.tv_arrow);
		scoreView = (TextView) findViewById(R.id.tv_myscore);
		historyView = (ImageView) findViewById(R.id.iv_history); //积分页面交易记录按钮
		addedView = (TextView) findViewById(R.id.tv_scoreadded);
		invalidMonthView = (TextView) findViewById(R.id.tv_invalid_ym);
		willInvalidView = (TextView) findViewById(R.id.tv_will_invalid_score);

		SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.drawer_bottom_up);
		slidingDrawer.setOnScrollListener(new ScrollListener());

	}

	/**
	 * retryPendingRequests runs before the default back handling; the title's back view calls it
	 * alone.
	 */
	@Override
	public void onBackPressed() {
        retryPendingRequests();
		super.onBackPressed();
	}
	
	private void retryPendingRequests() {
		loading = false;
		finish();
	}
	
	@Override
	public void initEvents() {
		circleLayout.setOnTouchListener(new ScoreQueryTouchListener(this));
		backView.setOnClickListener(this);
		historyView.setOnClickListener(this);
	}

	/**
	 * Starts an action-0 load only when none is running; otherwise a toast asks the user to wait.
	 * loading is already true when requestExchange runs, so rotateHandler receives only one message 1.
	 */
	final void dismissDialog() {
		if (!loading) {
			loading = true;
			rotateHandler.sendEmptyMessageDelayed(1, delay);
			requestExchange(0, "", "");
		} else {
			ToastUtil2.showToast(context, "正在加载数据，请稍候！", false);
		}
	}

	/**
	 * Flag 1 shrinks circleLayout to 95% around its centre over 200 ms; any other flag grows it
	 * back from 95% to full size. setFillAfter keeps the end scale after the animation stops.
	 */
	void animatePress(int flag) {
		if (flag == 1) {
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.95f, 1f,
					0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(200);
			circleLayout.startAnimation(scaleAnimation);
		} else {
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f, 1f,
					0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setDuration(200);
			circleLayout.startAnimation(scaleAnimation);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_commonback:
			retryPendingRequests();
			break;
		case R.id.iv_history:
			Intent intent = new Intent(ScoreQueryNewActivity.this,
					PointChangeRecordActivity.class);
			startActivity(intent);

			
			// Each history tap reports the event id "LSJL_2" through this call and through
			// MobileAgent.onEvent.
			c.a.a.f.a(context, "LSJL_2", null,
					1);
			MobileAgent.onEvent(context, "LSJL_2");
			
			break;
		default:
			break;
		}
	}

	
	/**
	 * Returns without sending when no user name is stored. The signing key is the action digit,
	 * with productId appended for action 1: action 1 with product "P7" signs "1P7", while action 0
	 * signs "0". productid and name are sent only for action 1. The unencrypted signature is saved
	 * under the "OpExchangePoint.do" preference key, and if encryption throws, the plain value
	 * goes out.
	 */
	void requestExchange(int action, String productId, String actName) {
		String num = PreferenceUtils.getString(ScoreQueryNewActivity.this,
				"user", "userName", "");
		String session = PreferenceUtils.getString(
				ScoreQueryNewActivity.this, "user", "session", "");
		if (num == null || num.length() == 0) {
			return;
		}
		TreeMap<String, String> tmap = new TreeMap<String, String>();
		tmap.put("num", num);
		tmap.put("session", session);
		tmap.put("action", action + "");

		String key = String.valueOf(action);
		if (action == 1) {
			tmap.put("productid", productId);
			tmap.put("name", actName);
			key = key + productId;
		}

		String vcode = AppUtil.buildSignString(context, key);
		
		PreferenceUtils.putString(context, "user", "OpExchangePoint.do", vcode);
		LogUtil.debugWithTag("zyf", "未加密vcode字段："+vcode);
			
		try {
			vcode = CryptoUtil.encrypt(vcode);
			LogUtil.debugWithTag("zyf", "加密后vcode字段："+vcode);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		

		tmap.put("vcode", vcode);

		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps+"OpExchangePoint.do";
		// No progress dialog is shown; progress is driven by rotateHandler instead.
		request.showDialgFlag = false;
		// For an exchange started while no load is marked, progress tracking begins here rather
		// than in dismissDialog.
		if (!loading) {
			loading = true;
			rotateHandler.sendEmptyMessageDelayed(1, delay);
		}
		request.jsonParse = new ScoreQueryNewDataParse();
		request.requestParams = new RequestParams(tmap);
		sendRequest(request, new ScoreQueryCallback3(this, action));
	}
	
	/**
	 * data.getList() must be non-null; an empty list shows no rows. The panel height is rows times
	 * itemHeight plus the handle's measured height: 3 rows of 450 px with a 120 px handle give
	 * 1470. The handle height reads 0 until it has been laid out.
	 */
	void showData(ScoreQueryNewData data) {
		scoreView.setText(data.getAvailable());
		addedView.setText(data.getAdded());
		invalidMonthView.setText(data.getWillInvalidYM());
		// "".equals is false for null, so only an exactly empty value is shown as "0".
		if("".equals(data.getWillInvalid())){
			willInvalidView.setText("0");
		}else{
			willInvalidView.setText(data.getWillInvalid());
		}
		
		exchangeItems = data.getList();
		panelLayout.getLayoutParams().height = exchangeItems.size()
				* itemHeight + handleLayout.getHeight();
		LogUtil.verbose("我的积分=" + data.getAvailable() + ",rl_panel.height=" + panelLayout.getLayoutParams().height);
		// The inflater is created only when there is at least one item, which is also the only
		// case in which the loop below uses it.
		if (exchangeItems.size() > 0 && (inflater3 == null)) {
			inflater3 = LayoutInflater.from(ScoreQueryNewActivity.this);
		}
		// Old rows are removed first, so a repeated load replaces the list instead of appending to
		// it.
		contentLayout.removeAllViews();
		for (int i = 0; i < exchangeItems.size(); i++) {
			ScoreQueryNewData.ExchangePointItem exchangeItem = exchangeItems.get(i);
			View itemScoreView = inflater3.inflate(
					R.layout.scorequerynewitem, null, false);
			RelativeLayout layout = (RelativeLayout) itemScoreView
					.findViewById(R.id.item_scoreexchange);

			ImageView iconView = (ImageView) itemScoreView
					.findViewById(R.id.iv_score_exchangeicon);
			TextView scoreView = (TextView) itemScoreView
					.findViewById(R.id.tv_exchange_scorevalue);
			TextView resultView = (TextView) itemScoreView
					.findViewById(R.id.tv_exchange_resultvalue);
			TextView stateView = (TextView) itemScoreView
					.findViewById(R.id.tv_exchange_state);

			scoreView.setText(exchangeItem.getValue());
			resultView.setText(exchangeItem.getName());
			if (exchangeItem.isSign()) {
				stateView.setBackgroundResource(R.drawable.score_exchange_sel);
			} else {
				stateView
						.setBackgroundResource(R.drawable.score_exchange_unsel);
			}

			loadImage(iconView, exchangeItem.getPicture());
			contentLayout.addView(itemScoreView);

			// Each row's click handler receives its own item.
			layout.setOnClickListener(new ExchangeClickListener(this, exchangeItem));
		}
	}

	/**
	 * Has the same early return on an empty URL or null view. A bitmap returned at once is set
	 * directly with no resizing; otherwise the view is left with ScoreQueryImageCallback.
	 */
	private void loadImage(ImageView iconView, String urlString) {
		if (urlString == null || urlString.length() == 0 || iconView==null) {
			return;
		}
		Bitmap bitmap = ImageLoader.getInstance().load(urlString,
				new ScoreQueryImageCallback(this, iconView), 2);
		if (bitmap != null) {
			iconView.setImageBitmap(bitmap);
		}
	}

	class ScrollListener implements SlidingDrawer.OnScrollListener {
		final ScoreQueryNewActivity activity = ScoreQueryNewActivity.this;
		private ScrollListener() {
		}

		@Override
		public void onPreScrollStarted() {
			LogUtil.verbose("onPreScrollStarted");
		}

		@Override
		public void onScrollStarted() {
			LogUtil.verbose("onScrollStarted");
		}

		@Override
		public void onScroll(boolean backward) {
			if (backward) {
				LogUtil.verbose("onScroll.willBackward=" + backward);
			}
		}

		/**
		 * With rows present, the arrow background is replaced 100 ms later on rotateHandler:
		 * circle_down when backward, circle_up otherwise, which also replaces the animated
		 * background. While exchangeItems is still null, the scroll triggers another load through
		 * dismissDialog, which only shows a toast if one is running.
		 */
		@Override
		public void onScrollEnded(boolean backward) {
			LogUtil.verbose("ll_content.getChildCount()=" + contentLayout.getChildCount() + "，不可见=" + backward);
			if (exchangeItems != null) {
				if (contentLayout.getChildCount() > 0){
					rotateHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (backward) {
								arrowView
										.setBackgroundResource(R.drawable.circle_down);
							} else {
								arrowView
										.setBackgroundResource(R.drawable.circle_up);
							}
						}
					}, 100);
				}
			} else {
				dismissDialog();
			}
		}
	}

}
