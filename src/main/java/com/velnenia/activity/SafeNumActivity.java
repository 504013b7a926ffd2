/*
 * Hosts four tabbed screens (dial, SMS, contacts and mine) in a TabHost, with a custom bottom bar
 * of icon-and-label tabs, and opens on the mine tab. Tapping dial, SMS or contacts switches tabs
 * only when SafeNumMainActivity.hasBill is true, and logs an analytics event first. Otherwise a
 * throttled toast asks the user to open the feature. The bar's views and colours sit in static
 * fields that setupTabs fills, so updateTabIcons can only run after it. updateTabIcons redraws the
 * whole bar after each switch.
 */
package com.velnenia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import analytics.sdk.core.AnalyticsAgent;
import com.velnenia.utils.LoadingManager;
import com.velnenia.utils.StackLogger;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

public class SafeNumActivity extends TabActivity implements View.OnClickListener{
	// -----------------成员变量----------------
    public static LinearLayout hostLayout = null;
	private TabHost tabHost;
	private Intent dialIntent;
	private Intent smsIntent;
	private Intent contactsIntent;
	private Intent mineIntent;
	/**
	 * Together with canShowToast, this throttles the activation toast that the three gated tabs
	 * share.
	 */
	private long lastToastTime;
	private boolean canShowToast = true;
	private static ImageView dialTabIcon;
	private static ImageView smsTabIcon;
	private static ImageView contactsTabIcon;
	private static ImageView mineTabIcon;
	private static RelativeLayout dialTab;
	private static RelativeLayout smsTab;
	private static RelativeLayout contactsTab;
	private static RelativeLayout mineTab;
	private static TextView dialLabel;
	private static TextView smsLabel;
	private static TextView contactsLabel;
	private static TextView mineLabel;
	private static ColorStateList selectedColor;
	private static ColorStateList unselectedColor;
	/**
	 * Icons come in pairs for each tab index i: entry 2i is the gray unselected icon and entry
	 * 2i+1 is the selected one. For example, tab 2 uses entries 4 and 5, so the order must match
	 * the case numbers in updateTabIcons.
	 */
	private static int[] tabIconResIds = new int[] { R.drawable.dial_gray,
			R.drawable.dial, R.drawable.sms_gray, R.drawable.sms,
			R.drawable.contact_gray, R.drawable.contact, R.drawable.mine_gray,
			R.drawable.mine, R.drawable.maintab_toolbar_bg,
			R.drawable.maintab_toolbar_bg_s };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safenum_activity);
		tabHost = getTabHost();
		setupTabs();
		// LoadingManager gets the application context, not this activity.
		LoadingManager.init(getApplicationContext());
		// The tabs were added as dial, sms, contacts and mine, so selecting mine gives index 3 and
		// the bar highlights the fourth tab.
		tabHost.setCurrentTabByTag("mine");
		int currentTab = tabHost.getCurrentTab();
		updateTabIcons(currentTab);
	}

	private void setupTabs() {
		dialIntent = new Intent(this, SafeNumDialActivity.class);
		// Each tag here is the key that onClick later passes to setCurrentTabByTag. Each content
		// intent runs its child activity inside the tab.
		tabHost.addTab(tabHost.newTabSpec("dial").setIndicator("拨号")
				.setContent(dialIntent));
		smsIntent = new Intent(this, SafeNumMessageActivity.class);
		tabHost.addTab(tabHost.newTabSpec("sms").setIndicator("短信")
				.setContent(smsIntent));
		contactsIntent = new Intent(this, SafeNumAddressBookActivity.class);
		tabHost.addTab(tabHost.newTabSpec("contacts").setIndicator("通讯录")
				.setContent(contactsIntent));
		mineIntent = new Intent(this, SafeNumMainActivity.class);
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的")
				.setContent(mineIntent));

		dialTabIcon = (ImageView) findViewById(R.id.radio_button0);
		smsTabIcon = (ImageView) findViewById(R.id.radio_button1);
		contactsTabIcon = (ImageView) findViewById(R.id.radio_button2);
		mineTabIcon = (ImageView) findViewById(R.id.radio_button3);
		dialTab = (RelativeLayout) findViewById(R.id.rl_0);
		smsTab = (RelativeLayout) findViewById(R.id.rl_1);
		contactsTab = (RelativeLayout) findViewById(R.id.rl_2);
		mineTab = (RelativeLayout) findViewById(R.id.rl_3);
		dialLabel = (TextView) findViewById(R.id.radio_text0);
		smsLabel = (TextView) findViewById(R.id.radio_text1);
		contactsLabel = (TextView) findViewById(R.id.radio_text2);
		mineLabel = (TextView) findViewById(R.id.radio_text3);
		hostLayout = (LinearLayout) findViewById(R.id.ll_host);
		dialTab.setOnClickListener(this);
		smsTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);

		// Both colours are looked up once and then shared by every updateTabIcons call.
		selectedColor = getResources().getColorStateList(
				R.color.miantab_select_color);
		unselectedColor = getResources().getColorStateList(R.color.gray);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rl_0:
			// if hasBill
			if(SafeNumMainActivity.hasBill){
				try{
					// The tracking calls are wrapped, so any exception they throw is printed and
					// the tab switch still happens.
					AnalyticsAgent.trackEvent(this, "bohao_17", null, 1); //拨号界面
					MobileAgent.onEvent(this, "bohao_17");  //拨号界面
					new StackLogger("zlg").d("native:" + "bohao_17");
				}catch(Exception e){
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("dial");
				updateTabIcons(0);
			}else if(SafeNumMainActivity.hasBill == false){
				// Trace, starting from lastToastTime 0: a click at time T shows the toast, records
				// T and clears canShowToast. A click at T+1s shows nothing and sets canShowToast
				// again. A click at T+5s shows the toast and records T+5s.
				if(System.currentTimeMillis() - lastToastTime > 4 * 1000){
					Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();
					if(canShowToast){
						lastToastTime = System.currentTimeMillis();
						canShowToast = false;
					}
				}else{
					canShowToast = true;
				}
			}
			break;
		case R.id.rl_1:
			if(SafeNumMainActivity.hasBill){
				try{
					AnalyticsAgent.trackEvent(this, "duanxin_17", null, 1); //短信界面
					MobileAgent.onEvent(this, "duanxin_17");  //短信界面
					new StackLogger("zlg").d("native:" + "duanxin_17");
				}catch(Exception e){
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("sms");
				updateTabIcons(1);
			}else if(SafeNumMainActivity.hasBill == false){
				if(System.currentTimeMillis() - lastToastTime > 4 * 1000){
					Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();	
					if(canShowToast){
						lastToastTime = System.currentTimeMillis();
						canShowToast = false;
					}
				}else{
					canShowToast = true;
				}
				return;
			}
			break;
		case R.id.rl_2:
			if(SafeNumMainActivity.hasBill){
				try{
					AnalyticsAgent.trackEvent(this, "tongxunlu_17", null, 1);   //通讯录界面
					MobileAgent.onEvent(this, "tongxunlu_17");   //通讯录界面
					new StackLogger("zlg").d("native:" + "tongxunlu_17");
				}catch(Exception e){
					e.printStackTrace();
				}
				tabHost.setCurrentTabByTag("contacts");
				updateTabIcons(2);
			}else if(SafeNumMainActivity.hasBill == false){
				if(System.currentTimeMillis() - lastToastTime > 4 * 1000){
					Toast.makeText(SafeNumActivity.this, "请先开通安心小号功能", Toast.LENGTH_SHORT).show();	
					if(canShowToast){
						lastToastTime = System.currentTimeMillis();
						canShowToast = false;
					}
				}else{
					canShowToast = true;
				}
				return;
			}
			break;
		// The mine tab has no hasBill check and no analytics event, so it can always be reached.
		case R.id.rl_3:
			tabHost.setCurrentTabByTag("mine");
			updateTabIcons(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void updateTabIcons(int currentTab) {
		// All four tabs are first reset to the gray icon and the unselected colour, so only the
		// tab that currentTab names ends up highlighted. A value outside 0 to 3 leaves every tab
		// gray.
		dialTabIcon.setImageResource(tabIconResIds[0]);
		smsTabIcon.setImageResource(tabIconResIds[2]);
		contactsTabIcon.setImageResource(tabIconResIds[4]);
		mineTabIcon.setImageResource(tabIconResIds[6]);
		dialLabel.setTextColor(unselectedColor);
		smsLabel.setTextColor(unselectedColor);
		contactsLabel.setTextColor(unselectedColor);
		mineLabel.setTextColor(unselectedColor);
		switch (currentTab) {
		case 0:
			dialTabIcon.setImageResource(tabIconResIds[1]);
			dialLabel.setTextColor(selectedColor);
			break;
		case 1:
			smsTabIcon.setImageResource(tabIconResIds[3]);
			smsLabel.setTextColor(selectedColor);
			break;
		case 2:
			contactsTabIcon.setImageResource(tabIconResIds[5]);
			contactsLabel.setTextColor(selectedColor);
			break;
		case 3:
			mineTabIcon.setImageResource(tabIconResIds[7]);
			mineLabel.setTextColor(selectedColor);
			break;
		}
	}
}
