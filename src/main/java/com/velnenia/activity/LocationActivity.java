/*
 * Shows a map screen that locates the user, fetches nearby business halls or broadband coverage
 * for that point from the server, and draws the results as markers, a card pager and a coverage
 * popup. The first location fix recentres the map and maps the city name to an area code through
 * the parallel cityNames and cityCodes lists. It then calls requestHallInfos, which posts a
 * request whose response goes to a callback object. refreshHallInfoList and refreshBroadbandInfo
 * redraw the map from parsed results, and the isLocal flag decides whether a refresh rebuilds the
 * numbered nearby list or merges into it. Typing in the search box drives delayed POI suggestion
 * searches in currentCity, and static latitude, longitude and hallInfos hold state beyond a single
 * instance until onDestroy resets them.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnenia.adapter.PoiAddressAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.BroadbandInfo;
import com.velnenia.model.DataRequest;
import com.velnenia.model.HallInfos;
import com.velnenia.model.HallInfos.HallInfo;
import com.velnenia.model.parser.BroadbandInfoParse;
import com.velnenia.model.parser.HallInfosParse;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.ZoomControlView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 位置页
 */
public class LocationActivity extends NetworkActivity implements
		TextWatcher, View.OnClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

	// 营业厅列表数据源
	public static ArrayList<HallInfos.HallInfo> hallInfos = new ArrayList<HallInfos.HallInfo>();
	// 经纬度
	public static double latitude = 0.0;
	/**
	 * Static together with latitude; both being zero means no fix yet, and the location listener
	 * only recentres and queries while that holds. onDestroy sets both back to zero.
	 */
	public static double longitude = 0.0;
	// 当前城市
	public static String currentCity = "杭州";
	// 城市名
	private ArrayList<String> cityNames = new ArrayList<String>();
	// 城市区号，与城市名一一对应
	private ArrayList<String> cityCodes = new ArrayList<String>();
	// 1-营业厅，2-宽带
	String searchType = "0";
	private ImageView backButton = null;
	// 地图展示View
	MapView mapView;
	// 地图
	BaiduMap baiduMap;
	// 地图缩放控制View
	private ZoomControlView zoomControlView;
	// 屏幕宽度
	int screenWidth;
	// 屏幕高度
	int screenHeight;
	// 搜索按钮
	Button searchButton = null;
	// 是否正在选择搜索建议
	private boolean suggestionSelected;
	// 定位按钮
	private Button locateButton = null;
	// 搜索关键字
	private EditText searchEditText = null;
	// 标题
	private TextView titleView = null;

	// 定位客户端
	private LocationClient locationClient;
	// POI检索
	private PoiSearch poiSearch;
	// 搜索建议地址列表的容器
	RelativeLayout poiLayout = null;
	// poi地址
	private ListView poiListView = null;
	// 适配组件
	private PoiAddressAdapter poiAdapter = null;
	// 地理编码
	GeoCoder geoCoder = null;
	// infos的集合
	private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
	// 存放所有的覆盖物的集合
	private List<Marker> markers = new ArrayList<Marker>();
	// 本地营业厅覆盖物，包含图标引用
	List<Marker> nearbyMarkers = new ArrayList<Marker>();
	private List<Marker> pendingMarkers = new ArrayList<Marker>();
	// 定位监听
	public BaiduLocationListener locationListener = new BaiduLocationListener();
	// 营业厅信息卡片
	ViewPager viewPager = null;
	/**
	 * Hidden each time the card pager is shown after a refresh or a chosen suggestion.
	 */
	private RelativeLayout bottomLayout = null;
	/**
	 * Template card inflated once in initListener; refreshHallInfoList inflates a separate card
	 * per hall into local variables of the same names.
	 */
	View pagerItemView = null;
	TextView nameView = null;
	TextView distanceView = null;
	TextView timeView = null;
	TextView addressView = null;
	ImageView goButton = null;
	ImageView phoneButton = null;
	/**
	 * Cards for at most the first nine halls of a local refresh, matching the nine numbered marker
	 * icons.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Set true by the locate button, scheduleSearch and the first fix; refreshHallInfoList reads
	 * it to decide between rebuilding and merging, then resets it to false.
	 */
	private boolean isLocal = false;
	/**
	 * When true, the search button opens the item list instead of searching; any text edit clears
	 * it.
	 */
	boolean hasResults = false;
	RelativeLayout viewPagerLayout = null;
	/**
	 * Set to 0 whenever a refresh leaves at least one nearby marker, the one drawn in blue.
	 */
	int selectedIndex = -1;
	// 红蓝及搜索覆盖物icon
	BitmapDescriptor redMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_redloc_common);
	/**
	 * Used for the highlighted first nearby marker, drawn at zIndex 9 so it sits above the regular
	 * markers at zIndex 3.
	 */
	BitmapDescriptor blueMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_blueloc_common);
	/**
	 * Marks the queried point when a request came from the map.
	 */
	BitmapDescriptor searchMarkerIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_icon_searchloc_common);
	// 当前定位的街道地址
	private String street = "";
	// 当前用户所在城市区号
	private String areaCode = "571";
	// 定位时传入的地图半径
	private double searchRadius = 0.0;
	// 标记用户是否手动点击搜索
	private boolean searchRequested = false;
	// 标记用户是否移动地图
	boolean mapMoved = false;
	boolean unusedFlag = false;
	// 营业厅pageview数量
	int pageCount = 0;
	/**
	 * Detached and reattached around a local refresh so the pager rereads pageViews.
	 */
	PagerAdapter pagerAdapter = new MarkerPagerAdapter(this);
	// 需要搜索的关键字集合
	ArrayList<String> searchKeywords = new ArrayList<String>();
	
	@Override
	public void initData() {
		// Must run before initListener, because every findViewById there depends on this layout.
		setContentView(R.layout.activity_location);
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchButton = (Button) findViewById(R.id.btn_search);
		locateButton = (Button) findViewById(R.id.btn_locate);
		searchEditText = (EditText) findViewById(R.id.et_search);
		poiLayout = (RelativeLayout) findViewById(R.id.rl_poi);
		poiListView = (ListView) findViewById(R.id.lv_poi);
		mapView = (MapView) findViewById(R.id.bmapsView);
		// The PoiSearch and GeoCoder instances created here are destroyed in onDestroy.
		poiSearch = PoiSearch.newInstance();
		viewPagerLayout = (RelativeLayout) findViewById(R.id.rl_viewpager);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		pagerItemView = LayoutInflater.from(this).inflate(
				R.layout.activity_location_viewpager, null);
		nameView = (TextView) pagerItemView.findViewById(R.id.tv_name);
		distanceView = (TextView) pagerItemView.findViewById(R.id.tv_distance);
		timeView = (TextView) pagerItemView.findViewById(R.id.tv_time);
		addressView = (TextView) pagerItemView.findViewById(R.id.tv_addr);
		goButton = (ImageView) pagerItemView.findViewById(R.id.im_go);
		phoneButton = (ImageView) pagerItemView.findViewById(R.id.im_phone);
		geoCoder = GeoCoder.newInstance();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// A limit of three offscreen pages plus unclipped children keeps neighbouring cards alive
		// and lets them draw outside the pager's bounds.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setClipChildren(false);
		zoomControlView = (ZoomControlView) findViewById(R.id.zcv_zoom);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		// 添加搜索事件
		searchEditText.addTextChangedListener(this);
		// 添加POI搜索事件
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 添加查询地理编码，由经纬度返回详细地址
		geoCoder.setOnGetGeoCodeResultListener(this);
		// Each listener gets this activity. These calls need the views found in initListener, so
		// that method has to run first.
		viewPager.setOnPageChangeListener(new MarkerPageChangeListener(this));
		viewPagerLayout.setOnTouchListener(new MapTouchListener(this));
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 初始化城市名与城市区号
	 */
	private void retryPendingRequests() {
		// The two lists are parallel: the name at index i maps to the code at index i, so "杭州" at
		// index 1 gives "571". Each call appends again, and lookups use indexOf, so the first
		// matching entry wins.
		cityNames.add("衢州");
		cityNames.add("杭州");
		cityNames.add("湖州");
		cityNames.add("嘉兴");
		cityNames.add("宁波");
		cityNames.add("绍兴");
		cityNames.add("台州");
		cityNames.add("温州");
		cityNames.add("丽水");
		cityNames.add("金华");
		cityNames.add("舟山");
		
		cityCodes.add("570");
		cityCodes.add("571");
		cityCodes.add("572");
		cityCodes.add("573");
		cityCodes.add("574");
		cityCodes.add("575");
		cityCodes.add("576");
		cityCodes.add("577");
		cityCodes.add("578");
		cityCodes.add("579");
		cityCodes.add("580");
		
	}

	/**
	 * 无网络时提示用户
	 */
	private void checkNetwork() {
		// A network type of 0 counts as offline; this only shows a toast, and callers carry on
		// either way.
		if (NetworkUtils.getNetworkType(this) == 0) {
			ToastUtil2.showToast(this, "当前无网络，请检查网络是否开启", false);
		}
	}

	@Override
	public void initAppVersion() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = (int) display.getWidth();
		screenHeight = (int) display.getHeight();
		// 检查网络
		checkNetwork();
		// 初始化城市列表
		retryPendingRequests();
		// 获取数据
		Intent intent = getIntent();
		if (intent != null) {
			// A missing or empty extra defaults to "1" (halls). Any value other than "1" or "2"
			// leaves the hint unset, and requestHallInfos then sends nothing.
			searchType = intent.getStringExtra("type");
			if (searchType == null || "".equals(searchType)) {
				searchType = "1";
			}
			if (searchType.equals("1")) {
				searchEditText.setHint("请输入营业厅搜索区域");
			} else if (searchType.equals("2")) {
				searchEditText.setHint("请输入宽带覆盖搜索区域");
			}
		}
		searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		
		// 搜索建议地址列表
		poiAdapter = new PoiAddressAdapter(this, poiInfos);
		poiListView.setAdapter(poiAdapter);
		suggestionSelected = false;
		baiduMap = mapView.getMap();
		// Starts at zoom 16, the same level used when the first fix recentres the map.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
		baiduMap.setOnMapClickListener(new MapClickListener(this));
		baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// The built-in zoom buttons are hidden, and ZoomControlView drives the map's zoom instead.
		mapView.showZoomControls(false);
		zoomControlView.setMapView(mapView);

		// 定位初始化
		locationClient = new LocationClient(this);
		// The listener is registered before start so the very first fix reaches it.
		locationClient.registerLocationListener(locationListener);
		// 实例化一个LocationClientOption对象，用于定位配置
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 返回的定位结果包含地址信息
		option.setAddrType("all");
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为5000ms
		option.setScanSpan(5000);
		option.disableCache(true);
		// poi距离与poi附加信息
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(true);
		locationClient.setLocOption(option);
		// From here fixes arrive about every 5000 ms; the listener updates the location dot each
		// time but queries only while the static coordinates are zero.
		locationClient.start();
	}

	/**
	 * 刷新全部营业厅地图标记
	 */
	final void redrawMarkers() {
		// clear removes every overlay, including a search marker and the blue highlight. Each hall
		// marker is rebuilt from the icon resource it stored under "orgres" in its extra info when
		// it was created.
		baiduMap.clear();
		int iconRes = 0;
		Bundle data = null;
		for (Marker m : markers) {
			data = m.getExtraInfo();
			iconRes = data.getInt("orgres");
			m.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
			baiduMap.addOverlay(new MarkerOptions().position(
					m.getPosition()).icon(
					BitmapDescriptorFactory.fromResource(iconRes)).zIndex(3)
					.extraInfo(data));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_search:
			// After a successful refresh the same button acts as the entry to the list screen;
			// otherwise it starts a search.
			if (hasResults) {
				Intent intent = new Intent(this, VelneNiaItemsActivity.class);
				startActivity(intent);
			} else {
				checkNetwork();
				scheduleSearch();
				// Set so that a failed POI result shows the "not found" toast only for a search
				// the user asked for.
				searchRequested = true;
				hideSoftKeyboard();
			}
			break;
		case R.id.btn_locate:
			// 点击定位后将搜索建议列表隐藏
			if (poiLayout.getVisibility() == View.VISIBLE) {
				poiLayout.setVisibility(View.INVISIBLE);
			}
			// Recentres on the stored static fix and queries again with the current city and
			// street; isLocal makes the refresh rebuild the numbered list and cards.
			isLocal = true;
			mapMoved = false;
			// 更新地图的状态
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder()
							.target(new LatLng(latitude, longitude)).build()));
			searchByCityName(longitude, latitude, currentCity, street, false);
			break;
		}
	}
	
	/**
	 * 选择提示文字后重新开始查询地理位置
	 * @param str
	 */
	public void applySuggestion(String str) {
		// setText fires the text watcher, which only posts a delayed task. The flag set right
		// after is therefore in place when that work runs, and searchPoiKeyword consumes it
		// instead of searching for the chosen text.
		bottomLayout.setVisibility(View.GONE);	
		viewPager.setVisibility(View.VISIBLE);
		poiLayout.setVisibility(View.INVISIBLE);
		searchEditText.setText("" + str);
		suggestionSelected = true;
	}
	
	/**
	 * 根据城市名字查询附近的营业厅信息
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param city 城市名字
	 * @param addr 地址信息
	 */
	public void searchByCityName(final double longitude, final double latitude,
			final String city, final String addr, final boolean isFromMapListener) {
		try {
			String cityStr = city;
			// Normalises the city text. "杭州市" ends in 市 and becomes "杭州". "浙江省杭州市西湖区" contains 市
			// without ending in it and contains 省, so the text between 省 and 市 is taken, giving
			// "杭州". A name not in cityNames sends no request and is only logged.
			if (cityStr != null && cityStr.length() > 0) {
				if (cityStr.contains("市")) {
					if ("市".equalsIgnoreCase(cityStr.substring(
							city.length() - 1, city.length()))) {
						cityStr = cityStr.substring(0, cityStr.length() - 1);
					} else if (cityStr.contains("省")) {
						cityStr = cityStr.substring(cityStr.indexOf("省") + 1,
								cityStr.indexOf("市"));
					}
				}
				LogUtil.debugWithTag("wdx", cityStr);
				if (cityNames.contains(cityStr)) {
					int index = cityNames.indexOf(cityStr);
					if (index >= 0) {
						String cityCodeStr = cityCodes.get(index);
						// Uses searchRadius as it was computed at the first fix, not the current
						// map extent.
						requestHallInfos(1, 0, "", longitude, latitude, searchRadius, addr, cityCodeStr, isFromMapListener);
					}
				}
			}
			LogUtil.verbose("latitude=" + latitude + ",longitude="
					+ longitude + ",city=" + cityStr + ",shortaddr=" + addr);
		} catch (Exception e) {
			// Any exception, such as a bad substring range, is logged and ends the lookup without
			// a request.
			LogUtil.error("" + e.toString());
		}
	}

	@Override
	protected void onResume() {
		// The MapView is forwarded the activity's resume before the superclass call; onPause
		// forwards pause the same way.
		mapView.onResume();
		super.onResume();
	}
	
	/**
	 * 请求营业厅或宽带覆盖信息
	 * @param channel 营业渠道编码
	 * @param type 查询区域范围
	 * @param keyword 搜索关键字
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param radius 查询半径（米）
	 * @param city 地址信息
	 * @param cityCode 所在城市区号
	 * @param isFromMapListener 是否从地图上搜索
	 */
	public void requestHallInfos(int channel, int type, String keyword,
			double longitude, double latitude, double radius, String city,
			String cityCode, final boolean isFromMapListener) {
		try {
			// Both branches return silently when no user name is stored, so nothing is requested
			// before login.
			if (this.searchType.equals("1")) {
				// 获取缓存数据---用户手机号数据
				String userNum = PreferenceUtils.getString(this, "user", "userName", "");
				String sessionId = PreferenceUtils.getString(this, "user", "session", "");
				if (userNum == null || userNum.length() == 0) {
					return;
				}
				
				// 1，将需要传递的map集合封装起来
				TreeMap<String, String> paramsMap = new TreeMap<String, String>();
				paramsMap.put("num", userNum);
				paramsMap.put("session", sessionId);
				paramsMap.put("longitude", longitude+"");
				paramsMap.put("latitude", latitude+"");
				paramsMap.put("radius", radius+"");
				paramsMap.put("city", cityCode+"");
				paramsMap.put("keyword", keyword+"");
				paramsMap.put("type", type+"");
				paramsMap.put("channel", channel+"");
				
				DataRequest dataRequest = new DataRequest();
				dataRequest.url = ServerConfig.baseUrlHttps + "HallInfoList.do";
				// The hall request shows a progress dialog; the broadband request below does not.
				dataRequest.showDialgFlag = true;
				dataRequest.jsonParse = new HallInfosParse();
				dataRequest.requestParams = new RequestParams(paramsMap);
				// The callback is given the query coordinates and flag, so the response is drawn
				// for the same point that was asked about.
				sendRequest(dataRequest, new HallInfosCallback(this, longitude, latitude, isFromMapListener));
			} else if (this.searchType.equals("2")) {
				// 获取缓存数据---用户手机号数据
				String userNum = PreferenceUtils.getString(this, "user", "userName", "");
				String sessionId = PreferenceUtils.getString(this, "user", "session", "");
				if (userNum == null || userNum.length() == 0) {
					return;
				}
				
				// 1，将需要传递的map集合封装起来
				TreeMap<String, String> paramsMap = new TreeMap<String, String>();
				paramsMap.put("num", userNum);
				paramsMap.put("session", sessionId);
				paramsMap.put("longitude", longitude+"");
				paramsMap.put("latitude", latitude+"");
				paramsMap.put("city", cityCode+"");
				
				DataRequest dataRequest = new DataRequest();
				dataRequest.url = ServerConfig.baseUrlHttps + "BroadbandInfo.do";
				dataRequest.showDialgFlag = false;
				dataRequest.jsonParse = new BroadbandInfoParse();
				dataRequest.requestParams = new RequestParams(paramsMap);
				// The broadband callback also gets the address text, which refreshBroadbandInfo
				// prints under the coverage label.
				sendRequest(dataRequest, new BroadbandCallback(this,
						 longitude, latitude, city, isFromMapListener));
			}
		} catch (Exception e) {
			LogUtil.error(e.toString());
		}
	}
	
	public void sortHallInfosByDistance(HallInfos responseInfos, double longitude, double latitude) {
		try {
			// Skipped unless both coordinates are nonzero. Lists with fewer than two halls are
			// left as they are.
			if (Math.abs(latitude) > 0 && Math.abs(longitude) > 0) {
				LatLng latLng = new LatLng(latitude, longitude);
				HallInfo hallInfo = null;
				List<HallInfo> hallInfoList = responseInfos.getList();
				if (hallInfoList != null && hallInfoList.size() >= 2) {
					int count = hallInfoList.size();
					// 计算坐标距离
					for (int i = 0; i < count; i++) {
						hallInfo = hallInfoList.get(i);
						double lat = Double.valueOf(hallInfo.getBdLatitude());
						double lng = Double.valueOf(hallInfo.getBdLongitude());
						LatLng latLng2 = new LatLng(lat, lng);
						// Each hall stores its distance in metres from the given point; the sort
						// below compares only these stored values.
						hallInfo.setXdistance(DistanceUtil.getDistance(latLng, latLng2));
					}
					// 选择排序(升序排列)
					int pos = 0;
					double xDis = 0.0;
					// Selection sort ascending: pass i finds the nearest remaining hall at pos and
					// swaps it into i.
					for (int i = 0; i < count - 1; i++) {
						pos = i;
						hallInfo = hallInfoList.get(pos);
						xDis = hallInfo.getXdistance();
						for (int j = i + 1; j < count; j++) {
							if (xDis > hallInfoList.get(j).getXdistance()) {
								pos = j;
								xDis = hallInfoList.get(pos).getXdistance();
							}
						}
						if (i != pos) {
							LogUtil.debug("xDis" + xDis + ",pos=" + pos + ",i=" + i);
							// A swap done with list edits. With [a,b,c], i=0 and pos=2: remove(2)
							// gives [a,b], remove(0) gives [b], add(0,c) gives [c,b], add(2,a)
							// gives [c,b,a]. Because pos is always greater than i, index i still
							// holds hallInfo when it is removed.
							HallInfo nearestInfo = hallInfoList.remove(pos);
							hallInfoList.remove(i);
							hallInfoList.add(i, nearestInfo);
							hallInfoList.add(pos, hallInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			// A coordinate that fails to parse stops the whole sort here, leaving the list in
			// whatever order it had reached.
			LogUtil.error("getSortHallInfos()=" + e.toString());
		}
	}
	
	/**
	 * 刷新营业厅首页的数据
	 * @param responseInfos
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public void refreshHallInfoList(HallInfos responseInfos,
			final double longitude, final double latitude, final boolean isFromMapListener) {
		try {
			HallInfo hallInfo = null;
			List<HallInfo> hallInfoList = responseInfos.getList();
			// All overlays and the marker list are dropped. A local refresh also empties the
			// shared hall list, the cards and the nearby markers, with the adapter detached while
			// pageViews changes.
			baiduMap.clear();
			markers.clear();
			LogUtil.debugWithTag("wdx", "isLocal : " + isLocal);
			if (isLocal) {
				viewPager.setAdapter(null);
				hallInfos.clear();
				pageViews.clear();
				nearbyMarkers.clear();
			}
			if (hallInfoList != null && hallInfoList.size() > 0) {
				int count = hallInfoList.size();
				for (int i = 0; i < count; i++) {
					try {
						hallInfo = hallInfoList.get(i);
						LogUtil.debug("info=" + hallInfo.toJsonString());
						// For a local refresh, index 0 to 8 gets a numbered icon; everything else
						// starts as the small red icon.
						int iconRes = getMarkerIconRes(i);
						boolean hasAdded = false;
						boolean isKnown = false;
						Bundle data = new Bundle();
						data.putString("content", hallInfo.toJsonString());
						// "pos" is the hall's index in this response. It is kept with the marker
						// so listeners can find it later.
						data.putInt("pos", i);
						// A merge refresh looks the hall up by id in the shared list. isKnown
						// stops it being added twice, and a match whose index is within
						// nearbyMarkers counts as already drawn, because nearby markers are
						// redrawn at the end.
						if (!isLocal) {
							iconRes = -1;
							for (int j = 0; j < hallInfos.size(); j++) {
								if (hallInfos.get(j).getId().equals(hallInfo.getId())) {
									isKnown = true;
									if (j < nearbyMarkers.size()) {
										// 在本地营业厅缓存中已经添加
										hasAdded = true;
										iconRes = nearbyMarkers.get(j).getExtraInfo().getInt("orgres");
									}
									break;
								}
							}
							// Any nonzero value, including -1 for a hall not found, becomes the
							// small red icon.
							if (iconRes != 0) {
								iconRes = R.drawable.map_icon_redloc_common_small;
							}
						}
						data.putInt("orgres", iconRes);
						// A coordinate that will not parse throws here; the inner catch skips only
						// that hall.
						double tLatitude = Double.valueOf(hallInfo.getBdLatitude());
						double tLongitude = Double.valueOf(hallInfo.getBdLongitude());
						LatLng latlng = new LatLng(tLatitude, tLongitude);						
						data.putDouble("lat", tLatitude);
						data.putDouble("lng", tLongitude);
						if (isLocal) {
							// Only the first nine halls get cards. The distance shown is measured
							// from the static user fix, not from the query point.
							if (i < 9) {
								LayoutInflater inflater = LayoutInflater.from(this);
								View pagerItemView = inflater.inflate(
										R.layout.activity_location_viewpager, null);
								TextView nameView = (TextView) pagerItemView
										.findViewById(R.id.tv_name);
								TextView distanceView = (TextView) pagerItemView
										.findViewById(R.id.tv_distance);
								TextView timeView = (TextView) pagerItemView
										.findViewById(R.id.tv_time);
								TextView addressView = (TextView) pagerItemView
										.findViewById(R.id.tv_addr);
								ImageView goButton = (ImageView) pagerItemView
										.findViewById(R.id.im_go);
								ImageView phoneButton = (ImageView) pagerItemView
										.findViewById(R.id.im_phone);
								nameView.setText((i + 1) + "." + hallInfo.getName());
								distanceView
										.setText(calcDistanceMeters(
												LocationActivity.latitude,
												LocationActivity.longitude,
												Double.valueOf(hallInfo
														.getBdLatitude()),
												Double.valueOf(hallInfo
														.getBdLongitude())) + "m");
								timeView.setText(hallInfo.getBusinessTime());
								addressView.setText(hallInfo.getAddress());
								double lat = Double.valueOf(hallInfo.getBdLatitude());
								double lng = Double.valueOf(hallInfo.getBdLongitude());
								goButton.setOnClickListener(new BusLineClickListener(this, lat, lng));
								// Halls without a phone number get the no-phone image, and their
								// button is made unclickable.
								if (hallInfo.getTelnumber() != null
										&& hallInfo.getTelnumber().length() > 0) {
									phoneButton.setOnClickListener(new HallCallClickListener(this, hallInfo));
								} else {
									phoneButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_icon_no_phone));
									phoneButton.setClickable(false);
								}
								pageViews.add(pagerItemView);
								LogUtil.debugWithTag("wdx", "in : " + pageViews.size());
							}
							pageCount = pageViews.size();
						}
						// During merges the shared list keeps growing with halls it has not seen
						// before.
						if (!isKnown) {
							hallInfos.add(hallInfo);
						}
						LogUtil.debug("tLatitude=" + latlng.latitude
								+ ",tLongitude=" + latlng.longitude);
						// Already-drawn nearby halls are skipped here, because the loop after this
						// redraws them from their stored extras.
						if (!hasAdded) {
							Marker tempMarker = (Marker) baiduMap
									.addOverlay(new MarkerOptions()
											.position(latlng)
											.icon(BitmapDescriptorFactory
													.fromResource(iconRes))
											.zIndex(3).extraInfo(data));
							markers.add(tempMarker);
							if (isLocal) {
								nearbyMarkers.add(tempMarker);
							}
						}
					} catch (Exception e) {
						LogUtil.error("refreshHallInfoList().error="
								+ e.toString());
					}
				}
			}
			// 添加搜索标记
			if (isFromMapListener) {
				Bundle data = new Bundle();
				data.putString("content", "");
				data.putInt("pos", 0);
				data.putInt("orgres", 0);
				LatLng latlng = new LatLng(latitude, longitude);
				LogUtil.debug("tLatitude=" + latlng.latitude + ",tLongitude="
						+ latlng.longitude);
				Marker tempMarker = (Marker) baiduMap
						.addOverlay(new MarkerOptions()
								.position(latlng)
								.icon(searchMarkerIcon).zIndex(3)
								.extraInfo(data));
				// 只有来自地图上操作才要将坐标移动到中心点
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(new LatLng(latitude, longitude))
								.zoom(16).build()));
			}
			// Reattaching the adapter makes the pager pick up the rebuilt pageViews.
			if (isLocal) {
				viewPager.setAdapter(pagerAdapter);
			} else {
				Bundle data = null;
				double lat = 0;
				double lng = 0;
				LatLng tempLatLng = null;
				// clear removed the nearby overlays as well, so each one is redrawn from its
				// stored lat, lng and orgres. The new overlay objects are not stored, and
				// nearbyMarkers keeps the originals.
				for (int i = 0; i < nearbyMarkers.size(); i++) {
					data = nearbyMarkers.get(i).getExtraInfo();
					lat = data.getDouble("lat");
					lng = data.getDouble("lng");
					tempLatLng = new LatLng(lat, lng);
					baiduMap.addOverlay(new MarkerOptions()
							.position(tempLatLng)
							.icon(BitmapDescriptorFactory.fromResource(data
									.getInt("orgres"))).zIndex(3).extraInfo(data));
				}
			}
			// The first nearby hall is drawn again in blue at zIndex 9 on top of its red marker.
			if (nearbyMarkers != null && nearbyMarkers.size() != 0) {
				selectedIndex = 0;
				Marker marker = nearbyMarkers.get(0);
				baiduMap.addOverlay(new MarkerOptions()
						.position(marker.getPosition()).icon(blueMarkerIcon)
						.zIndex(9).extraInfo(marker.getExtraInfo()));
			}
			// Reset so later refreshes merge, until the locate button, a search or the first fix
			// sets it again.
			isLocal = false;
			viewPager.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			if (hallInfos != null && hallInfos.size() > 0) {
				// Switches the search button to its list icon, and hasResults makes the next click
				// open the item list.
				searchButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_btn_items));
				hasResults = true;
			}
		} catch (Exception e) {
			LogUtil.error("refreshHallInfoList()=" + e.toString());
		}
	}
	
	/**
	 * 刷新宽带标记
	 * @param responseInfos
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param addr 地址信息
	 * @param isFromMapListener 是否从地图上搜索
	 */
	void refreshBroadbandInfo(BroadbandInfo responseInfos, double longitude, double latitude, String addr, boolean isFromMapListener) {
		// Only requests from the map clear the overlays, place the search marker and recentre, at
		// zoom 14 rather than 16.
		if (isFromMapListener) {
			try {
				baiduMap.clear();
				markers.clear();		
				LatLng latlng = new LatLng(latitude, longitude);
				LogUtil.debug("tLatitude=" + latlng.latitude + ",tLongitude="
						+ latlng.longitude);
				Marker tempMarker = (Marker) baiduMap
						.addOverlay(new MarkerOptions().position(latlng)
								.icon(searchMarkerIcon).zIndex(3));
				markers.add(tempMarker);
				// 只有来自地图上操作才要将坐标移动到中心点
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(new LatLng(latitude, longitude))
								.zoom(14).build()));
			} catch (Exception e) {
				LogUtil.error("refreshBroadbandInfo().error1="
						+ e.toString());
			}
		}
		try {
			if (responseInfos.getCover() != null
					&& responseInfos.getCover().length() > 0) {
				String cover = "";
				// "0" and "1" pick a label. Any other nonempty value leaves the label empty, and
				// only the address is shown.
				if ("0".equalsIgnoreCase(responseInfos.getCover())) {
					cover = "当前位置(宽带未覆盖)";
				} else if ("1".equalsIgnoreCase(responseInfos.getCover())) {
					cover = "当前位置(宽带覆盖)";
				}
				if (addr != null && addr.length() > 0) {
					String sbAddr = new String(addr);
					// Addresses longer than 16 characters are cut to 15 plus "...". A 20-character
					// address shows its first 15 characters plus "...", while one of exactly 16
					// stays whole.
					if (sbAddr.length() > 16) {
						sbAddr = sbAddr.substring(0, 15) + "...";
					}
					cover = cover + "\n" + sbAddr;
				}

				// The popup's y offset is -76 instead of -30 when a search marker was drawn; both
				// values go through ScreenUtil.scaleSize.
				int y = -30;
				if (isFromMapListener) {
					y = -76;
				}
				LinearLayout linearLayout = new LinearLayout(this);
				TextView tempView = new TextView(this);
				tempView.setBackgroundResource(R.drawable.server_popwin_bg);
				tempView.setMaxLines(2);
				tempView.setTextColor(getResources().getColor(R.color.white));
				tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						ScreenUtil.scaleTextSize(30));
				tempView.setGravity(Gravity.LEFT);				
				tempView.setText("" + cover);
				linearLayout.addView(tempView);
				LatLng latlng = new LatLng(latitude, longitude);					
				InfoWindow popView = new InfoWindow(linearLayout, latlng,
						ScreenUtil.scaleSize(y));
				baiduMap.showInfoWindow(popView);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("refreshBroadbandInfo().error=" + e.toString());
		}
	}

	/**
	 * 返回可定位的标记背景图像，当前支持9个
	 * @param i
	 * @return
	 */
	private int getMarkerIconRes(int i) {
		// Numbered icons apply only during a local refresh and only for indexes 0 to 8; for
		// example i=3 gives redloc_4. Any other index or mode gets the small red icon.
		int iconRes = R.drawable.map_icon_redloc_common_small;
		if (isLocal) {
			switch (i) {
			case 0:
				iconRes = R.drawable.map_icon_redloc_1;
				break;
			case 1:
				iconRes = R.drawable.map_icon_redloc_2;
				break;
			case 2:
				iconRes = R.drawable.map_icon_redloc_3;
				break;
			case 3:
				iconRes = R.drawable.map_icon_redloc_4;
				break;
			case 4:
				iconRes = R.drawable.map_icon_redloc_5;
				break;
			case 5:
				iconRes = R.drawable.map_icon_redloc_6;
				break;
			case 6:
				iconRes = R.drawable.map_icon_redloc_7;
				break;
			case 7:
				iconRes = R.drawable.map_icon_redloc_8;
				break;
			case 8:
				iconRes = R.drawable.map_icon_redloc_9;
				break;
			}
		}
		return iconRes;
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		// The coordinates are static, so they are zeroed to let the next instance's listener act
		// on its first fix again. The static hall list is cleared for the same reason.
		latitude = 0.0;
		longitude = 0.0;
		poiSearch.destroy();
		geoCoder.destroy();
		hallInfos.clear();
		nearbyMarkers.clear();
		markers.clear();
		super.onDestroy();
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Any edit, including the programmatic setText in applySuggestion, puts the button back
		// into search mode.
		searchButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.map_btn_search_sel_new));
		hasResults = false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		scheduleSearch();
	}

	/**
	 * 延迟进行文本模糊查询
	 */
	public void scheduleSearch() {
		// Each text change posts another task 800 ms out. searchKeywords is cleared and refilled
		// with only the current text, so it holds at most one entry. Empty text also hides the
		// suggestion list.
		isLocal = true;
		mapMoved = false;
		String cityName = searchEditText.getText().toString();
		if (cityName != null && cityName.length() > 0) {
			searchKeywords.clear();
			searchKeywords.add(cityName);
			handler.postDelayed(new LastQueryRunnable(this), 800);
		} else {
			searchKeywords.clear();
			poiAdapter.notifyDataSetChanged();
			if (poiLayout.getVisibility() == View.VISIBLE) {
				poiLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 在当前城市内检索输入内容，更新下拉的建议地址
	 * 
	 * @param content
	 */
	public void searchPoiKeyword(String content) {
		// The flag is one-shot: after a chosen suggestion, the next call only moves the cursor to
		// the end and clears it.
		if (suggestionSelected) {
			suggestionSelected = false;
			searchEditText.setSelection(searchEditText.getText().length());
		} else {
			// The search is limited to currentCity, which the first fix overwrites with the
			// located city, suffix stripped.
			poiSearch.searchInCity(new PoiCitySearchOption().city(currentCity)
					.keyword(content));
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {}

	/**
	 * 对搜索的地址进行赋予值，这个地址是放在下拉列表中的
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		try {
			LogUtil.debug("onGetPoiResult()="
					+ result.error);
			// Suggestions without coordinates are removed in place, since they cannot be placed on
			// the map.
			if (SearchResult.ERRORNO.NO_ERROR == result.error) {
				// 在这里遍历搜索到的地址信息，去掉没有坐标的地址
				List<PoiInfo> poiInfoList = result.getAllPoi();
				Iterator<PoiInfo> iterator = poiInfoList.iterator();
				while (iterator.hasNext()) {
					PoiInfo info = iterator.next();
					LogUtil.info("lacation" + info.location);
					if (info.location == null) {
						iterator.remove();
					}
				}
				if (poiInfoList != null && poiInfoList.size() > 0) {
					if (poiLayout.getVisibility() != View.VISIBLE) {
						poiLayout.setVisibility(View.VISIBLE);
					}
					// The list is sized at scaleSize(120) per row, capped at four rows; two
					// results give 2 × scaleSize(120), and seven give 4 × scaleSize(120).
					if (poiInfoList.size() <= 4) {
						((android.widget.RelativeLayout.LayoutParams) (poiLayout
								.getLayoutParams())).height = ScreenUtil
								.scaleSize(30 * 4) * poiInfoList.size();
					} else {
						((android.widget.RelativeLayout.LayoutParams) (poiLayout
								.getLayoutParams())).height = ScreenUtil
								.scaleSize(30 * 4) * 4;
					}
					poiInfos.clear();
					poiInfos.addAll(poiInfoList);
					poiAdapter.notifyDataSetChanged();
				} else {
					poiInfos.clear();
					poiAdapter.notifyDataSetChanged();
					if (poiLayout.getVisibility() == View.VISIBLE) {
						poiLayout.setVisibility(View.INVISIBLE);
					}
				}
				mapView.setFocusable(true);
			} else {
				poiInfos.clear();
				poiAdapter.notifyDataSetChanged();
				if (poiLayout.getVisibility() == View.VISIBLE) {
					poiLayout.setVisibility(View.INVISIBLE);
				}
				// The toast appears only after an explicit search click, and the flag is cleared
				// so that later typing does not repeat it.
				if (searchRequested) {
					ToastUtil2.showToast(this, "亲，未发现您搜索的地址");
					searchRequested = false;
				}
			}
		} catch (Exception e) {
			LogUtil.error("onGetPoiResult:" + e.toString());
		}
	}
	private void hideSoftKeyboard() {
	    // The search button's window token is used to dismiss the keyboard after a search click.
	    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);  
	    /*隐藏软键盘*/
	    if (imm.isActive()){  
	        imm.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	    }
	}

	/**
	 * 计算半径范围
	 * @return 半径范围值
	 */
	private double getMapRadius() {
		// The radius is the distance in metres from the map centre to the point under the top-left
		// screen corner. It stays 0.0 if the map status or projection throws.
		double radius = 0.0;
		try {
			Point leftTopPoint = new Point(0, 0);
			radius = Double.valueOf(DistanceUtil.getDistance(baiduMap.getMapStatus().target, baiduMap.getProjection().fromScreenLocation(leftTopPoint)));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("LocationActivity:radius()空指针");
		}
		return radius;
	}

	/**
	 * 计算两点间距离
	 * @param lat1 纬度
	 * @param lng1 经度
	 * @param lat2
	 * @param lng2
	 * @return 距离值
	 */
	public static int calcDistanceMeters(double lat1,
			double lng1, double lat2, double lng2) {
		// The cast truncates, so 152.9 m becomes 152.
		return (int) DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Forward geocoding results are only logged.
		LogUtil.debugWithTag("wdx", "正向地理编码  " + result.getAddress() + result.getLocation());
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Uses the current map centre rather than the geocoded point. The full address serves as
		// both city and address, and searchByCityName pulls the city out of it; the false flag
		// means no search marker is drawn.
		if (result != null) {
			LogUtil.debugWithTag("wdx", "反向地理编码");	
			LatLng latLng = baiduMap.getMapStatus().target;
			double latitude = latLng.latitude;
			double longitude = latLng.longitude;
			String addr = result.getAddress();
			searchByCityName(longitude, latitude, addr, addr, false);
			LogUtil.debugWithTag("wdx", addr);
		} else {
			LogUtil.debugWithTag("wdx", "反向地理编码   没有值");	
		}
	}
	
	/**
	 * 定位 监听事件
	 * 
	 */
	class BaiduLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(final BDLocation location) {
			LogUtil.verbose("onReceiveLocation()");
			// mapView is null after onDestroy, so fixes that arrive late are ignored.
			if (location != null && mapView != null) {
				MyLocationData myLocationData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				// The location dot is updated on every fix, even those that go no further.
				baiduMap.setMyLocationData(myLocationData);
				// 已有定位坐标时不再移动地图和查询
				if (Math.abs(latitude) > 0 || Math.abs(longitude) > 0) {
					return;
				}
				LatLng mapStatusLatLng = new LatLng(location.getLatitude(), (location.getLongitude()));					
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(mapStatusLatLng).zoom(16).build()));
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				searchRadius = getMapRadius();
				isLocal = true;
				mapMoved = false;
				// The stored coordinates go back to zero when both altitude and latitude equal
				// Double.MIN_VALUE, and the next fix then gets a full run.
				if (location.getAltitude() == Double.MIN_VALUE
						&& location.getLatitude() == Double.MIN_VALUE) {
					latitude = 0.0;
					longitude = 0.0;
				}
				try {
					// Any exception keeps the previous street value.
					street = location.getStreet() + location.getStreetNumber();
				} catch (Exception e) {
				}
				String cityStr = location.getCity();
				if (cityStr != null && cityStr.length() > 0) {
					// Only a trailing 市 is stripped here; if the city is not in cityNames,
					// areaCode keeps its previous value and no request is sent.
					if (cityStr.contains("市")) {
						if ("市".equalsIgnoreCase(cityStr.substring(
								cityStr.length() - 1, cityStr.length()))) {
							cityStr = cityStr.substring(0,
									cityStr.length() - 1);
						}
					}
					currentCity = cityStr;
					if (cityNames.contains(currentCity)) {
						int index = cityNames.indexOf(currentCity);
						if (index >= 0) {
							areaCode = cityCodes.get(index);
							// The request uses the street as its address and false so that no
							// search marker is placed.
							requestHallInfos(1, 0, "", longitude, latitude, searchRadius, street, areaCode, false);
						}
					}
				}
				LogUtil.verbose("latitude=" + latitude + ",longitude="
						+ longitude + ",city=" + location.getCity()
						+ ",addr=" + location.getAddrStr());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
