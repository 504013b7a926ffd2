/*
 * Re-initialises the push SDK when the wake-up rebind broadcast arrives, binding a fresh
 * AoePushCallback to the application context so token and downlink callbacks resume; other actions
 * are only logged.
 */
package com.velnenia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.utils.LogUtil;
import com.cmcc.aoe.push.aoeSDK.AoiSDK;

/** 精确唤醒push广播 */
public class AoiReceiver2 extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debugWithTag("AOEDemoActivity", "push:onReceive");
		
		if(intent.getAction().equals("com.aoe.action.WAKEUP_APP_REBIND")){
			
			LogUtil.debugWithTag("AOEDemoActivity", "push:onReceive valid");

			 // A new SDK instance and callback are built on every matching broadcast.
			 AoiSDK aoiSDK = new AoiSDK();
			 AoePushCallback aoiCallBack = new AoePushCallback(context.getApplicationContext());
		     aoiSDK.init(context.getApplicationContext(), "", aoiCallBack);
		}
	}
	
}
