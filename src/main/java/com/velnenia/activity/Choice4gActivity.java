/*
 * Android screen for building a self-chosen 4G plan from voice, flow, SMS and MMS products, laid
 * out on three ViewPager pages with tab buttons and page dots. The product list passed in the
 * Intent fills each page's grid and notes, and the first voice and flow products set the starting
 * fees. Pressing the submit button joins the chosen product codes into one target string and sends
 * an order check (action "2"). submitOrder sends the final order (action "3") with the same target
 * plus the code and serial id from the Intent. initAppVersion uses views that initData and
 * initListener create, so it must run after both.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.Choice4gAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.Choice4gService;
import com.velnenia.model.Choose4gZuZhuang;
import com.velnenia.model.DataRequest;
import com.velnenia.model.MyGridView;
import com.velnenia.model.parser.OrderCheckParse;
import com.velnenia.utils.ConfirmDialog2;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.PackageSuccessDialog;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Handles clicks on the tabs, back and submit buttons itself. It also builds page-change and pager
 * adapters as inner classes that write the shared pageBusy flag.
 */
public class Choice4gActivity extends NetworkActivity implements View.OnClickListener, View.OnTouchListener {

	// 语音活动标识
	private int yuyinPkg1Active;
	/**
	 * Each of these Active flags stays 0 unless retryPendingRequests finds a product of that kind
	 * whose state marks it as this month's package (the first flag) or next month's package (the
	 * second flag); it then becomes 1.
	 */
	private int yuyinPkg2Active;	
	// 流量活动标识
	private int flowPkg1Active;
	private int flowPkg2Active;
	// 短信活动标识
	private int smsPkg1Active;
	private int smsPkg2Active;
	// 彩信活动标识	
	private int colorPkg1Active;
	private int colorPkg2Active;
	// 套餐产品类型	
	private String position;
	// 语音套餐名称
	String productName1;
	
	// 流量套餐名称
	String productName2;
	
	// 短信套餐名称
	String productName3;
	
	// 彩信套餐名称
	String productName4;
	
	// 语音套餐产品编码
	String yuyinShortId;
	
	// 流量套餐产品编码
	String flowShortId;
	
	// 底部说明页面静态资费
	private TextView colorOneName;
	
	// 底部说明页面静态资费
	private TextView introTextFour;
	
	// 底部说明页面静态资费
	private TextView smsTwoName;
	
	// 短信说明
	private TextView smsNextMonthLabel;
	
	// 底部说明页面静态资费
	private TextView colorTwoName;
	
	// 语音资费
	TextView yuyinFeeView;
	
	// 流量资费
	TextView flowFeeView;
	
	// 业务资费
	TextView businessFeeView;
	
	// 资费合计
	TextView totalFeeView;
		
	// 提示语
	private TextView tipText;
	
	// 限制提示
	private TextView limitTextOne;
	
	// 限制提示
	private TextView limitTextTwo;
	
	// 限制提示
	private TextView limitTextThree;
	
	// 确定按钮
	Button submitButton;
		
	// 语音档次
	private MyGridView voiceGrid;
	
	// 流量选择档次
	private MyGridView flowGrid;
	
	// 短信选择档次
	private MyGridView smsGrid;
	
	// 彩信选择档次
	private MyGridView colorGrid;
	
	// 静态资费说明
	private LinearLayout identityLayout1;
	
	// 静态资费说明
	private LinearLayout identityLayout2;
	
	// 静态资费说明
	private LinearLayout identityLayout3;
	
	// 语音按钮
	private LinearLayout voiceTab;
	
	// 流量按钮
	private LinearLayout flowTab;
	
	// 业务优惠按钮
	LinearLayout businessTab;
	
	// 语音默认说明
	private LinearLayout titleLayout1;
	
	// 语音次月说明
	private LinearLayout titleLayout2;
	
	// 短信彩信产品参数
	String smsShortId;
	
	// 短信彩信产品参数
	String colorShortId;
	
	// 提交参数
	private String targetCode;
		
	// 4G语音
	private String voiceState;
	
	// 4G流量
	private String flowState;
	
	// 4G短信
	private String smsState;
	
	// 4G彩信
	private String colorState;
	
	// 第一页广告图片
	ImageView bannerImage1;	
	
	// 第二页广告图片
	ImageView bannerImage2;
	
	// 第三页广告图片
	ImageView bannerImage3;
	
	// 返回
	private ImageView backButton;

	// 底部点标识
	private ImageView dotIcon;
	
	// 底部点标识
	private ImageView[] tabDots;
	
	// 底部点标识容器
	private ViewGroup dotContainer;
	
