package com.velnenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velnenia.push.AoePushCallback;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that initialises the push SDK and runs a one-minute timer comparing the clock
 * with the configured pull times.
 */
public class NyService extends Service{

	Timer timer;
	private String logTag="Mylistener";
	public static NyService instance;
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		LogUtil.verboseWithTag(logTag, "服务开启");
	   try {
		// A failure in SDK init is logged and swallowed, so the timer below is still started.
		AoiSDK aoiSDK = new AoiSDK();
		aoiSDK.init(this,"108100000014",new AoePushCallback(this));
	} catch (Exception e) {
		e.printStackTrace();
		LogUtil.debugWithTag(logTag,"拉起服务  ： "+e.toString());
	}
		// 每分钟轮询一次配置的拉取时间
		if (timer == null) {
			// onStartCommand may run many times on one instance; the null check keeps a single
			// timer. Delay 0 runs the first check at once, then every 60 000 ms.
			timer = new Timer();
			timer.schedule(new MessagePullTask(), 0, 60 * 1000);
		}
		if(instance==null){
			instance=this;
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
		// 将当前系统的时间与配置文件中的配置时间比对，前后30秒内视为吻合
		class MessagePullTask extends  TimerTask{
			@Override
			public void run() {
				try {
					String account="";
					// The account is read only when bsession is 1; otherwise account stays as
					// initialised.
					int is = PreferenceUtils.getInt(NyService.this, "user", "bsession", 0);
					if(is==1){
						 account = PreferenceUtils.getString(NyService.this, "user", "account", "");
					}
					String configStr = PreferenceUtils.getString(NyService.this, "message_center", "config_"+account, "");
					if(configStr!=null&&configStr.length()>0){
						// Strips the brackets from a list stored as e.g. "[08:00:00,20:30:00]",
						// then splits on commas. Each entry is expected as HH:mm:ss.
						configStr=configStr.trim().replaceAll("\\[", "").replaceAll("\\]", "");
						String[] configTimes = configStr.split(",");
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy:MM:dd");
						String currTimeStr = sDateFormat.format(new Date(System.currentTimeMillis()));
						currTimeStr+=":";
						SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
						for (String str : configTimes) {
							// Prefixing today's yyyy:MM:dd: turns each time of day into an instant
							// today, so it can be compared with the current millis.
							String des=currTimeStr+str;
							try {
								Date date = sDateFormat2.parse(des);
								LogUtil.verboseWithTag(logTag," data : "+des );
								LogUtil.verboseWithTag(logTag," data : "+date.getTime() );
								long currTime = System.currentTimeMillis();
								long beforeTime = currTime - 30 *1000;
								long afterTime = currTime + 30 *1000;
								LogUtil.verboseWithTag(logTag," beforeTime : "+beforeTime );
								LogUtil.verboseWithTag(logTag," afterTime : "+afterTime );
								// The window is 30 s either side of now, 60 s wide, matching the
								// timer period. The scan stops at the first match.
								if (date.getTime() >= beforeTime && date.getTime() <= afterTime) {
									LogUtil.verboseWithTag(logTag,"开始被动拉取");
									return;
								}
							} catch (Exception e) {
								// A malformed entry is skipped, and the remaining entries are
								// still checked.
								e.printStackTrace();
								//配置文件的时间存在错误
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.debugWithTag(logTag,"拉起消息  ： "+e.toString());
				}
			
			}
		};	
}
