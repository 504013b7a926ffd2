/*
 * Shows the safe-number record page: a header with the current safe number and its description, or
 * a default head image when both are empty, and a record list fetched from the server.
 * initListener binds the views that initEvents and the other methods use, so it must run first.
 * initAppVersion then loads the head image, fills the header from the shared
 * AppDataHolder.safeNumInfo, and sends the action "5" request whose reply goes to
 * SafeNumRecordCallback. Back finishes the page, and the copy control puts the displayed number on
 * the clipboard.
 */
package com.velnenia.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.SafeNumHistoryAdapter;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.model.DataRequest;
import com.velnenia.model.SafeNumHistory;
import com.velnenia.model.SafeNumInfo;
import com.velnenia.model.parser.SafeNumHistoryParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.List;
import java.util.TreeMap;

public class SafeNumRecordActivity extends NetworkActivity implements View.OnClickListener{

	SafeNumHistory history = null;
	List<SafeNumHistory.SafeNumHistoryInfo> historyList = null;
	
	private ImageView backButton = null;	
	private TextView titleView = null;
	private View headView = null;
	private LinearLayout numHeadLayout = null;
	private ImageView defaultHeadView = null;
	
	private TextView safeNumView = null;
	private TextView descView = null;
	private TextView copyView = null;
	
	TextView hintView = null;
	ListView listView = null;
	SafeNumHistoryAdapter recordAdapter;	
	
	/**
	 * The deprecated android.text.ClipboardManager is used for copying, hence the suppressed
	 * warning.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
			break;
			case R.id.copy:
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(safeNumView.getText());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_safe_num_record);		
	}

	@Override
	public void initListener() {

		defaultHeadView = (ImageView) findViewById(R.id.iv_head_default);
				
		listView = (ListView) findViewById(R.id.listview_safenum_record);
		
		hintView = (TextView) findViewById(R.id.tv_hint);
		
		headView = findViewById(R.id.in_safe_num_head);
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		titleView = (TextView) headView.findViewById(R.id.page_title);
		titleView.setText("申请记录");
		safeNumView = (TextView) headView.findViewById(R.id.safe_num);
		descView = (TextView) headView.findViewById(R.id.num_desc);
		copyView = (TextView) headView.findViewById(R.id.copy);
		copyView.setVisibility(View.INVISIBLE);
		
		numHeadLayout = (LinearLayout) headView.findViewById(R.id.ll_num_head);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		copyView.setOnClickListener(this);
	}

	/**
	 * Order matters: the head image is chosen first, then the header fields are filled, then the
	 * records are requested with action "5". Expects AppDataHolder.safeNumInfo to be non-null,
	 * because initSafeNumHead reads it without a check.
	 */
	@Override
	public void initAppVersion() {
		retryPendingRequestsHeadImage();
		
		initSafeNumHead();
		
		requestRecords("5");
	}
	