	// 静态资费说明	
	private TextView introTextOne;
	
	// 语音默认
	private TextView voiceHeading;
	
	// 语音默认
	private TextView voiceOneName;
	
	// 语音次月
	private TextView voiceNextMonthLabel;
	
	// 语音次月
	private TextView voiceTwoName;
	
	// 静态资费说明		
	private TextView introTextTwo;
	
	// 流量默认
	private TextView flowHeading;
	
	// 流量默认
	private TextView flowOneName;
	
	// 流量次月
	private TextView flowNextMonthLabel;
	
	// 流量次月
	private TextView flowTwoName;
	
	// 静态资费说明		
	private TextView introTextThree;
	
	// 底部说明页面静态资费
	private TextView smsOneName;
	
	// 流量默认说明
	private LinearLayout titleLayout3;
	
	// 流量次月说明
	private LinearLayout titleLayout4;
	
	// 显示短信彩信的布局
	private LinearLayout titleLayout5;
	
	// 显示短信彩信的布局
	private LinearLayout titleLayout7;
	
	// 确认对话框
	ConfirmDialog2 confirmDialog;
	
	// 提交信息对象
	private Choose4gZuZhuang choose4gZuZhuang;
	
	// 费用对话框
	PackageSuccessDialog feeDialog;
	
	/**
	 * Holds the three pages: index 0 is voice, 1 is flow, 2 is the shared SMS/MMS page; the tab
	 * clicks and onPageSelected both rely on this order.
	 */
	ViewPager viewPager;
	
	// 第一页
	private View pageOne;
	
	// 第二页
	private View pageTwo;
	
	// 第三页
	private View pageThree;
	
	// 提交订单用的编码
	private String code;
	
	// 流水号
	private String serialId;
	
	// 短信标识
	boolean smsSelected;  
	
	// 彩信标识
	boolean colorSelected;
	
	/**
	 * Market identifiers read from the Intent and sent unchanged in both the order check and the
	 * final submission.
	 */
	private String marketId;
	
	private String marketShortId;
	
	// 消息
	private String messageText;
	
	// 4G套餐信息
	private List<Choice4gService.List4g> productList4g;
	
	// 语音产品
	List<Choice4gService.List4g.ProductList> voiceProductList;
	
	// 流量产品
	List<Choice4gService.List4g.ProductList> flowProductList;
	
	// 短信产品
	List<Choice4gService.List4g.ProductList> smsProductList;
	
	// 彩信产品
	List<Choice4gService.List4g.ProductList> colorProductList;
	
	// 选中产品
	Choice4gService.List4g.ProductList selectedProduct;
	
	// 4G适配器
	private Choice4gAdapter productAdapter;
	
	// 业务确认框
	boolean termsAccepted1 = true;
	
	// 业务确认框
	boolean termsAccepted2 = true;
	
	// 页面标识，传给适配器
	boolean pageBusy = false;
	
	// 语音已选择位置
	int yuyinSelectedIndex = -1;
	
	// 流量已选择位置
	int flowSelectedIndex = -1;
	
	// 短信已选择位置
	int smsSelectedIndex = -1;
			
	// 彩信已选择位置
	int colorSelectedIndex = -1;
	
	// 最后选择位置
	private int lastSelectedIndex = -1;
	
	/**
	 * Both counters start at 0 and nothing in this class changes them.
	 */
	private int bundleCountA = 0;
	
	private int bundleCountB = 0;
	
	// 语音优惠
	int yuyinOffer = 0;
	
	// 流量优惠
	int flowOffer = 0;
		
	// 语音费用
	int yuyinFee = 0;
	
	// 流量费用
	int flowFee = 0;
	
	// 短信费用
	int smsFee = 0;
	
	// 彩信费用		
	int colorFee = 0;
	
	// 费用
	int totalFee = 0;
	
	// 标题
	private TextView titleView = null;
		
