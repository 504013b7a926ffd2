/*
 * Routes an incoming launch intent either to a custom skip target or to a serialized push message,
 * and closes itself when neither can be handled. The custom path runs only when both skip type and
 * skip destination extras are non-empty; otherwise the push path logs the message, optionally
 * resets the session flag, marks it read, lowers the stored unread count, then opens the message
 * list if the push has expired or hands it to PushDispatcher. initAppVersion uses the background
 * view looked up in initListener, so that lookup must happen first. Any exception on the way is
 * printed and ends the activity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PullPush;
import com.velnenia.push.PushDispatcher;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.UserActiveReporter;
import com.example.businesshall.R;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransmitFloatActivity extends NetworkActivity implements AppUpdateAndFlowPackageListener
{
	private String message = null;
	
	private RelativeLayout background;
	
	@Override
	public void initData()
	{
		setContentView(R.layout.newtransmit);
		
		AppDataHolder.clearRestartFlag();
	}

	@Override
	public void initListener()
	{
		background = (RelativeLayout) findViewById(R.id.viewbg);
	}

	@Override
	public void initEvents()
	{
	}

	
	@SuppressWarnings("deprecation")
	@Override 
	public void initAppVersion()
	{
		try
		{
			Intent intent = getIntent();
			
			// Without extras there is nothing to route, so the activity finishes.
			if (intent != null && intent.getExtras() != null)
			{
				//自定义action跳转
               	String strSkipType  = intent.getExtras().getString( "skiptype");
               	String strSkipDest  = intent.getExtras().getString( "skipdest");
               	String strSkipParam = intent.getExtras().getString("skipparams");
               	String strSkipTitle = intent.getExtras().getString( "skiptitle");
               	// Missing need_gesture reads as 0 and a missing isBack reads as false.
               	int needGesture 	= intent.getIntExtra("need_gesture", 0);
				boolean isBack = intent.getExtras().getBoolean("isBack");
                   //2者均不为空
               	if((strSkipDest!=null && strSkipDest.length()>0) && (strSkipType!=null && strSkipType.length()>0))
           		{
               		// Title and params may be null; only type and destination were checked.
               		com.velnenia.enterance.Fragment.ViewNodeHelper.handleViewClickPosBack(this, "1", strSkipType, strSkipDest, strSkipParam, strSkipDest, strSkipTitle,strSkipParam, Integer.MAX_VALUE, needGesture, isBack);
           		}
                   //无自定义跳转
                   else
                   {
						Serializable serializable = intent.getExtras().getSerializable("push_message");
						if(serializable != null)
						{
							UserActiveReporter.reportActive(this);
							// A Serializable of another class throws here and ends in the outer
							// catch, which finishes the activity.
							PullPush.PullPushData pullPushData = (PullPush.PullPushData)serializable;
							
							ApplicationEx.instance.logStatistics(String.valueOf(pullPushData.getMsgId()));
							
							String needLogin = pullPushData.getNeedLogin();
							
							// Only the exact string "1" resets bsession to 0; null or any other
							// value leaves the session as it was.
							if(null != needLogin && "1".equals(needLogin))
							{
								// 注销登录
								PreferenceUtils.putInt(this, "user", "bsession",0);
							}
							
							background.setBackgroundDrawable(null);

							FlowDao flowDao = ContactStoreFactory.create(this);
							flowDao.updateRedPoint(pullPushData.getMsgId()); // 标记为已读
							
							updateUnreadCount(pullPushData.getMobile(), pullPushData);
							
							// The DAO is opened just for the read mark and closed before the time
							// check.
							flowDao.close();
							
							// The end time is expected as 14 digits, yyyyMMddHHmmss; a null or
							// malformed value falls back to now plus 36000 ms (36 s), so the push
							// counts as still active and is dispatched.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
							Date endTime;
							try {
								endTime = sdf.parse(pullPushData.getTimeEnd());
							} catch (Exception e) {
								endTime = new Date(System.currentTimeMillis() + 36000L);
								e.printStackTrace();
							}
							long endTimeL = endTime.getTime();

							long nowTime = System.currentTimeMillis();
							// The difference is zero or positive once the end time is reached,
							// e.g. an end time 1000 ms ago gives 1000 and opens the message page.
							if(nowTime - endTimeL >= 0){
								//超过生效时间，走新消息页面
								Intent msgIntent = new Intent(this, NewMessageActivity.class);
								msgIntent.putExtra("show", "1");
								startActivity(msgIntent);
								
								// 销毁自身
								finish();
								
							}else {
								PushDispatcher.handlePullPush(this, pullPushData, isBack);
							}
						}
						else
							finish();
                   }
				
			}
			else
			{
				finish();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
		
	}
	
	/**
	 * 更新未读消息数
	 * @param mobile
	 * @param pullPushData
	 */
	private void updateUnreadCount(String mobile, PullPush.PullPushData pullPushData)
	{
		// 未读消息数
		int unreadCount = -1;
		// 消息手机号不为空时，未读消息数为未读数-1
		if(pullPushData.getMobile() != null)
			unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + pullPushData.getMobile(), 0) - 1;
		
		// -1 marks "no update": a null mobile skips the write, and so does a stored count of 0,
		// since 0 - 1 is also -1; a stored 3 becomes 2.
		if(unreadCount != -1)
		{
			PreferenceUtils.putInt(this, "message_center", "unread_" + mobile, unreadCount);
			// The total is read back from preferences rather than taken from unreadCount.
			AppDataHolder.unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + mobile, 0);
			
			// 非11111111111号码时合并该号码的未读消息
			if(!"11111111111".equals(mobile))
			{
				// Adds the count stored under unread_11111111111, skipped when the message's own
				// number is that one so it is not counted twice.
				AppDataHolder.unreadCount += PreferenceUtils.getInt(this, "message_center", "unread_" + "11111111111", 0);
			}
		}
	}

	@Override
	public void onChanged(int position)
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
