/*
 * Shows the activity screen either as a city-filtered native list or as a web page, depending on
 * the show type of a NewHuoDongList. showHuodongList is where that choice is made: type "0" gives
 * the filtered items to an XListView, and type "1" builds forwardUrl and passes it to loadPage.
 * loadPage records pageUrl and starts a UrlStatusFetcher thread. That thread sends the HTTP status
 * code to ViewSwitchHandler, which loads forwardUrl into the WebView on 200 and otherwise shows
 * the entry layout. The two JavaScript bridges answer only while pageUrl is on the same host as
 * forwardUrl, and the refresh and login hooks ask NewMainActivity to request the list and red dot
 * again.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.HuodongListAdapter;
import com.velnenia.base.AppDataHolder;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.XListView;
import com.example.businesshall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled") public class FindFragment extends Fragment implements OnClickListener, OnTouchListener, OnItemClickListener, XListView.OnXListViewListener
{
    /** 当前的实例 */
    public static FindFragment instance = null;
    

    /**
     * Pull-to-refresh list used for showtype "0"; it is package-private because RefreshTask
     * reaches it directly to stop the refresh and set the refresh time.
     */
    XListView huodongList;
    private HuodongListAdapter listAdapter;
    private View rootView;

    private TextView msgIconView;
    private TextView searchView;

    private LinearLayout h5Layout = null;
    
    LinearLayout entryLayout = null;
    LinearLayout webLayout = null;
    WebView webView = null;
    private ProgressBar progressBar = null;

    private RelativeLayout topBar; 
    /**
     * Last non-null list passed to showHuodongList; onItemClick takes its items from here and
     * refreshForLoginChange draws it again.
     */
    private NewHuoDongList huodongData = null;
    
    /**
     * Target URL for showtype "1", with version and city appended; ViewSwitchHandler loads this
     * URL on status 200 whatever URL was last checked, and isForwardHostPage uses its host as the
     * reference.
     */
    String forwardUrl;
    // 当前页面的url；JS接口只应答与forwardUrl同一主机的页面
    volatile String pageUrl;
    
    /**
     * Receives the status codes posted by UrlStatusFetcher threads; it is built when the fragment
     * is constructed, so it is bound to that thread's looper.
     */
    Handler handler = new ViewSwitchHandler(this);
    
    /**
     * 页面切换到本页面的逻辑
     */
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

    /**
     * 初始化页面
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Kept in a static field for outside access; onDestroyView clears it only while it still
    	// points at this fragment.
    	instance = this;
    	LogUtil.debugWithTag("pan", "NewFindFragment.onCreateView");
		rootView = inflater.inflate(R.layout.fragment_find, container, false);
                
		searchView = (TextView) rootView.findViewById(R.id.tv_search);
		msgIconView = (TextView) rootView.findViewById(R.id.tv_msgicon);

		msgIconView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		
		final PtrClassicFrameLayout frame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);

        frame.setDurationToCloseHeader(1500);
        frame.setLastUpdateTimeRelateObject(this);
        frame.disableWhenHorizontalMove(true);
        frame.setResistance(1.7f);
        frame.setRatioOfHeaderHeightToRefresh(1.2f);
        frame.setDurationToClose(200);
        frame.setDurationToCloseHeader(1000);
        frame.setPullToRefresh(false);
        
        frame.setKeepHeaderWhenRefresh(true);

        // A pull on the frame asks NewMainActivity for the list and red dot again.
        frame.setPtrHandler(new PullRefreshListener(this, frame));
        
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		LogUtil.debugWithTag("pan", "NewFindFragment.onResume()");
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// The check stops an older fragment being destroyed from clearing a newer fragment's
		// registration.
		if (instance == this) {
			instance = null;
		}
		super.onDestroyView();
	}
	
	/**
	 * Any failure, such as getActivity() being null after detach or a host that is not
	 * NewMainActivity, is only logged.
	 */
	public void refreshForLoginOut() {
		try {
		((NewMainActivity)getActivity()).requestActivityList();
		((NewMainActivity)getActivity()).requestRedDot();
		} catch (Exception ex) {
			LogUtil.error("find.refreshForLoginOut=" + ex.toString());
		}
	}
	
	public void refreshForLogin() {
		try {
			((NewMainActivity)getActivity()).requestActivityList();
			((NewMainActivity)getActivity()).requestRedDot();
		} catch (Exception ex) {
			LogUtil.error("find.refreshForLoginOut=" + ex.toString());
		}
	}
	
	public void refreshForLoginChange() {
		try {
			// Draws the cached list first, so the city filter and the city in forwardUrl follow
			// the current cityid before new data is requested.
			showHuodongList(huodongData);;
			((NewMainActivity)getActivity()).requestActivityList();
			((NewMainActivity)getActivity()).requestRedDot();
		} catch (Exception ex) {
			LogUtil.error("find.refreshForLoginChange=" + ex.toString());
		}
	}

	private void initViews() {
		initWebView();
		initListView();
		// initWebView and initListView must run first, because showHuodongList, reached through
		// loadHuodongData, uses h5Layout, webView and huodongList.
		loadHuodongData();
	}
	
	private void initListView() {
		try {
			huodongList = (XListView) rootView.findViewById(R.id.lv_huodong);
			
			// A pull on the list calls onRefresh; load-more is turned off, which is why onLoadMore
			// is empty.
			huodongList.setPullRefreshEnable(true);
			huodongList.setPullLoadEnable(false);
			huodongList.setXListViewListener(this);

			// Labels the header with the current time, formatted as year-month-day hour:minute.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
			String date = sdf.format(new Date());
			huodongList.setRefreshTime(date);

			huodongList.setOnItemClickListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void loadHuodongData() {
		try {
			NewHuoDongList list = AppDataHolder.getDefaultHuoDong(getActivity());
			showHuodongList(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void showHuodongList(NewHuoDongList list) {
		try {
			if (list != null) {
			    huodongData = list;
				String type = list.getShowtype();
				// Type "0" shows the native list and hides the H5 layout, and type "1" does the
				// reverse; any other type leaves the views unchanged, though huodongData is still
				// replaced.
				if("0".equalsIgnoreCase(type)) { 
					huodongList.setVisibility(View.VISIBLE);
					h5Layout.setVisibility(View.GONE);
					
					List<NewHuoDongList.NewHuoDongListItem> contents = list.getList();
					if(contents==null){
						contents = new ArrayList<NewHuoDongList.NewHuoDongListItem>();
					}
					// An item is kept when its city is "0" or equals the user's cityid (default
					// "0"); other items are removed from the list in place.
					String cityId = PreferenceUtils.getString(getActivity(), "user", "cityid", "0");
					for (int i=0; i<contents.size(); i++) {
					    NewHuoDongList.NewHuoDongListItem item = contents.get(i);
					    if (!"0".equalsIgnoreCase(item.getCity()) && !cityId.equalsIgnoreCase(item.getCity())) {
					        contents.remove(item);
					        // Steps back so the item that shifted into slot i is checked too. For
					        // example, with cityid "5" and cities "0","7","5": "7" is removed at
					        // i=1, i drops to 0 and rises to 1, and the "5" now at index 1 is
					        // kept.
					        i--;
					    }
					}
					listAdapter = new HuodongListAdapter(getActivity(), contents);
					huodongList.setAdapter(listAdapter);
				} else if("1".equalsIgnoreCase(type)) {
					h5Layout.setVisibility(View.VISIBLE);
					huodongList.setVisibility(View.GONE);

					// Replaces the UrlLoadClient installed in initWebView, so from now on links
					// inside the page go to PageLoadClient instead of through loadPage.
					PageLoadClient client=new PageLoadClient();
					webView.setWebViewClient(client);
				
                    String fwd = list.getForwardurl();
                    // A null or empty forward URL leaves forwardUrl and the shown page unchanged.
                    if (fwd != null && fwd.length() > 0) {
                        String args =list.getArgs();
                        if (args!= null && args.length() > 0)
                            forwardUrl = fwd + "?" + args;
                        else
                            forwardUrl = fwd;
                        
                        String phonenum = PreferenceUtils.getString(getActivity(), "user", "account", "");
                        int bsession = PreferenceUtils.getInt(getActivity(), "user", "bsession", 0);
                        String vid = PreferenceUtils.getAppVersionName(getActivity());
                        String cid = PreferenceUtils.getString(getActivity(), "user", "cityid", "0");
                            
                        // Uses "&" if a query is already present and "?" otherwise. For example,
                        // base "p" with args "a=1" becomes "p?a=1&version=V&city=C".
                        forwardUrl =forwardUrl+(forwardUrl.contains("?") ? "&" : "?")+"version="+vid+"&city="+cid;
                            
                        LogUtil.error("allurl="+forwardUrl);
                        // The page appears only after the background status check reports 200 to
                        // ViewSwitchHandler.
                        loadPage(webView, forwardUrl);
                    }
				}
			}
		} catch (Exception ex) {
			LogUtil.error("" + ex.toString());
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.debug("NewFindFragment.onItemClick at " + position);
		try{
			// A network type of 0, or no list loaded yet, shows a toast instead of opening
			// anything.
			if (NetworkUtils.getNetworkType(getActivity()) == 0 || huodongData == null) {
				ToastUtil2.showToast(getActivity(), "网络连接不可用!");
			} else {
				List<NewHuoDongList.NewHuoDongListItem> contents = huodongData.getList();
				// List positions are one higher than item indexes, so position p opens item p-1; a
				// position above the item count is ignored.
				if (contents == null || contents.size() < position) {	
				} else {
					int type = 0;
					NewHuoDongList.NewHuoDongListItem content = contents.get(position-1);
					type = content.getType();
					// ViewNodeHelper receives type 21 as type 2.
					if (content.getType()==21) {
						type = 2;
						}
					String actname = content.getActivityname();
					
					// A name that contains "_sv_" gets "_sv_" plus the short description appended.
					if(actname.contains("_sv_")){
						actname = actname+"_sv_"+content.getShortdesc();
					}
					
						ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), content.getNeed_login()+"", type+"", content.getViewname(), content.getNative_args(), content.getUrl(), actname, content.getWeb_args(), 7, content.need_gesture);
						
					}
				}				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onRefresh() {
		// The refresh is finished by RefreshTask after a one-second delay, not here.
		scheduleRefresh();
	}

	@Override
	public void onLoadMore() {

	}	
	
	private void scheduleRefresh() {
		Handler handler = new Handler();
		// A new Handler on the calling thread's looper runs RefreshTask 1000 ms later.
		handler.postDelayed(new RefreshTask(this), 1000);
	}

	
	private void initWebView() {
		try {
			entryLayout = (LinearLayout)rootView.findViewById(R.id.ll);
			entryLayout.setOnClickListener(this);
			
			h5Layout = (LinearLayout)rootView.findViewById(R.id.ll_h5);
			webLayout = (LinearLayout)rootView.findViewById(R.id.ly_webview);
			
			webView=(WebView)rootView.findViewById(R.id.webView_main);
			topBar = (RelativeLayout)rootView.findViewById(R.id.rl_top);
			
			progressBar = (ProgressBar)rootView.findViewById(com.fenneza.appstore.sdk.R.id.progress_horizontal);
			Drawable drawable = getResources().getDrawable(R.drawable.progress_style);
			progressBar.setProgressDrawable(drawable);
			

			// At first every navigation is routed through loadPage; showtype "1" later swaps in
			// PageLoadClient.
			webView.setWebViewClient(new UrlLoadClient(this));
			ProgressChromeClient client=new ProgressChromeClient();
			// Both bridges check isForwardHostPage before acting, so pages on other hosts get null
			// or no action.
			webView.addJavascriptInterface(new DataBridge(), "zjsjyyt");
			webView.addJavascriptInterface(new NavigationBridge(), "stub");
					
			webView.setWebChromeClient(client);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSavePassword(false);
			// Long presses on the web view are consumed.
			webView.setOnLongClickListener(new LongClickBlocker(this));
			
			configWebSettings();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void configWebSettings() {
		// 1. 页面渲染优先级设置为高
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 2. 优先使用缓存，缓存不存在时从网络获取
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 3. 设置允许DOM存储
		webView.getSettings().setDomStorageEnabled(true);
		// 4. 设置允许使用数据库
		webView.getSettings().setDatabaseEnabled(true);
		// 5. 设置数据库和缓存的路径
		String databasePath = ((NewMainActivity)getActivity()).getFilesDir().getAbsolutePath() + "/webcache";
		// The database and the app cache share one directory under the app's files directory; the
		// cast requires the host to be NewMainActivity.
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setAppCachePath(databasePath);
		webView.getSettings().setAppCacheEnabled(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The web layout is shown at once and forwardUrl is checked again; a non-200 status makes
		// ViewSwitchHandler switch back to the entry layout.
		case R.id.ll:
			entryLayout.setVisibility(View.GONE);
			webLayout.setVisibility(View.VISIBLE);
			loadPage(webView, forwardUrl);
			break;
		case R.id.tv_msgicon:
			ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1", "1", "com.velnenia.activity.NewMessageActivity", "", "", "", "", 6, 0);
			break;
		case R.id.tv_search: {
			String cityId = PreferenceUtils.getString(getActivity(), "user", "cityid", "0");
			PreferenceUtils.getAppVersionName(getActivity());
			// The search page gets the city as its only web argument, or "0" when no city is
			// stored.
			String webArgs = "city=" + cityId;
			ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "0", "2", "", "", ServerConfig.baseUrl + "sjyytv3/search/index1.html", "搜索", webArgs, 6, 0);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * 提供JS调用
	 */		
  	public class DataBridge {	   	    
  	    @JavascriptInterface  	    
        public String get(String param) {
  	    	String result=null;
  	    	// Returns null for pages off forwardUrl's host and for any key not listed below.
  	    	if (!isForwardHostPage()) {
  	    		return result;
  	    	}
  	    	if("num".equals(param)) {
  	    		result=PreferenceUtils.getString(getActivity(), "user", "userName", ""); 
  	    	} else if("imei".equals(param)) {
  	    		TelephonyManager tm=(TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);  	    	
  	    		result=tm.getDeviceId();
  	    	} else if("session".equals(param)) {
  	    		result=PreferenceUtils.getString(getActivity(), "user", "session", ""); 
  	    	} else if("phonenum".equals(param)){
  	    		// Unlike "num" and "session", this key defaults to null when nothing is stored.
  	    		result=PreferenceUtils.getString(getActivity(), "user", "account", null); 
				LogUtil.debug("ZJSJYYTInterface.phonenum is " + result);  	    		
  	    	}else if("versionid".equals(param)){
  	    		result=PreferenceUtils.getAppVersionName(getActivity());
  	    		LogUtil.debug("ZJSJYYTInterface.versionid is " + result);
  	    	}
			return result;
	    }
	}
  	
    /** True while the page loaded is on the host of forwardUrl. */
    boolean isForwardHostPage() {
        // pageUrl is volatile because bridge methods run on a WebView background thread, while
        // loadPage writes it from UI callbacks.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        // Hosts are compared ignoring case; a null pageUrl, a null forwardUrl or a URL without a
        // host gives false.
        return host != null && forwardUrl != null && host.equalsIgnoreCase(Uri.parse(forwardUrl).getHost());
    }

    public class NavigationBridge {
        /**
         * 页面跳转
         */
        @JavascriptInterface
        public void gotowebview(int type, int pagetype, String param1, String param2, String param3, int need_gesture) {
            // Pages off forwardUrl's host cannot start navigation.
            if (!isForwardHostPage()) {
                return;
            }
            try {
                LogUtil.debugWithTag("cp", "newfindfragment gotowebview=" + type + "," + pagetype + "," + param1 + "," + param2 + "," + param3 + "," + need_gesture);
                // Type 0 passes need_login "0", and types 1 and 2 pass "1"; type 2 also stores
                // bsession 2 first, and any other type does nothing. param1 goes in as both view
                // name and URL, and param2 as both native and web args.
                if (type == 0) {
                    ViewNodeHelper.handleViewClick(((NewMainActivity)getActivity()), "0", "" + pagetype, param1, param2, param1, param3, param2);
                } else if (type == 2) {
                    PreferenceUtils.putInt(getActivity(), "user", "bsession", 2);
                    ViewNodeHelper.handleViewClickPos(((NewMainActivity)getActivity()), "1", "" + pagetype, param1, param2, param1, param3, param2, Integer.MAX_VALUE, need_gesture);
                } else if (type == 1) {
                    ViewNodeHelper.handleViewClickPos(((NewMainActivity)getActivity()), "1", "" + pagetype, param1, param2, param1, param3, param2, Integer.MAX_VALUE, need_gesture);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

	
	/**
	 * Client for showtype "1" pages: it shows the progress bar when a page starts, cancels pages
	 * with SSL errors and leaves URL handling to the WebView's default.
	 */
	class PageLoadClient extends WebViewClient 
    {      
        @Override  
        public void onPageFinished(WebView view, String url) 
        {        	        	
        	if (url != null)
        	    LogUtil.debug("onPageFinished=" + url);
            super.onPageFinished(view, url);  
        }  
  
        @Override  
        public void onPageStarted(WebView view, String url,Bitmap favicon) {
        	LogUtil.debug("onPageStarted");
            super.onPageStarted(view, url, favicon);  
            progressBar.setVisibility(View.VISIBLE); 
        }  
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate check fails.
            handler.cancel();
        }
  
        @Override  
        public void onReceivedError(WebView view, int errorCode,  
                String description, String failingUrl) {  
            super.onReceivedError(view, errorCode, description, failingUrl);  
        }  
  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {        	
        	if (url != null)
                LogUtil.debug("shouldOverrideUrlLoading.url=" + url);
            return super.shouldOverrideUrlLoading(view, url);  
        }  
    };
   
    class ProgressChromeClient extends WebChromeClient 
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {			
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
			// The bar is hidden once progress reaches 100; PageLoadClient, when installed, shows
			// it again on the next page start.
			if(newProgress==100) {
                progressBar.setVisibility(View.GONE); 
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
		    LogUtil.debug("onJsAlert=" + message);
			// Returning false leaves the alert to the WebView's default handling.
			return false;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
		    LogUtil.debug("onJsConfim=" + message);
			return false;
		}
	
	};
	
	/**
	 * 在后台线程检查地址是否可用，再由handler决定是否加载页面
	 */
	public void loadPage(WebView wv,String murl) {
		// pageUrl is set before the check, so the bridges compare against this URL even if the
		// check fails.
		pageUrl = murl;
		// Each call starts a new thread. If its request throws, no message is sent and the views
		// stay as they are.
		Thread thread=new Thread(new UrlStatusFetcher(this, murl));
		thread.start();
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtil.verboseWithTag("wdx", "  v : " +v.getId()+" event : "+event.getAction()); 
        // Returning false lets the touch go on to normal handling.
        return false;
    }

}
