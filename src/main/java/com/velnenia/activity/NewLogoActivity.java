/*
 * Runs the splash screen. initData clears the in-memory user key and name, starts the flow
 * service, records the first install time, configures tracking, calls auto-login, and starts
 * DaemonService if it is not already listed as running. initAppVersion reports the launch, shows a
 * cached start-page ad when its stored dates include today (otherwise the bundled start_page),
 * then fades the splash in with stage 1 for LogoAnimationListener2. dismissDialog sends users with
 * no guide preference to the guide screen, and others to an entry ad with stage 2 or straight to
 * NewMainActivity. TickRunnable posts one message per second to countdownHandler while running is
 * true.
 */
package com.velnenia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.daemon.DaemonService;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.LoginManager;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.DateFormat;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UserActiveReporter;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewLogoActivity extends NetworkActivity
{
	LinearLayout rightLayout;
	
	View splashView = null;
	
	/**
	 * Passed with channelId to MobileAgent.init.
	 */
	private String appKey = "YOUR_MOBILE_AGENT_APP_KEY";
	
	/**
	 * 跳过
	 */
	private TextView skipView = null;
	
	/**
	 * 秒数显示
	 */
	TextView secondView = null;
	
	/**
	 * Receives TickRunnable's messages: what 1, arg1 the start value, arg2 the tick index.
	 */
	final Handler countdownHandler = new LogoCountdownHandler(this);
	
	/**渠道号**/
	private String channelId;
	
	@Override
	public void initData()
	{
		setContentView(R.layout.newlogo);
		
		AppUtils.enableDaemonReceiver(getApplicationContext());
		
		splashView = this.findViewById(R.id.viewbg);
		
		AppUtils.initHeartBeatTimes(NewLogoActivity.this);
		
		AppDataHolder.clearRestartFlag();
		
		// Clears the user key and name before LoginManager.autoLogin is called below.
		retryPendingRequests();
		
		initSdk();
		
		LoginManager.autoLogin(this);
		startDaemon();
	}
	
	private void retryPendingRequests()
	{
		try
		{
			AppDataHolder.userKey = "";
			AppDataHolder.userName = "";
		}
		catch (Exception e)
		{
			LogUtil.error("clearTargetActivity=" + e.toString());
		}
	}
	
	@Override
	public void initListener()
	{
		// 跳过
		skipView = (TextView)findViewById(R.id.jump);
		
		secondView = (TextView)findViewById(R.id.second);
		
		rightLayout = (LinearLayout)findViewById(R.id.rl_right);
		
		Handler statusbar = new Handler();
		// Posts StatusBarHeightRunnable 500 ms later on a handler bound to the current thread.
		statusbar.postDelayed(new StatusBarHeightRunnable(this), 500);
		
	}
	
	@Override
	public void initEvents()
	{
	}
	
	@Override
	public void initAppVersion()
	{
		ViewNodeHelper.reportSkipEvent(this, "1", NewLogoActivity.this.getClass().getCanonicalName(), null, 0);
		
		LogUtil.verboseWithTag("cp", "NAME===" + NewLogoActivity.this.getClass().getCanonicalName());
		
		UserActiveReporter.reportActive(this);
		
		// 启动页广告
		final String beingStartUrl = PreferenceUtils.getString(this, "advert", "beingStartUrl", "");
		final String beingStartExpTime = PreferenceUtils.getString(this, "advert", "beingStartExpTime", "");
		final String beingStartEffTime = PreferenceUtils.getString(this, "advert", "beingStartEffTime", "");
		
		// Three cases fall back to start_page: no stored URL, today outside the stored dates, or
		// loadBitmap returning null at this moment.
		if (!"".equals(beingStartUrl))
		{
			LogUtil.debugWithTag("wdx", "beingStartUrl" + beingStartUrl);
			if (isInDateRange(beingStartExpTime, beingStartEffTime))
			{
				Bitmap bitmap = ImageLoader.getInstance().loadBitmap(beingStartUrl, new LogoEmptyImageCallback(this), 2);
				
				if (bitmap != null)
				{
					splashView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				else
				{
					splashView.setBackgroundResource(R.drawable.start_page);
				}
			}
			else
			{
				splashView.setBackgroundResource(R.drawable.start_page);
			}
		}
		else
		{
			splashView.setBackgroundResource(R.drawable.start_page);
		}
		
		// Fades from 70% to full opacity over 1500 ms and passes stage 1 to the listener.
		startFadeAnimation(splashView, 1, 0.70f, 1.0f, 1500);
		
	}
	
	private void startFadeAnimation(View view, int num, float aFrom, float aTo, long duration)
	{
		if (view != null)
		{
			try
			{
				AlphaAnimation anim = new AlphaAnimation(aFrom, aTo);
				anim.setDuration(duration);
				view.startAnimation(anim);
				anim.setAnimationListener(new LogoAnimationListener2(this, duration, num));
			}
			catch (Exception e)
			{
				LogUtil.error("" + e.toString());
			}
		}
	}
	
	final void dismissDialog()
	{
		try
		{
			String isHasGuide = PreferenceUtils.getString(this, "sp", "guide", "");
			// An empty or missing guide preference leads to the else branch, which opens
			// SafeNumGuideActivity with guidetype appguide and finishes.
			if (isHasGuide != null && isHasGuide.length() > 0)
			{
				/** 【广告】进入掌厅广告 **/
				final String beingAdvertUrl = PreferenceUtils.getString(this, "advert", "beingAdvertUrl", "");
				final String beingAdvertExpTime = PreferenceUtils.getString(this, "advert", "beingAdvertExpTime", "");
				final String beingAdvertEffTime = PreferenceUtils.getString(this, "advert", "beingAdvertEffTime", "");
				
				if (!"".equals(beingAdvertUrl))
				{
					LogUtil.verbose("afterAnim.beingAdvertUrl=" + beingAdvertUrl);
					if (isInDateRange(beingAdvertExpTime, beingAdvertEffTime))
					{
						Bitmap bitmap2 = ImageLoader.getInstance().loadBitmap(beingAdvertUrl,
							new AdvertImageLoadedCallback(this), 2);
						
						if (bitmap2 != null)
						{
							/*** 有 ***/
							splashView.setBackgroundDrawable(new BitmapDrawable(bitmap2));
							// A near-instant fade (0.99 to 1.0 over 1 ms) with stage 2, so the
							// listener gets the ad stage almost at once.
							startFadeAnimation(splashView, 2, 0.99f, 1.0f, 1);
						}
						else
						{
							/*** 没有 ***/
							startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in,
								R.anim.slide_left_out);
						}
					}
					else
					{
						startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in,
							R.anim.slide_left_out);
					}
				}
				else
				{
					startActivityWithExtras(NewMainActivity.class, true, null, R.anim.slide_right_in,
						R.anim.slide_left_out);
				}
				
				// Attached in every non-guide branch, including after NewMainActivity has already
				// been started.
				splashView.setOnClickListener(new LogoEnterClickListener(this));
			}
			else
			{
				Intent intent = new Intent(this, SafeNumGuideActivity.class);
				intent.putExtra("guidetype", "appguide");
				startActivity(intent);
				finish();
			}
		}
		catch (Exception e)
		{
			LogUtil.error("" + e.toString());
		}
		
	}
	
	public static boolean isInDateRange(String startDate, String endtDate)
	{
		try
		{
			// Empty strings return false before any parsing; non-numeric text throws and also ends
			// in false.
			if ("".equals(startDate) || "".equals(endtDate))
			{
				return false;
			}
			else
			{
				// Today is formatted as yyyyMMdd and compared numerically with both bounds, ends
				// inclusive, so the stored values must use the same eight-digit form.
				String curdate = DateFormat.format(new Date(System.currentTimeMillis()), "yyyyMMdd");
				
				if (Double.valueOf(curdate) >= Double.valueOf(startDate)
						&& Double.valueOf(curdate) <= Double.valueOf(endtDate))
				{
					return true;
				}
				return false;
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public void onBackPressed()
	{
		finish();
	}
	
	private void initSdk()
	{
		try
		{
			// 启动后台服务
			startService(new android.content.Intent(getApplicationContext(), LocalFlowService.class));
			
			// 保存首次安装时间
			String firstSetupTime = PreferenceUtils.getString(this, "sp", "firstSetupTime", "");
			if (firstSetupTime == null || firstSetupTime.length() == 0)
			{
				// Stored as epoch milliseconds in text, and written only when empty, so later
				// launches keep the first value.
				firstSetupTime = new Date(System.currentTimeMillis()).getTime() + "";
				PreferenceUtils.putString(this, "sp", "firstSetupTime", firstSetupTime);
			}
			
			// 获取渠道号
			channelId = PreferenceUtils.getChannelId(context);
			
			// 上报配置
			reportUploadConfig();
			
			initMobileAgent();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initMobileAgent()
	{
		try
		{
			// Exceptions from init are swallowed, so a failure does not stop the splash.
			MobileAgent.init(this, appKey, channelId);
		}
		catch (Exception e)
		{
			
		}
	}
	
	/**
	 * 设置SDK配置信息
	 */
	private void reportUploadConfig()
	{
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("service_api", ServerConfig.traceUrl);
			// Same settings as the login screen's; the null proxy_addr removes that key.
			obj.put("proxy_addr", null);
			obj.put("upload_policy", 29);
			obj.put("batch_policy", 11);
			c.a.a.f.a(obj);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 下面的方法是用来判断服务是否还在运行
	 * @param context 上下文
	 * @param ServicdName 服务类名
	 * @return 服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String ServicdName)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);
		// Asks for up to 2000 running services and matches on the exact fully qualified class
		// name; an empty list returns false at once.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(2000);
		if (!(serviceList.size() > 0))
		{
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			
			LogUtil.debugWithTag("pan",
				"服务:" + (serviceList.get(i).service.getClassName()));
			
			if (serviceList.get(i).service.getClassName().equals(ServicdName) == true)
			{
				isRunning = true;
				LogUtil.debugWithTag("pan",
					"前置服务:" + (serviceList.get(i).service.getClassName()));
				break;
			}
		}
		return isRunning;
	}
	
	//开启服务
	private void startDaemon()
	{
		try
		{
			// The string must match DaemonService's class name exactly, or the service is started
			// on every launch.
			if (!isServiceRunning(NewLogoActivity.this, "com.velnenia.daemon.DaemonService"))
			{
				LogUtil.error("com.velnenia.daemon.DaemonService is " + "start");
				
				Intent intent = new Intent(NewLogoActivity.this, DaemonService.class);
				startService(intent);
			}
			else
			{
				LogUtil.error("com.velnenia.daemon.DaemonService is " + "running");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public class TickRunnable implements Runnable
	{
		/**
		 * Index of the next message, sent as arg2; startValue goes unchanged as arg1.
		 */
		int tickCount = 0;
		int startValue = 0;
		
		public TickRunnable(int tick)
		{
			this.startValue = tick;
		}
		
		@Override
		public void run()
		{
			// Each pass sends a message and then sleeps one second. Once the message with
			// tickCount 3 is sent, running becomes false, so four messages (arg2 0 to 3) go out if
			// nothing else changes running.
			while (NewLogoActivity.this.running)
			{
				try
				{
					Message m = new Message();
					m.what = 1;
					m.arg1 = startValue;
					m.arg2 = tickCount;
					NewLogoActivity.this.countdownHandler.sendMessage(m);
					
					if (tickCount > 2)
					{
						NewLogoActivity.this.running = false;
					}
					tickCount += 1;
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Loop flag for TickRunnable; it starts true, and the runnable sets it false after its fourth
	 * message.
	 */
	public boolean running = true;
}
