/*
 * Shows the line's mobile data usage as an animated water-level gauge with counting used and
 * remaining figures, lets the user switch between a regular plan and a second plan, and offers
 * products to order. Once the version check in initAppVersion passes, it sends four requests and
 * starts a refresh thread. showGprsStatus picks a tab code, and updateWaterWave computes the fill
 * level. switchTab then restyles the tabs, and applyTabValues sets the targets that messages 0, 1
 * and 2 on flowHandler animate toward in handleMessage2. switchTab reads gprsInfo, so gprsInfo
 * must be set before any display method runs.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.activity.MyFlowActivity;
import com.velnenia.base.ActivityStack;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.Gprs;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FlowMonthlyListParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.FlowConfirmDialog;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.chinamobile.flow.util.FlowUtils;
import com.chinamobile.flow.view.WaterWaveView;
import com.example.businesshall.R;

import java.util.TreeMap;

public class FlowMainActivity extends BaseFlowActivity {
	private int initialPercent;
	/**
	 * Fill level, in percent of remaining data, that the gauge animates toward; onStop jumps
	 * straight to it.
	 */
	private int targetPercent;
	/**
	 * Target values that the used and remaining counters in handleMessage2 count up to; both are
	 * set by applyTabValues.
	 */
	private Float currentUsed;
	private Float remainingTarget;
	TextView recommendOrderView;
	Gprs gprsInfo;
	private WaterWaveView waterWaveView;
	private TextView commonTab;
	private TextView randomTab;
	private TextView oneTab;
	private TextView usedFlowView;
	private TextView surplusFlowView;
	private TextView externalFlowView;
	TextView productAButton;
	TextView productBButton;
	FlowProduct productA;
	FlowProduct productB;
	FlowConfirmDialog productDialog;
	/**
	 * Added to the regular plan's total, both in the fill percent and in the remaining amount; the
	 * second plan ignores it.
	 */
	int extraFlow;
	/**
	 * Stays -1 until the first switchTab. After that it is 0 for regular and 1 for second plan
	 * when both exist, 21 for regular only, 22 for second only, and 3 for neither.
	 */
	int currentTab = -1;
	private ImageView tabChangeView;
	TextView alertText;
	/**
	 * Set only when both plans have a positive total; the arrow toggle in handleClick does nothing
	 * unless it is true.
	 */
	private boolean hasSecondPlan = false;
	TextView maxUsedPackageView;
	TextView monthlyDataView;
	/**
	 * Read from the "isBack" extra; when true, the back key opens NewMainActivity before
	 * finishing.
	 */
	boolean backToMain = false;
	Handler refreshHandler = new MaxFlowAppHandler(this);
	/**
	 * Data used outside both plans, computed in applyTabValues.
	 */
	private Float externalUsage;

	@Override
	public void retryPendingRequests() {
		// Sets the layout that the findViewById calls in initListener look up.
		setContentView(R.layout.flow_main);
	}

	@Override
	public void initListener() {
		super.initListener();
		Intent intent = getIntent();
		// The activity is pushed onto ActivityStack only when the intent carries extras.
		if (intent != null && intent.getExtras() != null) {
			backToMain = intent.getExtras().getBoolean("isBack");
			// 入栈
			ActivityStack.getInstance().pushActivity(this);
		}
		titleBar.setTitle("流量专区", R.drawable.action_back, 0);
		titleBar.setOnTitleBarListener(new MainTitleListener(this));
		waterWaveView = (WaterWaveView) findViewById(R.id.fowCupView);
		commonTab = (TextView) findViewById(R.id.commontab);
		randomTab = (TextView) findViewById(R.id.randomtab);
		oneTab = (TextView) findViewById(R.id.onetab);
		commonTab.setSelected(true);
		randomTab.setSelected(false);
		usedFlowView = (TextView) findViewById(R.id.usedFlowData);
		surplusFlowView = (TextView) findViewById(R.id.surplusFlowData);
		externalFlowView = (TextView) findViewById(R.id.externalFlowData);

		productAButton = (TextView) findViewById(R.id.productABtn);
		productAButton.setOnClickListener(new MainArrowClickListener(this));
		productBButton = (TextView) findViewById(R.id.productBBtn);
		productBButton.setOnClickListener(new MainTabClickListener(this));
		alertText = (TextView) findViewById(R.id.alertFlow);

		tabChangeView = (ImageView) findViewById(R.id.tabChange);
		recommendOrderView = (TextView) findViewById(R.id.recommendOrder);
		maxUsedPackageView = (TextView) findViewById(R.id.maxUsedPackage);
		monthlyDataView = (TextView) findViewById(R.id.monthlyData);
	}

	@Override
	public void initAppVersion() {
		// If checkUpdate returns false, the activity finishes and loads no data. Otherwise it
		// sends the usage, product and monthly requests and starts the refresh thread.
		boolean isUpdate = UpdateManager.getInstance().checkUpdate(this, this);
		if (!isUpdate) {
			finish();
		} else {
			loadGprsStatus();
			loadTopProducts();
			loadBottomProducts();
			dismissDialog();
			startRefresh();
		}

	}

	private void loadTopProducts() {
		// Values left unset in preferences fall back to empty strings; position "0" asks for the
		// top product list, while loadBottomProducts asks for "2".
		TreeMap<String, String> productAParams = new TreeMap<String, String>();
		productAParams.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		productAParams.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		productAParams.put("position", "0");
		DataRequest productARequest = new DataRequest();
		productARequest.url = ServerConfig.baseUrlHttps + "FlowProduct.do";
		productARequest.showDialgFlag = false;
		productARequest.jsonParse = new FlowProductListParse();
		productARequest.requestParams = new RequestParams(productAParams);
		sendRequest(productARequest, new MainProductCallback(this));
	}

	private void loadGprsStatus() {
		TreeMap<String, String> gprsParams = new TreeMap<String, String>();
		gprsParams.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		gprsParams.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		DataRequest gprsRequest = new DataRequest();
		gprsRequest.url = ServerConfig.baseUrlHttps + "GPRSActive.do";
		gprsRequest.showDialgFlag = false;
		gprsRequest.jsonParse = new GprsParse();
		gprsRequest.requestParams = new RequestParams(gprsParams);
		sendRequest(gprsRequest, new GprsCallback(this));
	}

	/**
	 * Chooses the tab code from the plan totals; a null gprs changes nothing. With total 500 and
	 * total_xs 200, both plans exist, so the regular plan shows first as tab 0. With total 0 and
	 * total_xs 200, tab 22 is chosen. With both 0, tab 3 is chosen with zero values.
	 */
	public void showGprsStatus(Gprs gprs) {
		if (gprs != null) {
			if (gprs.getTotal() > 0 && gprs.getTotal_xs() > 0) {
				// 存在两个套餐时先显示普通流量
				hasSecondPlan = true;
				updateWaterWave(gprs.getCurrent(), gprs.getTotal(), 0, true);
			} else if (gprs.getTotal() > 0) {
				updateWaterWave(gprs.getCurrent(), gprs.getTotal(), 21, true);
			} else if (gprs.getTotal_xs() > 0) {
				updateWaterWave(gprs.getCurrent_xs(), gprs.getTotal_xs(), 22, true);
			} else {
				updateWaterWave(0.0f, 0.0f, 3, true);
			}
		}
	}

	/**
	 * Remaining is the plan total minus used, and the regular plan (tabs 0 and 21) also adds
	 * extraFlow. With total 1024, extraFlow 100 and current 300, currentUsed is 300 and
	 * remainingTarget is 824. Any other tab code zeroes both values.
	 */
	public void applyTabValues(Gprs gprs, int tab, boolean applyUsedTotal) {
		switch (tab) {
			case 0:
				currentUsed = gprs.getCurrent();
				remainingTarget = gprs.getTotal()+extraFlow-currentUsed;
				break;
			case 1:
				currentUsed = gprs.getCurrent_xs();
				remainingTarget = gprs.getTotal_xs() + 0 - currentUsed;
				break;
			case 21:
				currentUsed = gprs.getCurrent();
				remainingTarget = gprs.getTotal() + extraFlow - currentUsed;
				break;
			case 22:
				currentUsed = gprs.getCurrent_xs();
				remainingTarget = gprs.getTotal_xs() - currentUsed;
				break;
			case 3:
				currentUsed = 0f;
				remainingTarget = 0f;
				break;
			default:
				currentUsed = 0f;
				remainingTarget = 0f;
				break;
		}
		// Subtracts both plans' current usage from overall usage; with usage 1500, current 300 and
		// current_xs 200, this gives 1000.
		externalUsage = gprs.getGprs_usage() - gprs.getCurrent() - gprs.getCurrent_xs();
		LogUtil.infoWithTag("输出为：", (externalUsage > 0) + "");
		if (externalUsage > 0) {
			externalFlowView.setVisibility(View.INVISIBLE);
			externalFlowView.setText("套餐外流量使用: " + FlowUtils.formatSizeKb((float) externalUsage));
		} else {
			externalFlowView.setVisibility(View.INVISIBLE);
		}
		// The hints hold the counters' running values. Resetting them to "0" restarts the count;
		// when applyUsedTotal is false, counting resumes from the previous values.
		if (applyUsedTotal) {
			// 设置已用的流量和剩余的流量初始化的值
			usedFlowView.setHint("0");
			surplusFlowView.setHint("0");
		}
		// Removing pending messages 1 and 2 before reposting keeps only one counting chain per
		// view.
		flowHandler.removeMessages(1);
		flowHandler.removeMessages(2);
		flowHandler.sendEmptyMessageDelayed(1, 100);
		flowHandler.sendEmptyMessageDelayed(2, 100);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the fill animation and snaps the gauge to its final level, so it does not stay
		// part-filled.
		flowHandler.removeMessages(0);
		waterWaveView.setWaterPercent(targetPercent);
	}

	@Override
	public void handleMessage2(Message msg) {
		switch (msg.what) {
			case 0:
				// Each step raises the fill by 3 points every 50 ms and clamps at the target. From
				// 40 toward 50 the steps are 43, 46, 49, then 52 clamped to 50. If the gauge
				// already sits above the target, the first step clamps it straight down.
				int percent = waterWaveView.getWaterPercent() + 3;
				System.out.println("remove happen=" + percent + "--" + targetPercent + "-" + initialPercent);
				if (percent >= targetPercent) {
					percent = targetPercent;
					waterWaveView.setWaterPercent(percent);
					waterWaveView.invalidate();
					flowHandler.removeMessages(0);
				} else {
					waterWaveView.setWaterPercent(percent);
					waterWaveView.invalidate();
					flowHandler.sendEmptyMessageDelayed(0, 50);
				}
				break;
			case 1:
				// Adds one twentieth of currentUsed to the value kept in the hint every 200 ms, so
				// the counter takes about 20 steps. For 400 the steps are 20, 40 and so on up to
				// 400. When currentUsed is 0, the first step already meets the target and stops.
				Float percent1 = Float.valueOf(usedFlowView.getHint().toString()) + currentUsed / 20f;
				if (percent1 >= currentUsed) {
					percent1 = currentUsed;
					usedFlowView.setHint(percent1 + "");
					usedFlowView.setText(FlowUtils.formatSizeKb(percent1));
					flowHandler.removeMessages(1);
				} else {
					usedFlowView.setHint(percent1 + "");
					usedFlowView.setText(FlowUtils.formatSizeKb(percent1));
					flowHandler.sendEmptyMessageDelayed(1, 200);
				}
				break;
			case 2:
				// Works the same way for remaining data. A negative remainingTarget, for example
				// -100, gives 0 - 5, which is at least -100, so the counter clamps to -100 at
				// once.
				Float percent2 = Float.valueOf(surplusFlowView.getHint().toString()) + remainingTarget / 20f;
				if (percent2 >= remainingTarget) {
					percent2 = remainingTarget;
					surplusFlowView.setHint(percent2 + "");
					surplusFlowView.setText(FlowUtils.formatSizeKb(percent2));
					flowHandler.removeMessages(2);
				} else {
					surplusFlowView.setHint(percent2 + "");
					surplusFlowView.setText(FlowUtils.formatSizeKb(percent2));
					flowHandler.sendEmptyMessageDelayed(2, 200);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新水波 球数据的方法， 已用数据，总数据
	 */
	public void updateWaterWave(Float usedData, Float totalData, int tab, boolean applyUsedTotal) {
		// Tab 3 restyles the tabs without touching the gauge. For any other tab, a zero total
		// skips both the tab switch and the gauge update.
		System.out.println("usedData=" + usedData + ";totalData=" + totalData + ";tab=" + tab);
		if (tab == 3) {
			switchTab(tab, applyUsedTotal);
		} else if (totalData != 0) {
			switchTab(tab, applyUsedTotal);
			// 水位显示剩余的百分比；普通流量的总量加上额外流量，随意玩只用自身的总量
			float percent = tab == 21 || tab == 0 ? (totalData + extraFlow) : totalData;
			targetPercent = 100 - (int) ((usedData * 100) / percent);
			waterWaveView.setWaterPercent(targetPercent);
		}
	}

	/**
	 * 设置三个tab的选中状态
	 *
	 * @param tab
	 *            是当前激活的tab
	 */
	public void switchTab(int tab, boolean applyUsedTotal) {
		// Recording currentTab and applying the values first means the tab views below always
		// match the data loaded for that tab.
		currentTab = tab;
		applyTabValues(gprsInfo, tab, applyUsedTotal);
		// Tabs 0 and 1 show the two-tab pair with the switch arrow. The product buttons appear
		// only once their product has loaded, and only the regular plan refreshes the alert text.
		if (tab == 0) {
			commonTab.setSelected(true);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			commonTab.setTextColor(this.getResources().getColor(R.color.white));
			randomTab.setTextColor(this.getResources().getColor(R.color.home_hint));
			oneTab.setVisibility(View.GONE);
			commonTab.setVisibility(View.VISIBLE);
			randomTab.setVisibility(View.VISIBLE);
			if (productA != null) {
				productAButton.setVisibility(View.VISIBLE);
			}
			if (productB != null) {
				productBButton.setVisibility(View.VISIBLE);
			}
			tabChangeView.setVisibility(View.VISIBLE);
			tabChangeView.setImageResource(R.drawable.page_arrow);
			updateAlertFlow();
		} else if (tab == 1) {
			commonTab.setSelected(false);
			randomTab.setSelected(true);
			oneTab.setSelected(false);
			commonTab.setTextColor(this.getResources().getColor(R.color.home_hint));
			randomTab.setTextColor(this.getResources().getColor(R.color.white));
			oneTab.setVisibility(View.GONE);
			commonTab.setVisibility(View.VISIBLE);
			randomTab.setVisibility(View.VISIBLE);
			productAButton.setVisibility(View.INVISIBLE);
			productBButton.setVisibility(View.INVISIBLE);
			alertText.setVisibility(View.INVISIBLE);
			tabChangeView.setVisibility(View.VISIBLE);
			tabChangeView.setImageResource(R.drawable.page_left_arrow);
		} else if (tab == 21) {
			// Tabs 21, 22 and 3 hide the pair and show the single oneTab label instead, with no
			// switch arrow.
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			oneTab.setText("普通流量");
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			if (productA != null) {
				productAButton.setVisibility(View.VISIBLE);
			}
			if (productB != null) {
				productBButton.setVisibility(View.VISIBLE);
			}
			tabChangeView.setVisibility(View.GONE);
			updateAlertFlow();
		} else if (tab == 22) {
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			oneTab.setText("随意玩");
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			productAButton.setVisibility(View.GONE);
			productBButton.setVisibility(View.GONE);
			alertText.setVisibility(View.GONE);
			tabChangeView.setVisibility(View.GONE);
		} else if (tab == 3) {
			commonTab.setSelected(false);
			randomTab.setSelected(false);
			oneTab.setSelected(false);
			oneTab.setVisibility(View.VISIBLE);
			commonTab.setVisibility(View.GONE);
			randomTab.setVisibility(View.GONE);
			productAButton.setVisibility(View.GONE);
			productBButton.setVisibility(View.GONE);
			alertText.setVisibility(View.GONE);
			tabChangeView.setVisibility(View.GONE);
		}
	}

	// 点击事件处理函数
	@Override
	public void handleClick(int index) {
		// Until the first switchTab sets currentTab, clicks on the tabs and the arrow only show a
		// waiting toast.
		switch (index) {
			case R.id.productABtn:
				showProductDialog(productA);
				break;
			case R.id.productBBtn:
				showProductDialog(productB);
				break;
			case R.id.tabChange:
				if (currentTab == -1) {
					ToastUtil2.showToast(this, "正在读取数据，请稍候");
					break;
				}
				// The arrow switches to the second plan from tab 0 and to the regular plan from
				// any other tab.
				if (hasSecondPlan) {
					// 判断是哪个套餐?如果哪个再执行更新操作
					if (currentTab == 0) {
						updateWaterWave(gprsInfo.getCurrent_xs(), gprsInfo.getTotal_xs(), 1, true);
					} else if (currentTab == 1) {
						updateWaterWave(gprsInfo.getCurrent(), gprsInfo.getTotal(), 0, true);
					} else {
						updateWaterWave(gprsInfo.getCurrent(), gprsInfo.getTotal(), 0, true);
					}
				}
				break;
			case R.id.commontab:
				if (currentTab == -1) {
					ToastUtil2.showToast(this, "正在读取数据，请稍候");
					break;
				}
				// Skips a tab that is already selected, so its counters and fill are not
				// restarted.
				if (!commonTab.isSelected()) {
					updateWaterWave(gprsInfo.getCurrent(), gprsInfo.getTotal(), 0, true);
				}
				break;
			case R.id.randomtab:
				if (currentTab == -1) {
					ToastUtil2.showToast(this, "正在读取数据，请稍候");
					break;
				}
				// 点中之后在而切换数据
				if (!randomTab.isSelected()) {
					updateWaterWave(gprsInfo.getCurrent_xs(), gprsInfo.getTotal_xs(), 1, true);
				}
				break;
			// The order and stat entries replace this activity through startActivityAndFinish,
			// while the info entry opens MyFlowActivity on top with fixed extras.
			case R.id.orderLayout:
				FlowUtils.startActivityAndFinish(this, FlowOrderActivity.class, 0, 0);
				break;
			case R.id.infoLayout:
				Intent intent = new Intent(this, MyFlowActivity.class);
				intent.putExtra("goHome", true);
				intent.putExtra("bag", "false");
				intent.putExtra("app", "false");
				intent.putExtra("day", "true");
				startActivity(intent);
				break;
			case R.id.statLayout:
				FlowUtils.startActivityAndFinish(this, FlowStatMonthActivity.class, 0, 0);
				break;
		}

	}

	public void showProductDialog(FlowProduct product) {
		// A new dialog is built on each call. Its right button orders the product and its left
		// button dismisses it.
		productDialog = new FlowConfirmDialog(this, R.style.update_dialog, product);
		productDialog.show();
		productDialog.findViewById(R.id.btn_right).setOnClickListener(new ProductClickListener(this, product));
		productDialog.findViewById(R.id.btn_left).setOnClickListener(new DismissMainDialogListener(this));
	}

	/**
	 * Unlike the loading requests, this one shows a progress dialog. The number defaults to null
	 * rather than an empty string, and product must be non-null because its id is read.
	 */
	final void orderProduct(final FlowProduct product) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("num", PreferenceUtils.getString(this, "user", "userName", null));
		params.put("target", product.getProductId());
		params.put("marketid", "");
		params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		params.put("action", "1");
		DataRequest request = new DataRequest();
		request.url = ServerConfig.baseUrlHttps + "Order.do";
		request.showDialgFlag = true;
		request.jsonParse = new BaseDataParse();
		request.requestParams = new RequestParams(params);
		sendRequest(request, new ProductOrderCallback(this, product));
	}

	// 更新提示框的数据
	private void updateAlertFlow() {
		// The characters from index 6 onward are taken as the day of the month, and % 100 keeps
		// two digits.
		int dateNum = Integer.parseInt(gprsInfo.getDate().substring(6));
		//平均每天的使用就是这个
		float average = (gprsInfo.getGprs_usage()) / (dateNum % 100);
		float freeDays = ((gprsInfo.getTotal() +extraFlow- gprsInfo.getCurrent()) / average);
		updateAlertText(gprsInfo.getAverage().intValue(), gprsInfo.getRemind_day().intValue(), freeDays, gprsInfo.getDate());
	}

	// 更新提示值的文本;
	private void updateAlertText(float freePackage, int remindDays,
			float freeDays, String date) {
		// 获取当前是几号
		int dateNum = Integer.parseInt(date.substring(6));
		System.out.println("updateAlertFlowArea=====" + freeDays + "--" + remindDays);
		// 如果剩余天数小于0说明已经没有了 那么就一个提示就是流量已消耗完
		if (freeDays <= 0) {
			System.out.println("updateAlertFlowArea==1");
			alertText.setVisibility(View.VISIBLE);
			int color = this.getResources().getColor(R.color.home_red);
			alertText.setTextColor(color);
			alertText.setText("流量已用完，请订购加油包");
		} else if (remindDays > freeDays) {
			System.out.println("updateAlertFlowArea==2");
			// Example: day 15 and freeDays 13.1, which rounds up to 14, give the projected day 29.
			int intFreeDays = (int) Math.ceil(freeDays);
			alertText.setVisibility(View.VISIBLE);
			int color = this.getResources().getColor(R.color.home_green);
			alertText.setTextColor(color);
			String text = "预计" + (dateNum + intFreeDays) + "号要订购加油包";
			alertText.setText(text);
		} else {
			System.out.println("updateAlertFlowArea==3");
			alertText.setText("");
		}
	}

	/**
	 * Position "2" asks for the bottom product list, which goes to SpecialOfferCallback.
	 */
	private void loadBottomProducts() {
		TreeMap<String, String> productParams = new TreeMap<String, String>();
		productParams.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		productParams.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		productParams.put("position", "2");
		DataRequest productRequest = new DataRequest();
		productRequest.url = ServerConfig.baseUrlHttps + "FlowProduct.do";
		productRequest.showDialgFlag = false;
		productRequest.jsonParse = new FlowProductListParse();
		productRequest.requestParams = new RequestParams(productParams);
		sendRequest(productRequest, new SpecialOfferCallback(this));
	}




	/**
	 * Sends a GPRSMonthly.do request without a progress dialog; MainMonthlyCallback handles the
	 * parsed list.
	 */
	public void dismissDialog() {
		TreeMap<String, String> dialogParams = new TreeMap<String, String>();
		dialogParams.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
		dialogParams.put("session", PreferenceUtils.getString(this, "user", "session", ""));
		DataRequest dialogRequest = new DataRequest();
		dialogRequest.url = ServerConfig.baseUrlHttps + "GPRSMonthly.do";
		dialogRequest.showDialgFlag = false;
		dialogRequest.jsonParse = new FlowMonthlyListParse();
		dialogRequest.requestParams = new RequestParams(dialogParams);
		sendRequest(dialogRequest, new MainMonthlyCallback(this));
	}

	/**
	 * 开始刷新 流量套餐
	 */

	public void startRefresh() {
		// Each call starts a new MaxFlowAppThread.
		MaxFlowAppThread maxFlowAppThread = new MaxFlowAppThread(this);
		maxFlowAppThread.start();
	}

	// 监听返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The activity finishes after opening NewMainActivity only when
		// backToMain is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backToMain==true) {
				startActivity(new Intent(this, NewMainActivity.class));
			}
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