	/**
	 * Reads the Intent extras, builds the pager pages, fills them from the product list and then
	 * shows the starting fees. Views found in initListener are used here, so they must already be
	 * bound.
	 */
	@Override
	public void initAppVersion() {
		Intent intent = getIntent();

		marketId = intent.getStringExtra("marketid");
		marketShortId = intent.getStringExtra("marketshortid");
		messageText = intent.getStringExtra("msg");
		// Unchecked cast of the serialized product list; retryPendingRequests loops over it
		// directly, so a missing "list" extra leaves it null and fails there.
		productList4g = (List<Choice4gService.List4g>) intent.getSerializableExtra("list");
		code = intent.getStringExtra("code");
		serialId = intent.getStringExtra("serialid");
		// Must run before retryPendingRequests, because it inflates the pages and binds every grid
		// and text view that the fill step writes to.
		initPages();
			
		retryPendingRequests();
		yuyinFeeView.setText(yuyinFee+"元");
		flowFeeView.setText(flowFee+"元");
		// Integer addition runs before string concatenation here, so an SMS fee of 5 and an MMS
		// fee of 3 show as "8元", not "53元". At this point both are still 0, because only voice and
		// flow fees are set during the fill.
		businessFeeView.setText(smsFee+colorFee+"元");
		// With a first voice product fee of 38 and a first flow product fee of 20, the total is
		// 58. Unlike the other fee views, it is shown without the unit suffix.
		totalFee = yuyinFee + flowFee + smsFee + colorFee;
		totalFeeView.setText(String.valueOf(totalFee));	
		
	}

	@Override
	public void initData() {
	
		// Sets the layout, so every findViewById in initListener and initPages depends on this
		// running first.
		setContentView(R.layout.activity_choice_4g);
	}

	@Override
	public void initListener() {
		// Binds the fee labels, the three tab buttons, the back button and the submit button from
		// the activity layout; page-level views are bound later in initPages.
		yuyinFeeView = (TextView) this.findViewById(R.id.tv_fee_yuyin);
		flowFeeView = (TextView) this.findViewById(R.id.tv_fee_flow);
		businessFeeView = (TextView) this.findViewById(R.id.tv_fee_yewu);
		totalFeeView = (TextView) this.findViewById(R.id.tv_fee_tongji);
		businessTab = (LinearLayout) this.findViewById(R.id.ly_yewu);
		voiceTab = (LinearLayout) this.findViewById(R.id.ly_yuyin);
		flowTab = (LinearLayout) this.findViewById(R.id.ly_flow);		
		backButton = (ImageView) this.findViewById(R.id.tv_commonback);
		titleView = (TextView) this.findViewById(R.id.tv_commontitle);
		titleView.setText("4G自选套餐");
		submitButton = (Button) this.findViewById(R.id.btn_banli_do);
	}

	@Override
	public void initEvents() {
		// Routes all five clickable views to this activity's onClick, which switches on the view
		// id.
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		flowTab.setOnClickListener(this);
		businessTab.setOnClickListener(this);
		voiceTab.setOnClickListener(this);
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed, so normal view handling goes on.
		return false;
	}

	// 加载图片
	private void loadBanner1(String mUrl) {
		// A non-null bitmap from the loader is shown at once; on null nothing is set here, and the
		// image view keeps its layout default.
		Bitmap result = ImageLoader.getInstance().loadImage(mUrl, new Choice4gIconImageCallback(this), 0);
		if (result != null) {
			bannerImage1.setImageBitmap(result);
		}
	}
	
	// 加载图片
	private void loadBanner2(String mUrl) {
		Bitmap result = ImageLoader.getInstance().loadImage(mUrl, new Choice4gTopImageCallback(this), 0);
		if (result != null) {
			bannerImage2.setImageBitmap(result);
		}
	}
	
	// 加载图片
	private void loadBanner3(String mUrl) {
		Bitmap result = ImageLoader.getInstance().loadImage(mUrl, new Choice4gBottomImageCallback(this), 0);
		if (result != null) {
			bannerImage3.setImageBitmap(result);
		}
	}
	
