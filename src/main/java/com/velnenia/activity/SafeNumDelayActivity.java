/*
 * Shows the user's current safe-number record and lets them pick a renewal offer and confirm it.
 * initListener binds the views and must run before initEvents, which attaches click handlers to
 * them; initAppVersion then fills the screen from AppDataHolder.safeNumInfo and builds a grid of
 * offer chips in rows of four. The chosen offer travels as a view tag under
 * R.string.safenumofferinfo: each chip carries its own SafeNumOfferInfo, and durationText carries
 * the currently selected one, which the delay button reads to build the confirmation dialog.
 * submitDelay signs the renewal parameters and sends them to OpAssistBills.do, with
 * SafeNumDelayCallback handling the reply.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.SafeNumInfo.SafeNumOfferInfo;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.SimConfirmDialog;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

/**
 * 安心小号延期
 */
public class SafeNumDelayActivity extends NetworkActivity implements
		OnClickListener {

	private ImageView backIcon = null; // 标题左侧返回图标
	private TextView titleText = null; // 标题
	private View headerView = null; // 标题
	private LinearLayout numHeadLayout = null; // 安心小号首页标题

	private ImageView headImage = null; // 头像

	private Button delayButton = null; // 延期按钮

	private TextView timeLeftText = null; // 剩余天数
	private RelativeLayout durationLayout = null; // 当前时长
	private LinearLayout timeTypeLayout = null; // 套餐类型
	private ImageView durationArrow = null; // 时长下拉箭头
	private TextView durationText = null; // 时长
	private TextView offerFeeText = null; // 资费
	private TextView safeNumText = null; // 安心小号
	private MyTextView exchangeText = null; // 去兑换
	private TextView numDescText = null; // 号码描述
	private TextView copyText = null; // 复制号码

	@Override
	public void initData() {
		// The layout must be set here because initListener looks up every view in it by id.
		setContentView(R.layout.safenumdelay);
	}

	@Override
	public void initListener() {
		safeNumText = (TextView) findViewById(R.id.safe_num);
		numDescText = (TextView) findViewById(R.id.num_desc);
		durationLayout = (RelativeLayout) findViewById(R.id.item_duration);
		timeTypeLayout = (LinearLayout) findViewById(R.id.ll_timetype);
		headImage = (ImageView) findViewById(R.id.iv_head_default);
		headerView = findViewById(R.id.in_safe_num_head);
		// The back icon and title live inside the included header view, so they are looked up from
		// headerView rather than from the activity.
		backIcon = (ImageView) headerView.findViewById(R.id.iv_back);
		titleText = (TextView) headerView.findViewById(R.id.page_title);
		titleText.setText("安心小号");
		numHeadLayout = (LinearLayout) headerView
				.findViewById(R.id.ll_num_head);
		durationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
		delayButton = (Button) findViewById(R.id.btn_delay);
		offerFeeText = (TextView) findViewById(R.id.tv_offer_fee);
		durationText = (TextView) findViewById(R.id.tv_duration);
		timeLeftText = (TextView) findViewById(R.id.tv_timeleft);
		copyText = (TextView) findViewById(R.id.copy);
		// INVISIBLE, unlike GONE, hides the copy label but keeps its space in the layout.
		copyText.setVisibility(View.INVISIBLE);
		exchangeText = (MyTextView) findViewById(R.id.tv_toexcharge);
		exchangeText.setOnClickListener(this);

	}

	@Override
	public void initEvents() {
		durationLayout.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		delayButton.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {

		// Fills the screen from the cached AppDataHolder.safeNumInfo without any network request;
		// the view fields it writes must already be bound by initListener.
		retryPendingRequests();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_toexcharge: // 去兑换
			Intent toExchange = new Intent(SafeNumDelayActivity.this,
					WebviewActivity.class);
			// Opens the exchange page in WebviewActivity, which receives the address under "url"
			// and the page heading under "title".
			toExchange.putExtra("url", ServerConfig.baseUrl+"sjyyt/chongdingxiang/inside.html?v=2");
			toExchange.putExtra("title", "安心小号");
			startActivity(toExchange);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.item_duration: // 时长选择
			// Toggles the offer grid built by retryPendingRequests and flips the arrow to match:
			// down when collapsed, up when shown.
			if (timeTypeLayout.getVisibility() == View.VISIBLE) {
				timeTypeLayout.setVisibility(View.GONE);
				durationArrow
						.setBackgroundResource(R.drawable.safenum_arrow_down);
			} else {
				timeTypeLayout.setVisibility(View.VISIBLE);
				durationArrow.setBackgroundResource(R.drawable.safenum_arrow_up);
			}
			break;

		case R.id.btn_delay: // 确认延期
			try {
				// durationText holds the chosen offer's day text; an empty value means no offer
				// was ever put there, so no dialog is shown.
				String offerday = durationText.getText().toString();
				if (offerday.length() > 0) {
					SafeNumOfferInfo safeNumOfferInfo = (SafeNumOfferInfo) durationText
							.getTag(R.string.safenumofferinfo);
					// The text alone is not enough: the SafeNumOfferInfo tag is what carries the
					// price and, through the listener, the offer to submit.
					if (safeNumOfferInfo != null) {
						String msg = "您即将延期安心小号功能（" + offerday + "），资费为"
								+ safeNumOfferInfo.getPrice() + "。";
						SimConfirmDialog dialog = new SimConfirmDialog(context,
								msg);
						dialog.setConfirmListener(new SafeNumConfirmListener(
								this, safeNumOfferInfo, dialog));
						dialog.show();
					} else {
						ToastUtil2.showToast(context, "延期失败，请稍候再试！", false);
					}

				} else {
					ToastUtil2.showToast(context, "延期失败！", false);
				}
			} catch (Exception e) {
				// Any exception here is only logged; the user sees no message.
				LogUtil.error(e.toString() + "");
			}
			break;
		}

	}

	/**
	 * Builds the offer grid and picks the initial selection. The first loop leaves offerposition
	 * at the last offer whose chargetype is "1", or -1 if there is none. With chargetypes 2,1,2,1,
	 * offerposition is 3, chip 3 is highlighted, and its offer fills the duration and fee. With
	 * 2,2, no type-1 offer exists, so the first type-2 chip is highlighted, offerposition becomes
	 * -2 so later type-2 chips stay plain, and the fallback branch shows offer 0.
	 */
	private void retryPendingRequests() {
		try {
			SafeNumInfo safeNumInfo = AppDataHolder.safeNumInfo;
			if (safeNumInfo != null) {
				String remaindTime = safeNumInfo.getRemaind_time();
				String assistBill = safeNumInfo.getAssist_bill();
				String detail = safeNumInfo.getDetail();
				if (remaindTime != null) {
					timeLeftText.setText(remaindTime);
				}
				if (assistBill != null) {
					safeNumText.setText(assistBill);
				}
				if (detail != null) {
					numDescText.setText(detail);
				}
				final List<SafeNumOfferInfo> stbofferinfoList = safeNumInfo
						.getList();

				if (stbofferinfoList != null) {
					int offerposition = -1;
					for (int i = 0; i < stbofferinfoList.size(); i++) {
						if ("1".equalsIgnoreCase(stbofferinfoList.get(i)
								.getChargetype())) {
							offerposition = i;
						}
					}
					LinearLayout childLinearLayout = null;
					for (int i = 0; i < stbofferinfoList.size(); i++) {
						// Rows hold four chips: at every index divisible by four the finished row
						// is attached and a fresh one started. Seven offers give rows of four and
						// three; the last row is attached after the loop, and an empty list
						// attaches none.
						if (i % 4 == 0) {
							if (childLinearLayout != null)
								timeTypeLayout.addView(childLinearLayout);
							childLinearLayout = dismissDialog();
						}
						SafeNumOfferInfo rechargeInfo = stbofferinfoList.get(i);
						MyTextView textView = new MyTextView(
								context, null);
						textView.setText(rechargeInfo.getOfferdays() + "");
						textView.setTextColor(context.getResources().getColor(
								R.color.safenumblack));
						// Text size, chip size and margin are raw pixels, so they do not scale
						// with screen density.
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 29);
						textView.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
								134, 56);
						lParams.rightMargin = 20;
						textView.setLayoutParams(lParams);
						textView.setTag(R.string.safenumofferinfo, rechargeInfo);
						// Only chips with chargetype "1" or "2" are added to a row; an offer of
						// any other type gets a chip that is never shown.
						if ("1".equalsIgnoreCase(rechargeInfo.getChargetype())) {
							if (offerposition >= 0 && offerposition == i) {
								textView.setBackgroundResource(R.drawable.safenum_freetimebg_sel);// 选中
								textView.setTextColor(context.getResources()
										.getColor(R.color.safenumred));
							} else {
								textView.setBackgroundResource(R.drawable.safenum_freetimebg);
							}
							childLinearLayout.addView(textView);
						} else if ("2"
								.equalsIgnoreCase(rechargeInfo.getChargetype())) {
							if (offerposition == -1) {
								offerposition = -2;
								textView.setBackgroundResource(R.drawable.safenum_timebg_sel);// 选中
								textView.setTextColor(context.getResources()
										.getColor(R.color.safenumred));
							} else {
								textView.setBackgroundResource(R.drawable.safenum_timebg);
							}
							childLinearLayout.addView(textView);
						}
						// Each chip's click goes to selectOffer, which reads the offer back from
						// this tag.
						textView.setOnClickListener(new SafeNumClickListener(
								this));
					}

					if (childLinearLayout != null)
						timeTypeLayout.addView(childLinearLayout);
					if (stbofferinfoList.size() > 0) {
						// offerposition is -1 or -2 here when no type-1 offer exists; the first
						// offer in the list then becomes the default, whatever its type.
						if (offerposition >= 0) {
							SafeNumOfferInfo offerInfo = stbofferinfoList
									.get(offerposition);
							if (offerInfo != null) {
								String chargetype = offerInfo.getChargetype();
								if ("1".equalsIgnoreCase(chargetype)) {
									durationText.setText(offerInfo
											.getOfferdays());
									durationText.setTag(
											R.string.safenumofferinfo,
											offerInfo);
									offerFeeText.setText(offerInfo.getPrice());
								}
							}
						} else {
							durationText.setTag(R.string.safenumofferinfo,
									stbofferinfoList.get(0));
							offerFeeText
									.setText(stbofferinfoList.get(0).getPrice());
							durationText.setText(stbofferinfoList.get(0)
									.getOfferdays());
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error(e.toString() + "");
		}

	}

	/**
	 * Creates one grid row: horizontal, full width, 80 px high, with chips packed to the right and
	 * centered vertically.
	 */
	private LinearLayout dismissDialog() {
		LinearLayout linearLayout = new MyLinearLayout(context,
				null);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 80);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		return linearLayout;
	}

	/**
	 * Works as a single-choice group. First every chip in every row is reset to the unselected
	 * background for its chargetype and to black text. Then the tapped chip gets the selected
	 * background and red text, and its offer is copied to durationText's text and tag and to the
	 * fee label, which is what the delay button later reads.
	 */
	void selectOffer(View v) {
		try {
			// The casts expect each child of timeTypeLayout to be a row LinearLayout whose
			// children are MyTextView chips, as retryPendingRequests builds them; any other child
			// throws into the catch below.
			int rows = timeTypeLayout.getChildCount();
			for (int i = 0; i < rows; i++) {
				LinearLayout tempLinearLayout = (LinearLayout) timeTypeLayout
						.getChildAt(i);
				if (tempLinearLayout != null) {
					int columns = tempLinearLayout.getChildCount();
					for (int j = 0; j < columns; j++) {
						MyTextView dialogButton = (MyTextView) tempLinearLayout
								.getChildAt(j);
						final SafeNumOfferInfo safeNumOfferInfo = (SafeNumOfferInfo) dialogButton
								.getTag(R.string.safenumofferinfo);
						if (safeNumOfferInfo != null) {
							if ("1".equalsIgnoreCase(safeNumOfferInfo
									.getChargetype())) {
								dialogButton
										.setBackgroundResource(R.drawable.safenum_freetimebg);
							} else if ("2"
									.equalsIgnoreCase(safeNumOfferInfo
											.getChargetype())) {
								dialogButton
										.setBackgroundResource(R.drawable.safenum_timebg);
							}
						}
						dialogButton.setTextColor(context.getResources()
								.getColor(R.color.safenumblack));

					}
				}
			}
			// 选中 选中的背景色和字体颜色都需要变化
			MyTextView dialogButton2 = (MyTextView) v;
			final SafeNumOfferInfo safeNumOfferInfo = (SafeNumOfferInfo) dialogButton2
					.getTag(R.string.safenumofferinfo);
			if (safeNumOfferInfo != null) {
				if ("1".equalsIgnoreCase(safeNumOfferInfo.getChargetype())) {
					dialogButton2
							.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
					durationText.setText(safeNumOfferInfo.getOfferdays());
					durationText.setTag(R.string.safenumofferinfo,
							safeNumOfferInfo);
					offerFeeText.setText(safeNumOfferInfo.getPrice());
				} else if ("2".equalsIgnoreCase(safeNumOfferInfo
						.getChargetype())) {
					dialogButton2
							.setBackgroundResource(R.drawable.safenum_timebg_sel);
					durationText.setTag(R.string.safenumofferinfo,
							safeNumOfferInfo);
					offerFeeText.setText(safeNumOfferInfo.getPrice());
					durationText.setText(safeNumOfferInfo.getOfferdays());
				}
			}
			// The red text is applied even when the chip carries no offer tag, though durationText
			// and the fee then stay unchanged.
			dialogButton2.setTextColor(context.getResources().getColor(
					R.color.safenumred));
		} catch (Exception e) {
			LogUtil.error(e.toString() + "");
		}

	}

	/** 选择资费 */
	protected class SafeNumClickListener implements OnClickListener {

		public SafeNumClickListener(SafeNumDelayActivity activity) {
		}

		@Override
		public void onClick(View v) {
			// Delegates to the enclosing activity's selectOffer with the tapped chip.
			selectOffer(v);

		}

	}

	/** 延期 */
	public void submitDelay(String offer_id, String apply_type) {

		// Sends the renewal request for one offer. The number and session come from the "user"
		// preferences and default to empty strings when absent.
		try {
			String mobile = PreferenceUtils.getString(context, "user", "userName", "");
			String token = PreferenceUtils.getString(context, "user", "session", "");

			// A TreeMap keeps the parameters ordered by key name.
			TreeMap<String, String> paramsWithTimestamp = new TreeMap<String, String>();
			paramsWithTimestamp.put("num", mobile);
			paramsWithTimestamp.put("session", token);
			paramsWithTimestamp.put("action", "2");
			paramsWithTimestamp.put("channel", "1");
			paramsWithTimestamp.put("channelid", "1");
			paramsWithTimestamp.put("offer_id", offer_id);
			paramsWithTimestamp.put("apply_type", apply_type);
			// The signed key is the action value "2" followed by offer_id and apply_type, so all
			// three must match the parameters sent below.
			String key = "2" + offer_id + apply_type;// 签名的key
			String vcode = AppUtil.buildSignString(context, key);
			// The signature is stored under the request name before encryption, so preferences
			// hold its unencrypted form.
			PreferenceUtils.putString(context, "user", "OpAssistBills.do", vcode);
			try {
				// If encryption throws, the stack trace is printed and the unencrypted signature
				// is sent instead.
				vcode = CryptoUtil.encrypt(vcode);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			paramsWithTimestamp.put("vcode", vcode);

			DataRequest req = new DataRequest();
			req.url = ServerConfig.baseUrlHttps + "OpAssistBills.do";
			req.showDialgFlag = true;
			req.jsonParse = new BaseDataParse();
			req.requestParams = new RequestParams(paramsWithTimestamp);
			// The response is handled by SafeNumDelayCallback; any exception before this line ends
			// the method with no request and no message.
			sendRequest(req, new SafeNumDelayCallback(this));

		} catch (Exception e) {
		}
	}

}
