package com.velnenia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnenia.config.ServerConfig;
import com.velnenia.net.http.AppHttpClient;
import com.velnenia.net.http.AppRequestParams;
import com.example.businesshall.R;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class ShareDialog extends Dialog implements View.OnClickListener {

	
	private LinearLayout smsLayout;
	private LinearLayout wechatLayout;
	private LinearLayout momentsLayout;
	private LinearLayout weiboLayout;
	/** 更多弹框 */
	private LinearLayout moreLayout;
	private IWXAPI wxApi;
	/**
	 * These flags are set in onCreate by initWxApi and checkWxSupport. share reads them to decide
	 * between sending a message and showing a toast.
	 */
	private boolean wxInstalled = false;
	private boolean wxRegistered = false;
	/** 判断微信朋友圈分享功能版本是否支持 */
	private boolean wxSupportsWebpage = false;
	String content;
	String shareUrl;
	String shareText;
	String shareTitle;
	String imageUrl;
	private String description;
	Context context;
	private ShareClickListener clickListener;
	/** 是否已发送分享消息 */
	private boolean messageSent;
	private ImageView backButton;
	private ImageView backOtherButton;
	private LinearLayout sinaWeiboLayout;
	private LinearLayout qqLayout;
	private LinearLayout systemLayout;
	/** 微博分享接口实例 */
	private IWeiboShareAPI weiboApi = null;
	private String sentSmsAction = "SENT_SMS_ACTION";
	private BroadcastReceiver sentSmsReceiver = null;

	/**
	 * Stores the share text, description and title for onCreate and share. The dialog starts
	 * non-cancelable, so the back key alone does not close it.
	 */
	public ShareDialog(Context context, int theme,
			ShareClickListener clickListener, String description,String content,
			String title) {
		super(context, theme);
		this.context = context;
		this.theme = theme;
		this.content = content;
		this.clickListener = clickListener;
		this.description = description;
		this.shareTitle = title;
		setCancelable(false);
	}

	private int theme;

	protected int getLayoutId() {
		return R.layout.activity_other_share;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// This title area is later resized to 90% of the display width.
		View layout = findViewById(R.id.update_layout_title);

		smsLayout = (LinearLayout) findViewById(R.id.ly_dx);
		wechatLayout = (LinearLayout) findViewById(R.id.ly_wx);
		momentsLayout = (LinearLayout) findViewById(R.id.ly_pyq);
		weiboLayout = (LinearLayout) findViewById(R.id.ly_wb);
		sinaWeiboLayout = (LinearLayout) findViewById(R.id.ly_sinawb);
		systemLayout = (LinearLayout) findViewById(R.id.ly_tx);
		qqLayout = (LinearLayout) findViewById(R.id.ly_sys);
		backButton = (ImageView) findViewById(R.id.iv_back);
		moreLayout = (LinearLayout) findViewById(R.id.ly_more);
		backOtherButton = (ImageView) findViewById(R.id.iv_back_other);

		// Only the SMS, WeChat and Moments entries get click listeners. The Sina entry stays
		// invisible but keeps its space, while the other entries are removed from layout.
		wechatLayout.setVisibility(View.VISIBLE);
		momentsLayout.setVisibility(View.VISIBLE);
		sinaWeiboLayout.setVisibility(View.INVISIBLE);
		weiboLayout.setVisibility(View.GONE);
		systemLayout.setVisibility(View.GONE);
		qqLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		

		smsLayout.setOnClickListener(new SmsClickListener(this));
		wechatLayout.setOnClickListener(new WechatClickListener(this));
		momentsLayout.setOnClickListener(new MomentsClickListener(this));

		// 获取屏幕宽、高用
		DisplayMetrics dm = new DisplayMetrics();
		Window dialogWindow = this.getWindow();
		WindowManager windowManager = dialogWindow.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);

		// A subclass that overrides getLayoutId keeps its own title width. For example, on a
		// 1080-pixel-wide screen the title becomes 972 pixels.
		if (getLayoutId() == R.layout.activity_other_share) {
			int width = dm.widthPixels;
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			lp.width = width * 9 / 10;
			layout.setLayoutParams(lp);
		}

		/**
		 * 微信分享初始化
		 */
		initWxApi();
		// handleIntent casts context to both Activity and IWXAPIEventHandler, so the dialog must
		// be created with an Activity implementing that handler, or a ClassCastException ends
		// onCreate.
		wxApi.handleIntent(((Activity) context).getIntent(),(IWXAPIEventHandler) context);
		checkWxSupport();

		// A layout that provides iv_back_other wires it to onClick. Otherwise iv_cancel is wired,
		// and touching outside the dialog cancels it.
		if(backOtherButton != null){
			backOtherButton.setOnClickListener(this);
		}else{
			findViewById(R.id.iv_cancel).setOnClickListener(this);
			setCanceledOnTouchOutside(true);
		}
		//解析分享内容中的链接并请求短链接
		parseShortUrl(content);
		
		sentSmsReceiver = new SmsSentReceiver(this);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/** 检查更新的弹框 */
	ShareDialog2 updateDialog;

	/**
	 * Every click routed here reaches ShareClickListener along with the current messageSent flag.
	 * Without a listener, the dialog simply closes.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onShareClick(v, messageSent);
		} else {
			dismiss();
		}
	}
	

	/** 初始化微信接口 */

	private void initWxApi() {
		// createWXAPI and registerApp use the same app id, and registerApp's result becomes
		// wxRegistered, which share checks before sending.
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		//注册成功意思是APP_ID的申请是成功的。
		wxRegistered = wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	

	/** 判断版本号 */

	private void checkWxSupport() {
		// 检查是否安装微信
		wxInstalled = wxApi.isWXAppInstalled();
		// An API level at or above this threshold sets wxSupportsWebpage. share consults that flag
		// only when sharing to Moments.
		int supportApi = wxApi.getWXAppSupportAPI();
		if (supportApi >= 0x21020001) {
			wxSupportsWebpage = true;
		} else {
			wxSupportsWebpage = false;
		}
	}

	/**
	 * Passes whatever shortUrl holds at this moment, which may still be null, then dismisses this
	 * dialog so that only ShareDialog2 remains.
	 */
	final void showUpdateDialog() {
		updateDialog = new ShareDialog2(context, R.style.update_dialog,
				new UpdateListener(this), description, shortUrl);
		updateDialog.show();
		this.dismiss();

	}

	String shortUrl;
	boolean shortUrlDone = false;

	/**
	 * Posts the encrypted long link, app version and two channel fields to
	 * ServerConfig.baseUrlHttps + "ShortUrl.do". TreeMap orders the parameters by key.
	 * ShortUrlCallback receives the reply, and any exception raised while building the request is
	 * only printed.
	 */
	private void requestShortUrl(String longUrl) {
		AppHttpClient httpclient = new AppHttpClient();
		ShortUrlCallback shortUrlCallback = new ShortUrlCallback(this);
		String url = null;
		try {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("url", AppUtil.encryptUrl(longUrl,
					AppUtil.getSerialByType(30)));
			params.put("versionid", PreferenceUtils.getAppVersionName(context));
			params.put("channel", "1");
			params.put("channelid", "1");

			LogUtil.debugWithTag("客户端：", "长链接：" + longUrl);
			url = ServerConfig.baseUrlHttps + "ShortUrl.do";
			AppRequestParams paras = new AppRequestParams(params);
			httpclient.postParams(context, url, paras, shortUrlCallback);
			LogUtil.debugWithTag("客户端：", "短链接请求：" + url + "?" + paras.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 微信分享
	 * 
	 * @param toCircle
	 *            是否显示到朋友圈
	 * @param str
	 *            页面分享文字描述内容
	 */
	public void share(boolean toCircle, String str) {
		String url = null;
		if(str.contains("http")){
			url = str.substring(str.indexOf("http"));
		}
		if (wxInstalled) {
			if (wxRegistered) {
				// Moments requires wxSupportsWebpage, but chat sharing proceeds at any API level.
				if (!wxSupportsWebpage && toCircle) {
					/** 微信版本不支持 */
					ToastUtil2.showToast(context, "版本不支持");
				} else {
					// A webpage card needs both a title and a link. Otherwise the whole text is
					// sent as plain text.
					if (shareTitle != null && url != null) {
						shareWebpage(toCircle, shareTitle, str, url);
					} else {
						shareText(toCircle, str);
					}
				}
			} else {
				ToastUtil2.showToast(context, "注册失败");
			}
		} else {
			ToastUtil2.showToast(context, "请安装微信");
		}
	}

	/**
	 * 分享文本
	 * 
	 * @param toCircle
	 *            是否分享到朋友圈
	 * @param str
	 *            页面分享内容描述
	 */
	private void shareText(boolean toCircle, String str) {
		String text = str;

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = textObj.text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
		// messageSent is only ever set to true in this class, so after one send every later click
		// reports true.
		messageSent = true;
		LogUtil.debugWithTag("tester", "sendMessage is " + req.toString());
	}

	/**
	 * Appends the current time in milliseconds to the type, or returns the time alone for null, so
	 * each request gets its own transaction id.
	 */
	private String buildTransaction(String str) {
		return str == null ? String.valueOf(System.currentTimeMillis()) : str
				+ System.currentTimeMillis();
	}

	/**
	 * 分享页面链接
	 * 
	 * @param toCircle
	 *            是否分享到朋友圈
	 * @param shareTitle
	 *            分享页面标题
	 * @param description
	 *            页面分享内容描述
	 * @param url
	 *            页面链接
	 */
	private void shareWebpage(boolean toCircle, String shareTitle,
			String description, String url) {
		try {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = description;

			Bitmap bitmap;
			// The app icon is scaled to 150x150, and the full-size bitmap is recycled right after.
			// thumbData receives the PNG bytes of the scaled copy.
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.app_icon1);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150,
					true);
			bitmap.recycle();
			msg.thumbData =BitmapUtil.compressToPng(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 发送到朋友圈还是聊天界面
			req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			messageSent = true;
		} catch (Exception e) {
			// On any failure, whether decoding, compressing or sending, the error is printed and
			// messageSent keeps its previous value, since it is set only after sendReq.
			e.printStackTrace();
		}

	}
	
	protected void showLoading() {
		// No loading dialog is shown over a finishing Activity. LoadingManager.init must have run
		// earlier, or getInstance returns null here.
		if(context instanceof Activity && ((Activity)context).isFinishing()){
			LogUtil.debugWithTag("输出是否有运行到显示对话框", ">>>>>>>>>>>>>>>>>");
		}else{
			LoadingManager.getInstance().showLoading(context);
		}
	}
	
	protected void hideLoading() {
		LoadingManager.getInstance().hideLoading();
	}

	public interface ShareClickListener {
		void onShareClick(View v, boolean messageSent);
	}
	
	
	private void parseShortUrl(String url) {
		if (url != null && url.contains("http://app")) {
			try {
				String[] strs = url.split("http://app");
				shareText = strs[0];
				shareUrl = url.replace(shareText, "");
				if(!shortUrlDone){
					requestShortUrl(shareUrl);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