	// 设置语音状态和图片
	final void setVoiceItemState(int position, int state) {
		// Restyles one cell of the voice grid: state 1 gives the red selected background, state 2
		// the grey-lined unselected one, and any other value leaves it as is. The position is a
		// child index, so it only refers to a cell that is currently a child of the grid.
		View view = voiceGrid.getChildAt(position);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_gprs);
		switch (state) {
		case 1:
			linearLayout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:
			linearLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);
			break;
		}
	}
	
	// 设置流量状态和图片
	final void setFlowItemState(int position, int state)
	{
		View view=flowGrid.getChildAt(position);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_gprs);		
		switch (state) {
		case 1:			
			linearLayout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:			
			linearLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);	
			break;	
		}				
	}
	
	// 设置短信状态和图片
	final void setSmsItemState(int position, int state)
	{
		View view=smsGrid.getChildAt(position);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_gprs);		
		switch (state) {
		case 1:			
			linearLayout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:			
			linearLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);	
			break;	
		}	
	}
	
	// 设置彩信信状态和图片
	final void setColorItemState(int position, int state)
	{
		View view=colorGrid.getChildAt(position);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linear_gprs);		
		switch (state) {
		case 1:			
			linearLayout.setBackgroundResource(R.drawable.xuanzhong_red);
			break;
		case 2:			
			linearLayout.setBackgroundResource(R.drawable.shape_corner_white_line_zhijiao_huise);	
			break;	
		}					
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 语音
		case R.id.ly_yuyin:
			// The business tab uses a red style once SMS or MMS has been chosen and a grey style
			// otherwise. These backgrounds match the ones onPageSelected sets for the same page,
			// so tapping and swiping give the same look.
			if (smsSelected || colorSelected) {
				voiceTab.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
			} else {
				voiceTab.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
			}
			pageBusy=false;
			viewPager.setCurrentItem(0);
			break;
		// 流量
		case R.id.ly_flow:
			if (smsSelected || colorSelected) {
				voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.xuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
			} else {
				voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.xuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
			}
			pageBusy=false;
			viewPager.setCurrentItem(1);			
			
			break;
			
		// 业务优惠
		case R.id.ly_yewu:
			pageBusy=false;
			if ( smsSelected || colorSelected) {
				voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
			} else {
				voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
			}
			viewPager.setCurrentItem(2);
			break;
		
		// 确定按钮
		case R.id.btn_banli_do:
			// Both agreement flags must be true; they start true, and when either is false the
			// click does nothing.
			if(termsAccepted1&&termsAccepted2)
			{
				// Collects each fee as a string and the product names; showConfirmDialog hands
				// this object to its dialog, so that dialog can only be built after this click has
				// run.
				choose4gZuZhuang = new Choose4gZuZhuang();
				choose4gZuZhuang.setFee(String.valueOf(totalFee));
				choose4gZuZhuang.setFee1(String.valueOf(yuyinFee));
				choose4gZuZhuang.setFee2(String.valueOf(flowFee));
				choose4gZuZhuang.setFee3(String.valueOf(smsFee));
				choose4gZuZhuang.setFee4(String.valueOf(colorFee));
				choose4gZuZhuang.setProductname1(productName1);
				choose4gZuZhuang.setProductname2(productName2);
				choose4gZuZhuang.setProductname3(productName3);
				choose4gZuZhuang.setProductname4(productName4);			

				// Product codes are always in voice, flow, SMS, MMS order and comma-joined. For
				// example, voice code A, flow code B and only SMS code C give "A,B,C". With
				// neither SMS nor MMS selected, the result is "A,B".
				if(smsSelected && colorSelected)
				{
					targetCode=yuyinShortId+","+flowShortId+","+smsShortId+","+colorShortId;
				}		    
				else if(smsSelected)
				{
					targetCode=yuyinShortId+","+flowShortId+","+smsShortId;
				}		    
				else if(colorSelected)
				{
					targetCode=yuyinShortId+","+flowShortId+","+colorShortId;
				}
				else
				{
					targetCode=yuyinShortId+","+flowShortId;
				}
				// This only checks the order (action "2"). The actual submission with code and
				// serialid is sent by submitOrder with action "3".
				queryOrderCheck();
			}	
			break;
		// 返回
		case R.id.tv_commonback:
			finish();
			break;			
		}
	}
	
	// 页面切换监听
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
			pageBusy=false;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {		
			pageBusy=false;	
		}

		@Override
		public void onPageSelected(int arg0) {
			
			// Gives the dot for the selected page the blue image and all the others the grey one,
			// so exactly one dot is highlighted.
			for (int i = 0; i < tabDots.length; i++) {
				tabDots[arg0].setBackgroundResource(R.drawable.blue05);
				if (arg0 != i) {
					tabDots[i].setBackgroundResource(R.drawable.hui06);
				}
			}
			
			// Page index 0 is voice, 1 is flow and 2 is the business page; each case mirrors the
			// tab styling of the matching onClick branch.
			switch (arg0) {
			case 0:
				if (smsSelected || colorSelected) {
					voiceTab.setBackgroundResource(R.drawable.xuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				} else {
					voiceTab.setBackgroundResource(R.drawable.xuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
				}
				break;
			case 1:
				if (smsSelected || colorSelected) {
					voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.xuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				} else {
					voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.xuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
				}
				break;
			case 2:
				if (smsSelected || colorSelected) {
					voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
				} else {
					voiceTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
					businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
				}
				break;
			}
			pageBusy=false;
		}
	}
	
	// 自定义Adapter
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views = null;
		/**
		 * Keeps the caller's list of page views; the position in that list is the pager position.
		 */
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		
		// 获得当前界面数
		@Override
		public int getCount() {
			return views.size();
		}
		// 重写销毁方法
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {			
		    container.removeView(views.get(position));	
		    pageBusy=false;
		}

		// 重写实例化方法
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view at child index 0 and returns the view itself as the page key,
			// which is why isViewFromObject compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}	
	
	private void retryPendingRequests() {
		
		// Each entry's position code picks its page: "1" voice, "2" flow, "3" SMS and "4" MMS.
		// Entries with any other code are skipped. The last entry seen for a code wins, because
		// its grid adapter and product list are replaced each time.
		for (int i = 0; i < this.productList4g.size(); i++) {
			position = this.productList4g.get(i).getPosition();

			if ("1".equals(position)) {					
				voiceTab.setBackgroundResource(R.drawable.xuanzhong_red);
				flowTab.setBackgroundResource(R.drawable.weixuanzhong_red);
				businessTab.setBackgroundResource(R.drawable.weixuanzhong_hui);
				introTextOne.setText(this.productList4g.get(i).getIntroduction());
				loadBanner1(this.productList4g.get(i).getPicture());
				voiceProductList = this.productList4g.get(i).getProductlist();
				productAdapter = new Choice4gAdapter(context, voiceProductList,  pageBusy);
				voiceGrid.setAdapter(productAdapter);				
				productAdapter.notifyDataSetChanged();
				
				// The first product of each list sets the default fee, name and code. So the list
				// must be non-empty, and its fee must be an integer string, or Integer.valueOf
				// throws NumberFormatException.
				yuyinFee=Integer.valueOf(voiceProductList.get(0).getFee());
				productName1=voiceProductList.get(0).getProductname();
				yuyinShortId=voiceProductList.get(0).getProductshortid();
				// State "0" is ignored, "1" marks this month's package and "2" marks next month's.
				// The display name of the last matching product is what stays in the label.
				for (int j = 0; j < voiceProductList.size(); j++) {
					voiceState = voiceProductList.get(j).getState();
					if("0".equals(voiceState)){

					} else if("1".equals(voiceState)){
						yuyinPkg1Active = 1;
						voiceOneName.setText(voiceProductList.get(j).getDisplayname());  	
					} else if("2".equals(voiceState)){
						yuyinPkg2Active = 1;
						voiceTwoName.setText(voiceProductList.get(j).getDisplayname());	
					}
				}
				// With no current or next-month voice package, the whole note block and its limit
				// text are hidden. With only one of them, the other half is hidden instead.
				if (yuyinPkg1Active != 1 && yuyinPkg2Active!= 1) {
					voiceHeading.setVisibility(View.GONE);
					identityLayout1.setVisibility(View.GONE);
					limitTextOne.setVisibility(View.GONE);
				}
				if (yuyinPkg1Active == 1 && yuyinPkg2Active != 1) {
					titleLayout2.setVisibility(View.GONE);
				}
				// With only a next-month package, its label is reworded so the remaining line
				// reads as the package that takes effect next month.
				if(yuyinPkg1Active != 1 && yuyinPkg2Active == 1) {
					titleLayout1.setVisibility(View.GONE);			
					voiceNextMonthLabel.setText("您次月生效的语音包是");  
				}
			} else if ("2".equals(position)) {
				introTextTwo.setText(this.productList4g.get(i).getIntroduction());
				loadBanner2(this.productList4g.get(i).getPicture());
				flowProductList = this.productList4g.get(i).getProductlist();
				productAdapter = new Choice4gAdapter(context, flowProductList, pageBusy);
				flowGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();
				
				// Same default-selection rule as voice: the first flow product must exist and
				// carry an integer fee.
				flowFee=Integer.valueOf(flowProductList.get(0).getFee());
				productName2=flowProductList.get(0).getProductname();
				flowShortId=flowProductList.get(0).getProductshortid();
				for (int j = 0; j < flowProductList.size(); j++) {
					flowState = flowProductList.get(j).getState();
					// Unlike the voice loop, any state other than "0" or "1" sets the next-month
					// flag here, not just "2".
					if("0".equals(flowState)){				
					}else if("1".equals(flowState)){
						flowPkg1Active = 1;
						flowOneName.setText(flowProductList.get(j).getDisplayname());
					} else{
						flowPkg2Active = 1;
						flowTwoName.setText(flowProductList.get(j).getDisplayname());
					}
				}
				// Visibility follows the same three cases as the voice page, using the flow flags
				// and layouts.
				if (flowPkg1Active != 1 && flowPkg2Active!= 1) {
					flowHeading.setVisibility(View.GONE);
					identityLayout2.setVisibility(View.GONE);
					limitTextTwo.setVisibility(View.GONE);
				}
				if (flowPkg1Active == 1 && flowPkg2Active != 1) {
					titleLayout4.setVisibility(View.GONE);
				}			
				if(flowPkg1Active !=1 && flowPkg2Active == 1) {
					titleLayout3.setVisibility(View.GONE);	
					flowNextMonthLabel.setText("您次月生效的流量包是");
				}	
				
			}  else if ("3".equals(position)) {
				// SMS and MMS share page three, so both branches load into the same banner image;
				// whichever entry comes last decides the picture.
				loadBanner3(this.productList4g.get(i).getPicture());
				introTextThree.setText(this.productList4g.get(i).getIntroduction());
				smsProductList = this.productList4g.get(i).getProductlist();
				// pageBusy is reset just before building the adapter, so the SMS and MMS grids
				// always receive false.
				pageBusy=false;
				productAdapter = new Choice4gAdapter(context, smsProductList, pageBusy);
				smsGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();
				for (int j = 0; j < this.smsProductList.size(); j++) {
					smsState = this.smsProductList.get(j).getState(); // 这里获取到的，主要展示用户同时订购的产品
					if("0".equals(smsState)){
						
					} else if("1".equals(smsState)){
						smsPkg1Active = 1;
						// The prefix is written into the label, so the page shows a sentence
						// fragment that the MMS label continues.
						smsOneName.setText("短信包是" + this.smsProductList.get(j).getDisplayname());
					} 
					else if("2".equals(smsState)){
						smsPkg2Active = 1;
						smsTwoName.setText("短信包是" + this.smsProductList.get(j).getDisplayname());
					}
				}
			} // 彩信产品
			else if ("4".equals(position)) {
				loadBanner3(this.productList4g.get(i).getPicture());
				introTextFour.setText(this.productList4g.get(i).getIntroduction());
				colorProductList = this.productList4g.get(i).getProductlist();
				pageBusy=false;
				productAdapter = new Choice4gAdapter(context, colorProductList, pageBusy);
				colorGrid.setAdapter(productAdapter);
				productAdapter.notifyDataSetChanged();
				for (int j = 0; j < this.colorProductList.size(); j++) {
					colorState = this.colorProductList.get(j).getState(); // 这里获取到的，主要展示用户同时订购的产品
					if("0".equals(colorState)){
						
					} else if("1".equals(colorState)){
						colorPkg1Active = 1;
						// The leading comma lets this text follow the SMS label on the same line
						// when both are shown. As with flow, any state other than "0" or "1" falls
						// into the next-month branch.
						colorOneName.setText(",彩信包是" + this.colorProductList.get(j).getDisplayname());
					} 
					else{
						colorPkg2Active = 1;
						colorTwoName.setText(",彩信包是" + this.colorProductList.get(j).getDisplayname());
					}
				}
			}
		}
		// 判断是否显示包月产品布局
		if(smsPkg1Active != 1&&smsPkg2Active != 1&&colorPkg1Active != 1&&colorPkg2Active != 1)
		{
			// The SMS/MMS notes are hidden entirely only when none of the four SMS/MMS flags is
			// set.
			tipText.setVisibility(View.GONE);
			identityLayout3.setVisibility(View.GONE);
			limitTextThree.setVisibility(View.GONE);
		}
		// When there is no current package but at least one next-month one, the current layout is
		// hidden. Of the next-month labels, only the kind that has a package stays visible. For
		// example, an SMS product in state "2" and no MMS hides the MMS next-month name.
		if(smsPkg1Active != 1&&colorPkg1Active != 1&&(smsPkg2Active == 1||colorPkg2Active == 1))
		{
			titleLayout5.setVisibility(View.GONE);
			smsNextMonthLabel.setText("您次月生效的");
			if(smsPkg2Active == 1&&colorPkg2Active != 1)
			{
				colorTwoName.setVisibility(View.GONE);
			}
			else if(smsPkg2Active != 1&&colorPkg2Active == 1)
			{
				smsTwoName.setVisibility(View.GONE);
			}
		}
		// 默认布局
		if((smsPkg1Active == 1||colorPkg1Active == 1)&&smsPkg2Active != 1&&colorPkg2Active != 1)
		{
			// When there are current packages and no next-month ones, the next-month layout is
			// hidden. Of the current labels, only the kind that has a package stays visible.
			titleLayout7.setVisibility(View.GONE);
			if(smsPkg1Active == 1&&colorPkg1Active != 1)
			{
				colorOneName.setVisibility(View.GONE);
			}
			else if(smsPkg1Active != 1&&colorPkg1Active == 1)
			{
				smsOneName.setVisibility(View.GONE);
			}
		}
	}	
	
	public void showConfirmDialog() {
		// The dialog gets the order built in onClick and a click listener tied to this activity.
		confirmDialog = new ConfirmDialog2(this, R.style.update_dialog, new Choice4gDialogClickListener(this), choose4gZuZhuang);
		Window window = confirmDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		// With bottom gravity, y is an offset from the bottom edge; this large negative value is
		// applied through onWindowAttributesChanged before show().
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		confirmDialog.onWindowAttributesChanged(lp);

		confirmDialog.show();
		confirmDialog.setCancelable(false); // 设置为false，在点击对话框以外的范围，对话框无法关闭

	}
	
	public void showFeeDialog() {
		// Shows the total fee computed from the current selection; like the confirm dialog, it
		// cannot be closed by tapping outside it.
		feeDialog = new PackageSuccessDialog(this, R.style.update_dialog, new Choice4gConfirmClickListener(this), totalFee);
		feeDialog.show();
		feeDialog.setCancelable(false); // 设置为false，在点击对话框以外的范围，对话框无法关闭

	}

	// 提交订单
	final void submitOrder() {
		// A TreeMap keeps the parameters sorted by key in natural String order. The session
		// defaults to an empty string when missing, while the user name defaults to null.
		TreeMap<String, String> parameterMap = new TreeMap<String, String>();
		parameterMap.put("num", PreferenceUtils.getString(this, "user",
				"userName", null));
		parameterMap.put("session",
				PreferenceUtils.getString(this, "user", "session", ""));
		parameterMap.put("target", targetCode);
		parameterMap.put("marketid", marketId);
		parameterMap.put("marketshortid", marketShortId);
		// These two values come only from the Intent extras and are what separate this final
		// request from the check request.
		parameterMap.put("code", code);
		parameterMap.put("serialid", serialId);
		parameterMap.put("action", "3");
		DataRequest dataRequest = new DataRequest();
		// Both requests post to the same endpoint and use the same parser; only the action value
		// and the two extra fields differ.
		dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new OrderCheckParse();
		dataRequest.requestParams = new RequestParams(parameterMap);
		this.sendRequest(dataRequest, new Choice4gOrderSubmitCallback(this));
	}

	// 页面点击事件和断点小图片
	private void initPages() {
		// Inflates the three pages, binds every view on them and wires the pager, its dots and the
		// four grid click listeners. Everything bound here is needed by retryPendingRequests.
		viewPager = (ViewPager) findViewById(R.id.viewpager);	
		
		dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Pages are inflated with no parent; the pager adapter attaches and detaches them as
		// needed.
		pageOne = inflater.inflate(R.layout.lay1, null);
		pageTwo = inflater.inflate(R.layout.lay2, null);
		pageThree = inflater.inflate(R.layout.lay3, null);
		bannerImage1 = (ImageView) pageOne.findViewById(R.id.img_guanggao1);
		bannerImage2 = (ImageView) pageTwo.findViewById(R.id.img_guanggao2);
		bannerImage3 = (ImageView) pageThree.findViewById(R.id.img_guanggao3); // 界面元素初始化
		introTextOne = (TextView) pageOne.findViewById(R.id.tv_identity_title1);
		voiceHeading = (TextView) pageOne.findViewById(R.id.tv_identity_title3);
		voiceOneName = (TextView) pageOne.findViewById(R.id.tv_identity_title5);
		voiceNextMonthLabel = (TextView) pageOne.findViewById(R.id.tv_identity_title6);
		voiceTwoName = (TextView) pageOne.findViewById(R.id.tv_identity_title7);
		introTextTwo = (TextView) pageTwo.findViewById(R.id.tv_identity_title8);
		flowHeading = (TextView) pageTwo.findViewById(R.id.tv_identity_title10);
		flowOneName = (TextView) pageTwo.findViewById(R.id.tv_identity_title12);
		flowNextMonthLabel = (TextView) pageTwo.findViewById(R.id.tv_identity_title13);
		flowTwoName = (TextView) pageTwo.findViewById(R.id.tv_identity_title14);
		introTextThree = (TextView) pageThree.findViewById(R.id.tv_identity_title17);
		smsOneName = (TextView) pageThree.findViewById(R.id.tv_identity_title19);
		colorOneName = (TextView) pageThree.findViewById(R.id.tv_identity_title21);
		introTextFour = (TextView) pageThree.findViewById(R.id.tv_identity_title23);
		smsTwoName = (TextView) pageThree.findViewById(R.id.tv_identity_title24);
		smsNextMonthLabel = (TextView) pageThree.findViewById(R.id.tv_identity_title25);
		colorTwoName = (TextView) pageThree.findViewById(R.id.tv_identity_title26);
		tipText = (TextView) pageThree.findViewById(R.id.tv_identity_tishi);
		limitTextOne = (TextView) pageOne.findViewById(R.id.xianshi3);
		limitTextTwo = (TextView) pageTwo.findViewById(R.id.xianshi6);
		limitTextThree = (TextView) pageThree.findViewById(R.id.xianshi10);
		voiceGrid = (MyGridView) pageOne.findViewById(R.id.choose_gridview1);
		flowGrid = (MyGridView) pageTwo.findViewById(R.id.choose_gridview2);
		// Page three holds two grids, SMS and MMS, which is why the pager has three pages for four
		// product types.
		smsGrid = (MyGridView) pageThree.findViewById(R.id.choose_gridview3);
		colorGrid = (MyGridView) pageThree.findViewById(R.id.choose_gridview4);
		identityLayout1 = (LinearLayout) pageOne.findViewById(R.id.lv_identity1);
		identityLayout2 = (LinearLayout) pageTwo.findViewById(R.id.lv_identity2);
		identityLayout3 = (LinearLayout) pageThree.findViewById(R.id.lv_identity3);
		titleLayout1 = (LinearLayout) pageOne.findViewById(R.id.lv_title1);	
		titleLayout2 = (LinearLayout) pageOne.findViewById(R.id.lv_title2);
		titleLayout3 = (LinearLayout) pageTwo.findViewById(R.id.lv_title3);
		titleLayout4 = (LinearLayout) pageTwo.findViewById(R.id.lv_title4);
		titleLayout5 = (LinearLayout) pageThree.findViewById(R.id.lv_title5);
		titleLayout7 = (LinearLayout) pageThree.findViewById(R.id.lv_title7);

		pageOne.setTag("view1");
		pageTwo.setTag("view2");
		pageThree.setTag("view3");
		views.add(pageOne);
		views.add(pageTwo);
		views.add(pageThree);
		// One dot per page; onPageSelected indexes this array by page position, so its length must
		// match the number of pages.
		tabDots = new ImageView[views.size()];
		// 底部点标识
		for (int i = 0; i < views.size(); i++) {
			dotIcon = new ImageView(this);
			// Each dot is 40 by 40 pixels with 40 pixels of horizontal padding. Only the first dot
			// starts blue, matching the pager's starting page 0.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(40, 40);
			dotIcon.setLayoutParams(params);
			dotIcon.setPadding(40, 0, 40, 0);
			tabDots[i] = dotIcon;			
			if (i == 0) {
				tabDots[i].setBackgroundResource(R.drawable.blue05);
			} else {
				tabDots[i].setBackgroundResource(R.drawable.hui06);
			}			
			dotContainer.addView(tabDots[i]);
		}
		viewPager.setAdapter(new ViewPagerAdapter(views));
		// Set to true here, but the first tab click, page event or fill of the SMS page resets it
		// to false.
		pageBusy=true;
		viewPager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps every page attached while the user swipes, so the
		// grids and labels bound above stay live.
		viewPager.setOffscreenPageLimit(2);//设置缓存有几个
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Each grid gets its own listener object built from this activity.
		voiceGrid.setOnItemClickListener(new Choice4gDataItemClickListener(this));
		flowGrid.setOnItemClickListener(new Choice4gTypeItemClickListener(this));
		smsGrid.setOnItemClickListener(new Choice4gOptionItemClickListener(this));
		colorGrid.setOnItemClickListener(new Choice4gItemClickListener(this));
	}

	// 校验订单
	private void queryOrderCheck() {
		// Builds the same parameters as submitOrder, except for code and serialid, and uses action
		// "2". The target string must already have been built by the submit click.
		TreeMap<String, String> parameterMap = new TreeMap<String, String>();
		parameterMap.put("num", PreferenceUtils.getString(this, "user",
				"userName", null));
		parameterMap.put("session",
				PreferenceUtils.getString(this, "user", "session", ""));
		parameterMap.put("target", targetCode);
		parameterMap.put("marketid", marketId);
		parameterMap.put("marketshortid", marketShortId);
		parameterMap.put("action", "2");
		DataRequest dataRequest = new DataRequest();
		dataRequest.url = ServerConfig.baseUrlHttps + "Order.do";
		dataRequest.showDialgFlag = true;
		dataRequest.jsonParse = new OrderCheckParse();
		dataRequest.requestParams = new RequestParams(parameterMap);
		this.sendRequest(dataRequest, new Choice4gOrderCheckCallback(this));  
	}		
}
