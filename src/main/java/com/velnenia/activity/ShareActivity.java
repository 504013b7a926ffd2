/*
 * Presents a share menu and sends a fixed promotional text, mainly to WeChat chats or timeline and
 * to Weibo. onCreate first calls UpdateManager.checkUpdate and finishes at once when it returns
 * false. Otherwise it binds each option row to a listener that holds this activity and builds the
 * share strings from the saved account. It then registers the WeChat API, creates the QQ Tencent
 * instance and records the WeChat support flags. Results come back through onNewIntent for WeChat
 * and Weibo, onActivityResult for QQ, and an SMS-sent receiver that is registered only while the
 * activity is resumed.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.ActivityStack;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.example.businesshall.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.VoiceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;

/**
 * Implementing both handler interfaces lets the activity pass itself to wxApi.handleIntent and
 * weiboApi.handleWeiboResponse.
 */
public class ShareActivity extends Activity implements IWeiboHandler.Response,IWXAPIEventHandler{
	
	private ImageView backButton = null;
    private TextView titleText = null;
    
    private LinearLayout dxLayout;
    private LinearLayout wxLayout;
    private LinearLayout pyqLayout;
    private LinearLayout qqFriendLayout;
    private LinearLayout sinaWeiboLayout;
    private LinearLayout qqZoneLayout;
    private LinearLayout sysLayout;
    private LinearLayout moreLayout;
    
    Tencent tencent;
	IUiListener qqListener;
	IWXAPI wxApi;
	/**
	 * These three flags start false and are set only in onCreate, by registerWxApi and
	 * checkWxSupport. shareWxText refuses to send until the relevant ones are true.
	 */
	private boolean wxInstalled = false;
	private boolean wxRegistered = false;
	private boolean wxTimelineSupported = false;
	
    
    /**
     * onNewIntent checks this field for null before use.
     */
    IWeiboShareAPI  weiboApi = null;

    ShareDialog2 shareDialog;
    private String account;
    String shareText;
    String wxText;
    private String weiboText;
    private String qqText;
    
