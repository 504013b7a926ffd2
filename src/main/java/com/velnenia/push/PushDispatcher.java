/*
 * Routes a tapped push to its destination. Both methods first mark the message read in the contact
 * store. They then use a type code to choose between opening a web URL and opening an in-app view
 * through ViewNodeHelper. The main screen and the FennezaManager task center are opened directly.
 * handlePullPush also passes a back flag, and it closes a TransmitFloatActivity host when the
 * target is unknown or routing throws.
 */
package com.velnenia.push;

import android.content.Intent;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.PullPush;
import com.velnenia.model.PushMessage;
import com.velnenia.storage.ContactStoreFactory;
import com.fenneza.appstore.FennezaManager;

public class PushDispatcher {

	/** 处理推送消息的跳转 */
	public static void handleMessage(NetworkActivity activity, PushMessage message){
		try {
			ContactStoreFactory.create(activity).markPushMessageRead(message.getId());
			String needLogin = "";
			 // The login flag is turned into text, the form ViewNodeHelper takes.
			 needLogin = message.getNl()+"";
			String extradParam = message.getArgs();
			// Code 0 opens a URL and code 1 opens a view; any other code does nothing.
			switch(message.getIw()){
			case 0:
			{
				String url = message.getUrl();
				if(url != null){
					// A URL without "http" is treated as relative, so "/a" becomes
					// ServerConfig.baseUrl + "/a".
					if(!url.contains("http")){
						url = ServerConfig.baseUrl + url;
					}
					ViewNodeHelper.handleViewClick(activity, needLogin, "2","", "", url, message.getName(),extradParam);
				}
			}	break;
			case 1:
			{
				String viewId = message.getIv();
				String extraParam = extradParam;
				// The detail screen gets the message id as its parameter in place of the message's
				// args.
				if(viewId.contains("MessageDetailActivity")){
					extraParam = "MESSAGE_ID=" + message.getId();
				}
				
				if(viewId.contains("NewMainActivity")){
					Intent intent2 = new Intent(activity,NewMainActivity.class);
                	activity.startActivity(intent2);
                	// Finishing the current activity after starting NewMainActivity leaves the
                	// main screen on top.
                	activity.finish();
				}else if(viewId.contains("FennezaManagerCenter")){
					FennezaManager.startTaskCenter(activity);
					 
				}else {
				
					ViewNodeHelper.handleViewClick(activity, needLogin, "1",viewId , extraParam, "", "", "");
				}
			}	break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(activity!=null&&activity instanceof TransmitFloatActivity)
			{activity.finish();}
		}
	}
	
	
	public static void handlePullPush(NetworkActivity activity,final PullPush.PullPushData pullPushData,boolean back){
		try {
			
			ContactStoreFactory.create(activity).markPullPushMessageRead(false,pullPushData.getMsgId());
			String needLogin = ""; 
			 needLogin = pullPushData.getNeedLogin()+"";

			String extradParam = pullPushData.getParam();
			String target = pullPushData.getTarget();
			int targetCode = 0;
			if(target != null){
				// A missing target counts as 0 and falls to default; a non-numeric one throws
				// NumberFormatException, caught below; "3" takes the URL branch.
				targetCode = Integer.parseInt(target);
			}
			
			switch(targetCode){
			case 2:
			case 3:
			{
				String url = pullPushData.getUrl();
				if(url != null){
					if(!url.contains("http")){
						url = ServerConfig.baseUrl + url;
					}
					ViewNodeHelper.handleViewClickBack(activity, needLogin, "2", "", "", url, pullPushData.getTitle(), extradParam, back);
				}
			}	break;
			case 1:{
				
				// For target 1 the url field holds the view name, matched by substring.
				String viewId = pullPushData.getUrl();
				String extraParam;
					extraParam = extradParam;
					if(viewId.contains("NewMessageDetailActivity")){
						extraParam = "MESSAGE_ID=" + pullPushData.getMsgId();
					}
					if(viewId.contains("NewMainActivity")){
						Intent intent2 = new Intent(activity,NewMainActivity.class);
	                	activity.startActivity(intent2);
	                	activity.finish();
					}else if(viewId.contains("FennezaManagerCenter")){
						FennezaManager.startTaskCenter(activity);
						 
					}else {
					
						ViewNodeHelper.handleViewClickBack(activity, needLogin, "1", viewId, extraParam, "", "", "",back);
					}
			
			}	break;
			default:{
				if(activity!=null&&activity instanceof TransmitFloatActivity)
				{activity.finish();}
			}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure a TransmitFloatActivity host is finished so it does not stay open.
			if(activity!=null&&activity instanceof TransmitFloatActivity)
			{activity.finish();}
		}
	}
}
