/*
 * Builds the apply and renew screen for a safe number from AppDataHolder.safeNumInfo. initViews
 * inflates safenumapply and wires the clicks, then populateOffers turns the offer list into rows
 * of up to four labels inside timeTypeLayout and preselects a default, and loadHeadPicture loads
 * the header image. The chosen offer travels as the R.string.safenumofferinfo tag, set on each
 * label and copied onto durationText by populateOffers and selectOffer. The apply button reads
 * that tag back to build a confirmation dialog whose confirm action is a SafeNumConfirmAction.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.AppDataHolder;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.SafeNumInfo.SafeNumOfferInfo;
import com.velnenia.utils.ChannelUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.StackLogger;
import com.velnenia.utils.ToastUtil2;
import com.chinaMobile.MobileAgent;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyTextView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;
import analytics.agent.core.AnalyticsAgent;

import java.util.List;

/**
 * 安心小号申请\续订界面
 * 
 */
public class SafeNumApplyView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Package-private and set from the constructor's context, so that context must be a
	 * SafeNumMainActivity or the cast throws.
	 */
	SafeNumMainActivity activity = null;
	private ImageView historyImage = null;
	private ImageView backImage = null;
	private ImageView headImage = null;
	private Button applyButton = null;
	private RelativeLayout durationLayout = null;
	private LinearLayout timeTypeLayout = null;
	private ImageView durationArrow = null;
	private TextView durationText = null;
	private TextView offerFeeText = null;
	private MyTextView faqText;

	public SafeNumApplyView(Context context) {
		super(context);
		activity = (SafeNumMainActivity) context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.safenumapply, this, true);
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		durationLayout = (RelativeLayout) findViewById(R.id.item_duration);
		timeTypeLayout = (LinearLayout) findViewById(R.id.ll_timetype);
		headImage = (ImageView) findViewById(R.id.iv_head_default);
		historyImage = (ImageView) findViewById(R.id.iv_history);
		backImage = (ImageView) findViewById(R.id.iv_back);
		durationArrow = (ImageView) findViewById(R.id.iv_duration_arrow);
		applyButton = (Button) findViewById(R.id.btn_apply);
		offerFeeText = (TextView) findViewById(R.id.tv_offer_fee);
		durationText = (TextView) findViewById(R.id.tv_duration);
		durationLayout.setOnClickListener(this);

		historyImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		faqText = (MyTextView) findViewById(R.id.faq);
		faqText.setOnClickListener(this);
		// Offers are built after the lookups above, because populateOffers writes into
		// timeTypeLayout, durationText and offerFeeText.
		populateOffers();
		loadHeadPicture();
	}

	/**
	 * Prefers the current picture_url when it is non-empty and differs, ignoring case, from the
	 * URL saved under "sp"/"pictureurl"; otherwise it falls back to the saved URL when that is
	 * non-empty.
	 */
	private void loadHeadPicture() {
		try {
			// 获取上次保存到本地的图片url
			String lastUrl = PreferenceUtils.getString(activity, "sp",
					"pictureurl", "");
			// 获取当前登录用户的图片的url
			SafeNumInfo safeNumInfo = AppDataHolder.safeNumInfo;
			if (safeNumInfo != null) {
				String picUrl = safeNumInfo.getPicture_url();
				// 当前图片url有效且与本地保存的url不同
				if (picUrl != null && picUrl.length() > 0
						&& !lastUrl.equalsIgnoreCase(picUrl)) {
					// 根据用户的url加载用户头像，加载完毕之前使用默认头像
					loadImage(headImage, picUrl);
				}
				// 当前用户url无效
				else {
					// 根据本地保存的url加载用户头像，加载完毕前使用默认头像
					if (lastUrl != null && lastUrl.length() > 0) {
						loadImage(headImage, lastUrl);
					}
				}
			}
		} catch (Exception e) {
			// A null safeNumInfo skips loading, and any exception is only logged, so the default
			// head image stays.
			LogUtil.error("" + e.toString());
		}
	}

	/**
	 * Returns quietly for an empty URL or a missing view, so callers need no checks of their own.
	 */
	private void loadImage(ImageView picRef, String projectImageUrl) {
		if (projectImageUrl == null || projectImageUrl.length() == 0) {
			return;
		}
		if (picRef == null) {
			return;
		}
		Bitmap bitmap = ImageLoader.getInstance().loadBitmap(
				projectImageUrl,
				new ImageViewLoadCallback(this, picRef),
				2);
		// A bitmap that loadBitmap returns directly is shown at once; the callback built above
		// gets this view and the target image view.
		if (bitmap != null) {
			showBitmap(picRef, bitmap);
		}
	}

	/**
	 * Scales the image view to full screen width and keeps the bitmap's aspect ratio.
	 */
	void showBitmap(ImageView imageView, Bitmap bmp) {
		try {
			int bmpHeight = bmp.getHeight();
			int bmpWidth = bmp.getWidth();
			int ivWidth = ScreenUtil.getScreenWidth();
			// Integer math: a 600x300 bitmap on a 1080-pixel screen gives 300*1080/600 = 540; a
			// zero width throws and is caught below.
			int ivHeight = bmpHeight * ivWidth / bmpWidth;
			LogUtil.debug("ivWidth=" + ivWidth + ",ivHeight=" + ivHeight);
			// LayoutParams here is RelativeLayout's, so an image view in a different parent type
			// fails the cast and only an error is logged.
			LayoutParams layoutParams = (LayoutParams) imageView
					.getLayoutParams();
			layoutParams.width = ivWidth;
			layoutParams.height = ivHeight;
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(bmp);
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}
	}

	private void populateOffers() {
		try {
			SafeNumInfo safeNumInfo = AppDataHolder.safeNumInfo;
			if (safeNumInfo != null) {
				List<SafeNumInfo.SafeNumOfferInfo> list = safeNumInfo
						.getList();
				if (list != null) {
					// After this loop, checkIndex holds the last offer with chargetype "1", or -1
					// when there is none.
					int checkIndex = -1;
					for (int j = 0; j < list.size(); j++) {
						SafeNumOfferInfo item = list.get(j);
						if ("1"
								.equalsIgnoreCase(item.getChargetype())) {
							checkIndex = j;
						}
					}
					// 动态生成控件
					LinearLayout linerlayout = null;
					// A new row starts at every fourth index, and the finished row is added first;
					// list indices decide row breaks, so skipped offers still use up a place.
					for (int i = 0; i < list.size(); i++) {
						if (i % 4 == 0) {
							if (linerlayout != null) {
								timeTypeLayout.addView(linerlayout);
							}
							linerlayout = createOfferRow();
						}
						SafeNumInfo.SafeNumOfferInfo currentOffer = list
								.get(i);
						// Sizes, margin and text size are raw pixels, not density-scaled values.
						MyTextView offerText = new MyTextView(activity, null);
						offerText.setText(currentOffer.getOfferdays() + "");
						offerText.setTextColor(activity.getResources()
								.getColor(R.color.safenumblack));
						offerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								29f);
						offerText.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams layoutPar = new LinearLayout.LayoutParams(
								134, 56);
						layoutPar.rightMargin = 20;
						offerText.setLayoutParams(layoutPar);
						// The tag carries the offer itself, so selectOffer and the apply button
						// can read it back without an index.
						offerText.setTag(R.string.safenumofferinfo,
								currentOffer);
						if ("1"
								.equalsIgnoreCase(currentOffer.getChargetype())) {
							if (checkIndex < 0) {
								offerText
										.setBackgroundResource(R.drawable.safenum_freetimebg);
							} else if (checkIndex == i) {
								offerText
										.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
								offerText.setTextColor(activity.getResources()
										.getColor(R.color.safenumred));
							} else {
								offerText
										.setBackgroundResource(R.drawable.safenum_freetimebg);
							}
							linerlayout.addView(offerText);
						} else if ("2"
								.equalsIgnoreCase(currentOffer.getChargetype())) {
							// With no "1" offer, the first "2" offer is selected and checkIndex
							// becomes -2, so later "2" offers stay plain.
							if (checkIndex == -1) {
								checkIndex = -2;
								offerText
										.setBackgroundResource(R.drawable.safenum_timebg_sel);
								offerText.setTextColor(activity.getResources()
										.getColor(R.color.safenumred));
							} else {
								offerText
										.setBackgroundResource(R.drawable.safenum_timebg);
							}
							linerlayout.addView(offerText);
						}
						// Offers whose chargetype is neither "1" nor "2" get a listener but are
						// never added to a row, so they do not appear.
						offerText
								.setOnClickListener(new OwnerClickForwarder(this));
					}
					// The last row is added here because the loop adds a row only when the next
					// one starts.
					if (linerlayout != null) {
						timeTypeLayout.addView(linerlayout);
					}

					// Example: chargetypes [2,1,2,1,2,2] give checkIndex 3, two rows of four and
					// two, and offer 3 as the default duration and price.
					if (list.size() > 0) {
						if (checkIndex >= 0) {
							SafeNumInfo.SafeNumOfferInfo defaultOffer = list
									.get(checkIndex);
							if (defaultOffer != null
									&& "1"
											.equalsIgnoreCase(defaultOffer
													.getChargetype())) {
								durationText.setText(defaultOffer
										.getOfferdays());
								durationText.setTag(
										R.string.safenumofferinfo,
										defaultOffer);
								offerFeeText.setText(defaultOffer
										.getPrice());
							}
						} else {
							durationText.setTag(R.string.safenumofferinfo,
									list.get(0));
							offerFeeText.setText(list.get(0).getPrice());
							durationText.setText(list.get(0).getOfferdays());
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building is only logged, which can leave a partly built offer list
			// and no default.
			LogUtil.error("" + e.toString());
		}
	}

	/**
	 * Each row fills the width, is 80 pixels high and pushes its offers to the right edge.
	 */
	private LinearLayout createOfferRow() {
		LinearLayout llayout = new MyLinearLayout(activity, null);
		llayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				80);
		llayout.setLayoutParams(lparams);
		llayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		return llayout;
	}

	/**
	 * Clears the highlight on every offer label, then highlights v and copies its offer's days and
	 * price into the summary fields.
	 */
	final void selectOffer(View v) {
		try {
			int vgcount = timeTypeLayout.getChildCount();
			for (int j = 0; j < vgcount; j++) {
				// Every child of timeTypeLayout is cast to LinearLayout and each of its children
				// to MyTextView, so only rows from createOfferRow may sit there.
				LinearLayout llItem = (LinearLayout) timeTypeLayout
						.getChildAt(j);
				if (llItem != null) {
					int tvCount = llItem.getChildCount();
					for (int k = 0; k < tvCount; k++) {
						MyTextView offerText = (MyTextView) llItem
								.getChildAt(k);
						SafeNumInfo.SafeNumOfferInfo currentOffer = (SafeNumOfferInfo) offerText
								.getTag(R.string.safenumofferinfo);
						if (currentOffer != null) {
							if ("1"
									.equalsIgnoreCase(currentOffer
											.getChargetype())) {
								offerText
										.setBackgroundResource(R.drawable.safenum_freetimebg);
							} else if ("2"
									.equalsIgnoreCase(currentOffer
											.getChargetype())) {
								offerText
										.setBackgroundResource(R.drawable.safenum_timebg);
							}
						}
						// Text is reset to black even for a label without an offer tag.
						offerText.setTextColor(activity.getResources()
								.getColor(R.color.safenumblack));
					}
				}
			}
			MyTextView currentTV = (MyTextView) v;
			SafeNumInfo.SafeNumOfferInfo currentOffer = (SafeNumOfferInfo) currentTV
					.getTag(R.string.safenumofferinfo);
			// A view without an offer tag just turns red and leaves the summary unchanged.
			if (currentOffer != null) {
				if ("1"
						.equalsIgnoreCase(currentOffer.getChargetype())) {
					currentTV
							.setBackgroundResource(R.drawable.safenum_freetimebg_sel);
					durationText.setText(currentOffer.getOfferdays());
					durationText
							.setTag(R.string.safenumofferinfo, currentOffer);
					offerFeeText.setText(currentOffer.getPrice());
				} else if ("2"
						.equalsIgnoreCase(currentOffer.getChargetype())) {
					currentTV
							.setBackgroundResource(R.drawable.safenum_timebg_sel);
					// Storing the offer on durationText is what the apply button later reads as
					// the chosen offer.
					durationText.setTag(R.string.safenumofferinfo, currentOffer);
					offerFeeText.setText(currentOffer.getPrice());
					durationText.setText(currentOffer.getOfferdays());
				}
			}
			currentTV.setTextColor(activity.getResources().getColor(
					R.color.safenumred));
		} catch (Exception e) {
			LogUtil.error("" + e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			activity.finish();
			break;

		case R.id.faq: {
			Intent intent = new Intent(activity, WebviewActivity.class);
			intent.putExtra("url", ServerConfig.baseUrl2
					+ "sjyyt/chongdingxiang/inside.html?v=2");
			intent.putExtra("title", "安心小号");
			// 埋点记录
			try {
				String url = ServerConfig.baseUrl2
						+ "sjyyt/chongdingxiang/inside.html";
				String aaaa = ChannelUtil.getEventName("安心小号");
				MobileAgent.onEvent(activity, aaaa + "_" + "17" + "_" + url + "?v=2");

				new StackLogger("zlg").d("h5:" + aaaa + "_" + "17");
				new StackLogger("zlg").d("h5url:" + url + "?v=2");
				AnalyticsAgent.logEvent(activity, aaaa + "_" + "17" + "_" + url + "?v="
						+ "2", null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
		case R.id.iv_history:
			Intent intent = new Intent(activity, SafeNumRecordActivity.class);
			activity.startActivity(intent);
			break;

		case R.id.item_duration:
			// The duration row toggles the offer list and flips the arrow to match.
			if (timeTypeLayout.getVisibility() == View.VISIBLE) {
				timeTypeLayout.setVisibility(View.GONE);
				durationArrow.setBackgroundResource(R.drawable.safenum_arrow_down);
			} else {
				timeTypeLayout.setVisibility(View.VISIBLE);
				durationArrow.setBackgroundResource(R.drawable.safenum_arrow_up);
			}
			break;
		case R.id.btn_apply:
			try {
				String month = durationText.getText().toString();
				// Empty duration text means no default or selection was ever made, so the generic
				// failure toast is shown.
				if (month.length() > 0) {
					SafeNumInfo.SafeNumOfferInfo currentOffer = (SafeNumOfferInfo) durationText
							.getTag(R.string.safenumofferinfo);
					// A duration without an offer tag gets the "try later" toast instead of a
					// dialog.
					if (currentOffer != null) {
						String msg = "您即将开通安心小号功能（" + month
								+ "），资费为" + currentOffer.getPrice() + "。";
						// The message shows the chosen duration and price; confirming hands this
						// view, the offer and the dialog to SafeNumConfirmAction.
						SimConfirmDialog confirmDialog = new SimConfirmDialog(activity, msg);
						confirmDialog.setConfirmListener(new SafeNumConfirmAction(this, currentOffer, confirmDialog));
						confirmDialog.show();
					} else {
						ToastUtil2.showToast(activity, "申请失败，请稍候再试！", true);
					}
				} else {
					ToastUtil2.showToast(activity, "申请失败！", true);
				}
			} catch (Exception e) {
				LogUtil.error("" + e.toString());
			}
			
			break;
		default:
			break;
		}
	}
}