    private String smsSentAction = "SENT_SMS_ACTION";
    /**
     * A new receiver is created on every resume and unregistered on every pause, so the two calls
     * stay paired.
     */
    private BroadcastReceiver smsSentReceiver = null;
    /**
     * Read from the "isBack" extra and used by onKeyDown to decide whether to reopen
     * NewMainActivity.
     */
    boolean backToMain = false;
    public static int shareMode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_share);
	    
	    // When the check fails, finish() inside onCreate makes Android skip onStart, onResume and
	    // onPause, so the receiver is never registered or unregistered.
	    if(!UpdateManager.getInstance().checkUpdate(ShareActivity.this, this)){
	    	ShareActivity.this.finish();
			return;
	    }else{
	    	
	    	dxLayout = (LinearLayout)findViewById(R.id.ly_dx);
	    	wxLayout = (LinearLayout)findViewById(R.id.ly_wx);
	    	pyqLayout = (LinearLayout)findViewById(R.id.ly_pyq);
	    	qqFriendLayout = (LinearLayout)findViewById(R.id.ly_qqfriend);
	    	sinaWeiboLayout = (LinearLayout)findViewById(R.id.ly_sinawb);
	    	qqZoneLayout = (LinearLayout)findViewById(R.id.ly_qqzone);
	    	sysLayout = (LinearLayout)findViewById(R.id.ly_sys);
	    	
	    	backButton = (ImageView)findViewById(R.id.tv_commonback);
	        titleText = (TextView)findViewById(R.id.tv_commontitle);
	        moreLayout = (LinearLayout)findViewById(R.id.ly_more);
	
	        titleText.setText("分享到");
	 
	        // Every row listener receives this activity and can reach its fields and methods.
	        backButton.setOnClickListener(new ShareCloseClickListener(this));
	        dxLayout.setOnClickListener(new ShareClickListener(this));
	        
	        wxLayout.setOnClickListener(new ShareOptionOffListener(this));
	        pyqLayout.setOnClickListener(new ShareOptionOnListener(this));
	        sinaWeiboLayout.setOnClickListener(new WeiboShareClickListener(this));
	        qqFriendLayout.setOnClickListener(new QQShareClickListener(this));
	        qqZoneLayout.setOnClickListener(new ShareQzoneClickListener(this));
	        sysLayout.setOnClickListener(new AboutUsClickListener(this));
	        
	        //微信、朋友圈、微博显示，其余隐藏
	        wxLayout.setVisibility(View.VISIBLE);
	        pyqLayout.setVisibility(View.VISIBLE);
	        sinaWeiboLayout.setVisibility(View.VISIBLE);
	        
	        // The QQ, system and "more" rows are hidden, so their listeners only fire if another
	        // part of the code makes these rows visible.
	        qqFriendLayout.setVisibility(View.GONE);
	        qqZoneLayout.setVisibility(View.GONE);
	        sysLayout.setVisibility(View.GONE);
	        moreLayout.setVisibility(View.GONE);
	
	        
	        // 获取数据
			account = PreferenceUtils.getString(this, "user",
					"account", "");
			String level;
			
			String levelstr = "星级";
			level = URLEncoder.encode(levelstr);
			
			// PreferenceUtils returns the default "" when no account is stored. In that case the
			// link has no mi parameter; with account "abc" it ends in "t=2&mi=abc".
			if("".equals(account)){
				shareText = "推荐给你一个应用“示例应用”，可随时查话费、查流量、办业务！下载地址：http://app.example/web?t=2";
			}else{
				shareText = "推荐给你一个应用“示例应用”，可随时查话费、查流量、办业务！下载地址：http://app.example/web?t=2&mi="+ account +"";
			}
			
			// The three texts differ only in the s= source parameter of the link.
			wxText = "跟我一起来用示例应用吧，可以随时随地查话费、办业务，还有更多优惠活动等着我们参加呢！下载地址：http://app.example/web?t=3&s=WEIXIN";
			
			weiboText = "跟我一起来用示例应用吧，可以随时随地查话费、办业务，还有更多优惠活动等着我们参加呢！下载地址：http://app.example/web?t=3&s=WEIBO";
			
			qqText = "跟我一起来用示例应用吧，可以随时随地查话费、办业务，还有更多优惠活动等着我们参加呢！下载地址：http://app.example/web?t=3&s=QQ";
			
			// registerWxApi must come first, because handleIntent and checkWxSupport both use
			// wxApi. handleIntent passes any WeChat callback in the launching intent to onReq or
			// onResp.
			registerWxApi();
			wxApi.handleIntent(getIntent(), ShareActivity.this);
			
			if( tencent == null){
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", ShareActivity.this);
			}
			// The second check catches createInstance returning null. qqListener is created either
			// way.
			if( tencent == null){
				Toast.makeText(ShareActivity.this, "QQ初始化失败!", Toast.LENGTH_SHORT).show();
			}
			qqListener = new ShareUiListener(ShareActivity.this);
			
			checkWxSupport();
	        
			Intent intent = getIntent();
			// pushActivity runs only when the intent carries extras, so plain launches are not
			// added to ActivityStack.
			if(null != intent && null != intent.getExtras()){
				backToMain = intent.getExtras().getBoolean("isBack");
				
				ActivityStack.getInstance().pushActivity(this);
			}
		
	    }
	}
	@Override
	protected void onResume() {
		super.onResume();

		//动态注册广播
		smsSentReceiver = new ShareResultReceiver(this);
		registerReceiver(smsSentReceiver, new IntentFilter(smsSentAction));
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(smsSentReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debug("微信分享0=" + resultCode);
		// Forwarding to Tencent.onActivityResultData hands QQ results to qqListener before the
		// default handling.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override  
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    // setIntent makes later getIntent calls see the new intent rather than the one that
	    // started the activity.
	    setIntent(intent);  
	    wxApi.handleIntent(intent, this);  
	    
	    if (weiboApi != null) {
	        weiboApi.handleWeiboResponse(intent, this);
	    }
	}
    
    
    final void showUpdateDialog(){
    	// The dialog receives the current account and shareText, so it must be shown after
    	// onCreate has set them.
    	shareDialog = new ShareDialog2(this,R.style.update_dialog,new ShareDialogClickListener(this),account,shareText);
    	shareDialog.show();
    }
	
    
    
    /****************************微信分享 begin*************************************/
    @Override
	public void onReq(BaseReq req){
    	// Shows the incoming request's toString as a toast.
    	ToastUtil2.showToast(this, "onReq is " +req.toString());
	}

    //回调接受
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		default:
			break;
		}
	}
    
    /**
	 * 微信分享文本，微信有3个操作，分别是注册APP、检查微信版本和发送消息到微信
	 * @param isTimelineCb  发送到微信好友还是朋友圈
	 * @param sendContent   发送内容
	 */
	public void shareWxText(boolean isTimelineCb, String sendContent){
		// Checks run in order: installed, then registered, then timeline support. Timeline support
		// matters only when isTimelineCb is true, so with support false and isTimelineCb false the
		// text is still sent to a chat.
		if(wxInstalled){
			if(wxRegistered){
				if(!wxTimelineSupported && isTimelineCb){
					ToastUtil2.showToast(this, "版本不支持");
				}else{
					sendWxText(isTimelineCb, sendContent);
				}
			}else{
				ToastUtil2.showToast(this, "注册失败");
			}
		}else{
			ToastUtil2.showToast(this, "请安装微信");
		}
	}
	
	private void registerWxApi(){
		// The true argument asks the SDK to check the app signature. The boolean result of
		// registerApp is kept in wxRegistered.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    	wxRegistered = wxApi.registerApp("YOUR_WX_APP_ID");
	}
	
	private void checkWxSupport(){
		wxInstalled = wxApi.isWXAppInstalled();
		// Timeline sharing is allowed only when the API level WeChat reports is at least this
		// fixed threshold.
		if (wxApi.getWXAppSupportAPI() >= 0x21020001){
			wxTimelineSupported = true;
		}else{
			wxTimelineSupported = false;
		}
	}
	
	private String newTransactionId(String type) {
		// A null type gives the bare millisecond count. "text" gives "text" followed by that
		// count, which tags the request for later matching.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private void sendWxText(boolean isTimelineCb, String sendContent){
		WXTextObject textObj = new WXTextObject();
		textObj.text = sendContent;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The description repeats the text, so the message carries it in both fields.
		msg.description = textObj.text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = newTransactionId("text");
        req.message = msg;
        // The flag selects the scene: true posts to the timeline, false sends to a chat session.
        if (isTimelineCb) {
        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
        	req.scene = SendMessageToWX.Req.WXSceneSession;
        }
		
		wxApi.sendReq(req);
		LogUtil.debugWithTag("dev", "sendMessage is " +req.toString());
	}
    
    /****************************微信分享 end*************************************/
    
    
    /****************************微博分享 begin*************************************/
    @Override  
    public void onResponse(BaseResponse baseResp) {  
            switch (baseResp.errCode) {  
            default:
                break;  
            }  
                    
    }  
	    
	final void shareWeibo(boolean isHasText,
			boolean isHasImage,
			boolean isHasWebpage,
			boolean isHasMusic,
			boolean isHasVideo,
			boolean isHasVoice){
		
		// Nothing is sent if the Weibo app does not support the share API. At or above the fixed
		// level 10351 a multi-message is used; below it, a single message is used.
		if(weiboApi.isWeiboAppSupportAPI()){
			int supportApi = weiboApi.getWeiboAppSupportAPI();
			if(supportApi >= 10351){
				sendWeiboMulti(isHasText,
						isHasImage,
						isHasWebpage,
						isHasMusic,
						isHasVideo,
						isHasVoice
						);
			}else{
				shareWeiboSingle(isHasText,
				isHasImage,
				isHasWebpage,
				isHasMusic,
				isHasVideo);
			}
		}
	}
	
	private void sendWeiboMulti(boolean isHasText,
			boolean isHasImage,
			boolean isHasWebpage,
			boolean isHasMusic,
			boolean isHasVideo,
			boolean isHasVoice){
		
        // Text and image have their own slots, but webpage, music, video and voice all write
        // mediaObject. The last true flag wins, so webpage plus video sends only the video object.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();  
        if (isHasText) {
            weiboMessage.textObject = buildTextObject();  
        }  
        if (isHasImage) {
            weiboMessage.imageObject = buildImageObject();     
        } 
        if (isHasWebpage) {
        	 weiboMessage.mediaObject = buildWebpageObject();  
        }  
        if (isHasMusic) {
             weiboMessage.mediaObject = buildMusicObject();  
        } 
        if (isHasVideo) {
             weiboMessage.mediaObject = buildVideoObject();  
        }
        if (isHasVoice) {
            weiboMessage.mediaObject = buildVoiceObject();  
        }
        
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();  
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());  
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(request);  
	}
	
	private void shareWeiboSingle(boolean isHasText,
			boolean isHasImage,
			boolean isHasWebpage,
			boolean isHasMusic,
			boolean isHasVideo){
		
		// A single message has only one mediaObject slot, so each later true flag overwrites the
		// earlier ones, text included. Voice has no branch here.
		WeiboMessage weiboMessage = new WeiboMessage();        
        if (isHasText) {
            weiboMessage.mediaObject = buildTextObject();
        }
        if (isHasImage) {
        	weiboMessage.mediaObject = buildImageObject();     
        }
        if (isHasWebpage) {
        	 weiboMessage.mediaObject = buildWebpageObject();    
        }
        if (isHasMusic) {
             weiboMessage.mediaObject = buildMusicObject();  
        }
        if (isHasVideo) {
             weiboMessage.mediaObject = buildVideoObject();  
        }
       
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();  
        request.transaction = String.valueOf(System.currentTimeMillis());  
        request.message = weiboMessage;  
        weiboApi.sendRequest(request);  
	}
	
	private String getWeiboText(){
		return weiboText;
	}
	
	private TextObject buildTextObject() {
		TextObject textObj = new TextObject();
        // The text comes from weiboText, which onCreate sets, so this must run after onCreate.
        textObj.text = getWeiboText();
        
        return textObj;
    }
	
	/**
     * @return 指定一个图片Object对象，用于分享 
     */
    private ImageObject buildImageObject() {
        // The image object is returned with no fields set.
        ImageObject imageObject = new ImageObject();
        return imageObject;
    }
    
    /**
     * @return 指定一个网页Object对象，用于分享 
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // Each media builder gives its object a fresh GUID from Utility.generateGUID as its
        // identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.defaultText = "Webpage 默认文案";
       
        return mediaObject;
    }
    
    /**
     * @return 用于分享 
     */
    private MusicObject buildMusicObject() {
        MusicObject musicObject = new MusicObject();
        musicObject.identify = Utility.generateGUID();
        musicObject.dataUrl = "www.weibo.com";
        musicObject.dataHdUrl = "www.weibo.com";
        // The music, video and voice builders all use the same fixed duration of 10 and
        // placeholder URLs.
        musicObject.duration = 10;
        musicObject.defaultText = "Music 默认文案";
        return musicObject;
    }
  
    /**
     * @return 用于分享 
     */
    private VideoObject buildVideoObject() {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = Utility.generateGUID();
        videoObject.dataUrl = "www.weibo.com";
        videoObject.dataHdUrl = "www.weibo.com";
        videoObject.duration = 10;
        videoObject.defaultText = "Vedio 默认文案";
        return videoObject;
    }
    
    /**
     * @return 音频Object，用于分享 
     */
    private VoiceObject buildVoiceObject() {
        VoiceObject voiceObject = new VoiceObject();
        voiceObject.identify = Utility.generateGUID();
        voiceObject.dataHdUrl = "www.weibo.com";
        voiceObject.duration = 10;
        voiceObject.defaultText = "Voice 默认文案";
        return voiceObject;
    }
    
    /****************************微博分享 end*************************************/
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back optionally reopens NewMainActivity when backToMain is set, then finishes. Returning
		// true consumes the key, so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(backToMain){
				startActivity(new Intent(ShareActivity.this, NewMainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
}
