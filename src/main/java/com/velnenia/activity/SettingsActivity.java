/*
 * Settings screen with password, message, update, FAQ and about rows. Rows for environment
 * switching, a scan page and plugin management appear only when ServerConfig.environmentType is 1,
 * and the logout row only when the "user"/"bsession" preference equals 1. Handled taps record an
 * event and then open a page, run the update check or log out. onResume refreshes the update badge
 * and hides the password row when no account is stored, so both follow changes made on other
 * pages.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.StackLogger;
import com.velnenia.utils.UpdateManager;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;
import com.plugin.PluginManageActivity;
import com.zbar.lib.CaptureActivity;

/**
 * 设置中心对应的Activity
 */
public class SettingsActivity extends NetworkActivity implements
		View.OnClickListener {
	private RelativeLayout passwordLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout aboutLayout;

	// 切换用户入口页面跳转视图
	private RelativeLayout changeAccountLayout;
	// 切换测试环境
	private RelativeLayout changeEnvLayout;

	// 插件管理跳转页面
	private RelativeLayout pluginLayout;

	private ImageView backView;
	private ImageView updateBadgeView;
	private TextView titleView;

	/** 退出登录 */
	private LinearLayout logoutLayout;

	@Override
	public void initData() {
		setContentView(R.layout.activity_settings);
	}

	/**
	 * These visibility decisions are made once, when the views are bound; a later change to
	 * environmentType or bsession shows only after the page is created again.
	 */
	@Override
	public void initListener() {
		passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
		messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
		faqLayout = (RelativeLayout) findViewById(R.id.faq_layout);
		aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
		changeAccountLayout = (RelativeLayout) findViewById(R.id.change_account);

		changeEnvLayout = (RelativeLayout) findViewById(R.id.change_environment);

		pluginLayout = (RelativeLayout) findViewById(R.id.pluginmanager_layout);

		// 根据环境设置入口 是否打开
		if (ServerConfig.environmentType == 1) {
			changeEnvLayout.setVisibility(View.VISIBLE);
			changeAccountLayout.setVisibility(View.VISIBLE);
			pluginLayout.setVisibility(View.VISIBLE);
		} else {
			changeEnvLayout.setVisibility(View.GONE);
			changeAccountLayout.setVisibility(View.GONE);
			pluginLayout.setVisibility(View.GONE);
		}

		backView = (ImageView) findViewById(R.id.tv_commonback);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		updateBadgeView = (ImageView) findViewById(R.id.has_update);
		logoutLayout = (LinearLayout) findViewById(R.id.item_loginout);

		if (PreferenceUtils.getInt(SettingsActivity.this, "user", "bsession",
				0) == 1) {
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void initEvents() {
		passwordLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		changeAccountLayout.setOnClickListener(this);

		changeEnvLayout.setOnClickListener(this);

		backView.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);

		// 事件监听 插件管理
		pluginLayout.setOnClickListener(this);

		titleView.setText("设置");
	}

	@Override
	public void initAppVersion() {
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.password_layout:
			// Page events are named after the target class's fully qualified name plus "_13";
			// actions that open no page use a fixed word plus "_13".
			recordEvent(PwdActivity.class.getName() + "_13");
			startActivity(new Intent(this, PwdActivity.class));
			break;
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.message_layout:
			recordEvent(MsgSettingActivity.class.getName() + "_13");
			startActivity(new Intent(this, MsgSettingActivity.class));
			break;
		case R.id.update_layout:
			recordEvent("checkUpdate" + "_13");
			
			UpdateManager.getInstance().checkUpdate(SettingsActivity.this, SettingsActivity.this, 1);
			
			break;
		case R.id.change_account:
			recordEvent(CaptureActivity.class.getName() + "_13");
			startActivity(new Intent(this, CaptureActivity.class));
			break;

		case R.id.change_environment:
			recordEvent(ChangeEnvironmentActivity.class.getName() + "_13");
			startActivity(new Intent(this, ChangeEnvironmentActivity.class));
			break;
		// 退出登录
		case R.id.item_loginout:
			recordEvent("loginOut" + "_13");

			// The pending count is set to 2 before logoutAndReset runs. NewMainActivity.instance
			// must be non-null here or the call throws; the settings page then closes itself.
			AppDataHolder.pendingCount = 2;

			NewMainActivity.instance.logoutAndReset();
			finish();
			break;
		// 插件入口
		case R.id.pluginmanager_layout:
			// The plugin row opens its page without recording an event.
			Intent dev = new Intent(this,
					PluginManageActivity.class);
			startActivity(dev);
			break;
		default:
			break;
		}
	}

	/**
	 * Logs the event through StackLogger, then passes it to two reporting calls. Each call has its
	 * own try, so a failure in the first still lets MobileAgent receive the event; failures are
	 * only printed.
	 */
	private void recordEvent(String event) {
	    new StackLogger("zlg").d(event);
	    try {
			c.a.a.f.a(context, event, null, 1);
	    } catch(Exception e) {
	      e.printStackTrace();
	    }

	    try {
	      MobileAgent.onEvent(context, event);
	    } catch(Exception e) {
	      e.printStackTrace();
	    }
	  }

	/**
	 * Runs on every resume, so the badge and password row reflect changes made while another page
	 * was on top. INVISIBLE keeps the badge's space in its row, the account is read with an empty
	 * default, and super.onResume runs after these updates.
	 */
	@Override
	protected void onResume() {
		if (PreferenceUtils.hasUpdate(SettingsActivity.this)) {
			updateBadgeView.setVisibility(View.VISIBLE);
		} else {
			updateBadgeView.setVisibility(View.INVISIBLE);
		}
		String account = PreferenceUtils.getString(SettingsActivity.this,
				"user", "account", "");
		if (account == null || account.length() == 0) {
			passwordLayout.setVisibility(View.GONE);
		} else {
			passwordLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