	/**
	 * Builds the parameters in a TreeMap, so keys stay in sorted order: num and session from the
	 * "user" preferences (empty string when absent), plus action, channel "1" and vcode. Any
	 * exception while building or sending is logged and no request goes out.
	 */
	private void requestRecords(String action){
		try {
			String num = PreferenceUtils.getString(SafeNumRecordActivity.this, "user", "userName", "");
			String session = PreferenceUtils.getString(SafeNumRecordActivity.this, "user", "session", "");
			TreeMap<String, String> tmap = new TreeMap<String, String>();
			tmap.put("num", num);
			tmap.put("session", session);
			tmap.put("action", action);
			tmap.put("channel", "1");
			// The signature is built from the action alone and saved under the "OpAssistBills.do"
			// preference key before encryption; if encryption throws, the trace is printed and the
			// unencrypted value is sent.
			String vcode = AppUtil.buildSignString(context, action);
			PreferenceUtils.putString(context, "user", "OpAssistBills.do", vcode);
			LogUtil.debugWithTag("zyf", "未加密vcode字段："+vcode);
			
			
			try {
				vcode = CryptoUtil.encrypt(vcode);
				LogUtil.debugWithTag("zyf", "加密后vcode字段："+vcode);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			tmap.put("vcode", vcode);
			
			DataRequest request = new DataRequest();
			request.url = ServerConfig.baseUrlHttps+"OpAssistBills.do";
			// This request shows the progress dialog and parses the reply with
			// SafeNumHistoryParse; the callback also receives the action.
			request.showDialgFlag = true;
			request.jsonParse = new SafeNumHistoryParse();
			request.requestParams = new RequestParams(tmap);
	    	sendRequest(request, new SafeNumRecordCallback(this,action));
		} catch (Exception e) {
			LogUtil.info(e.toString());
		}
	}
	
	private void initSafeNumHead() {
		SafeNumInfo info = AppDataHolder.safeNumInfo;
		
		// The default image is chosen only when both fields are exactly empty; "".equals(null) is
		// false, so a null bill or detail selects the number layout instead.
		if("".equals(info.getAssist_bill()) && "".equals(info.getDetail())){
			defaultHeadView.setVisibility(View.VISIBLE);
			numHeadLayout.setVisibility(View.GONE);
		}else{
			defaultHeadView.setVisibility(View.GONE);
			numHeadLayout.setVisibility(View.VISIBLE);
			safeNumView.setText(AppDataHolder.safeNumInfo.getAssist_bill());
			descView.setText(AppDataHolder.safeNumInfo.getDetail());
		}
	}
	
	/**
	 * The server's picture URL wins when it is non-empty and differs, ignoring case, from the one
	 * cached under "sp"/"pictureurl"; otherwise the cached URL is used if non-empty. For example,
	 * cached "x.png" and server "X.PNG" count as equal, so the cached one loads. Nothing loads
	 * when safeNumInfo is null, the cache is not updated here, and any exception is only logged.
	 */
	private void retryPendingRequestsHeadImage(){				
		try{
			String cachePictureUrl = PreferenceUtils.getString(context, "sp", "pictureurl", "");						
			SafeNumInfo info = AppDataHolder.safeNumInfo;
			if (info != null){							
				String pictureUrl = info.getPicture_url();
				if(pictureUrl!=null&&pictureUrl.length()>0&&!cachePictureUrl.equalsIgnoreCase(pictureUrl)){
					loadImage(defaultHeadView,pictureUrl);
				}else{
					if(cachePictureUrl!=null&&cachePictureUrl.length()>0){
						loadImage(defaultHeadView,cachePictureUrl);
					}							
				}				
			}
		}catch(Exception e){
			LogUtil.error(""+e.toString());
		}
	}
	
	/**
	 * Returns early on an empty URL or a null view. A bitmap the loader returns at once is shown
	 * now; otherwise nothing is shown here and the SafeNumRecordImageCallback is left with the
	 * loader.
	 */
	private void loadImage(ImageView iv,String urlString) {
		if (urlString == null || urlString.length() == 0|| iv==null) {
			return;
		}
		Bitmap bitmap = ImageLoader.getInstance().load(urlString, new SafeNumRecordImageCallback(this,iv), 2);
		if (bitmap != null) {
			showImage(iv,bitmap);
		}
	}
	
	/**
	 * Sizes the view to the full screen width and keeps the bitmap's aspect ratio with integer
	 * math: a 540x300 bitmap on a 1080-pixel-wide screen gets height 1080*300/540 = 600. The cast
	 * needs LinearLayout params; a failed cast or a zero-width bitmap throws, is logged, and
	 * leaves the view unchanged.
	 */
	void showImage(ImageView iv,Bitmap bitmap) {
		try{
			int realHeight = bitmap.getHeight();
			int realWidth = bitmap.getWidth();
					
			
			int maxWidth = ScreenUtil.getScreenWidth();//获取屏幕宽度
			int ivWidth = maxWidth;
			int ivHeight = ivWidth * realHeight / realWidth;									
	        LogUtil.debug("ivWidth="+ivWidth+",ivHeight="+ivHeight);
			LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams)iv.getLayoutParams();
			vl.width = ivWidth;
			vl.height = ivHeight;
			iv.setLayoutParams(vl);		
			iv.setImageBitmap(bitmap);
		}catch(Exception e){
			LogUtil.error(e.toString());
		}
	}
}
