/*
 * Builds and runs the home tab. On view creation it inflates the layout and sets up a
 * pull-to-refresh frame. It then fills the banner pager, the grid of service entrances and the
 * floor area from locally saved data. The hosting NewMainActivity later pushes fresh data through
 * the public show and refresh methods, which rebuild those same views. One shared Handler carries
 * delayed messages: what=1 steps the banner every 4.5 s, what=5 follows the gift icon's
 * visibility, and what=4 is posted on each resume. Red-dot badges depend on preference flags and
 * counters, so the "more" lists are processed before any entrance cell is built.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Gift;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.NewService;
import com.velnenia.model.PullPush;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.MySlipScrollView;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

@SuppressLint("HandlerLeak")
public class NewHomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Created once in initViews through ContactStoreFactory and closed in onDestroy, so onDestroy
	 * relies on initViews having run.
	 */
	FlowDao flowDao;
	float touchDistanceX;
	float touchDistanceY;
	float lastTouchX;
	float lastTouchY;

	/**
	 * Set to this on every onCreateView, so it points at the fragment whose view was created most
	 * recently.
	 */
	public static NewHomeFragment instance = null;
	/**
	 * Replaced on each onCreateView; initViews and onResume look up their child views inside it.
	 */
	private View rootView = null; // 缓存Fragment view

	private LinearLayout itemInfoLayout = null;// 上面个人主题
	private LinearLayout floorsLayout = null;

	private TextView name1View;
	private TextView name2View;
	private TextView name3View;
	private TextView name3TitleView;

	private LinearLayout balanceLayout;
	private LinearLayout feeLayout;
	private LinearLayout flowLayout;

	private LinearLayout entrancesLayout = null;
	/**
	 * Set to a quarter of the screen width, so on a 1080 px screen each entrance row is 270 px
	 * tall.
	 */
	private int rowHeight = 0;
	/**
	 * Set to a fifth of the screen width, so five cells fill one row; on a 1080 px screen each
	 * cell is 216 px wide.
	 */
	private int itemWidth = 0;
	MyViewPager bannerPager = null;
	RelativeLayout bannerLayout = null;
	private LinearLayout dotsLayout = null;
	// 记录当前类型“更多”的列表
	private String moreListKey = "";
	LinearLayout topLayout = null;
	private MySlipScrollView scrollView = null;
	TextView giftView = null;
	TextView msgIconView = null;
	TextView redDotView = null;
	private RelativeLayout searchLayout = null;
	/**
	 * Reset to 0 by showServiceNodes and incremented once per cell. The 11th increment gives 11 %
	 * 11 == 0 and wraps back to 1, so the count runs 1..10. Cells counted 1 to 5 get first-row
	 * margins.
	 */
	private int itemCounter = 0;
	/**
	 * Last pager position passed to updateDots, kept before the modulo, so it can be larger than
	 * the item count.
	 */
	int bannerIndex = 0;
	/**
	 * MessageHandler receives this fragment; the code here uses message codes 1, 4 and 5.
	 */
	public Handler handler = new MessageHandler(this);
	/**
	 * Set by initBannerView. updateDots uses its size both for the number of dots and for the
	 * modulo on the position.
	 */
	List<NewAdvertCommon.NewAdvertCommonItem> bannerItems = null;
	boolean firstLoad = true;

	/**
	 * Acts only while the top bar is visible. A count of zero or less clears and hides the badge,
	 * 42 shows "42", and 150 shows "99+". Exceptions are printed and swallowed, for example when
	 * this is called before initViews has found redDotView.
	 */
	public void refreshUnreadBadge() {
		try {
			if (topLayout.getVisibility() == View.VISIBLE) {
				String s = PreferenceUtils.getString(getActivity(), "user", "userName", "");
				if (s != null && "".equals(s)) {
				}
				if (AppDataHolder.unreadCount <= 0) {
					redDotView.setText("");
					redDotView.setVisibility(View.INVISIBLE);
				} else {
					redDotView.setVisibility(View.VISIBLE);
					redDotView.setText("" + AppDataHolder.unreadCount);
					if (AppDataHolder.unreadCount > 99) {
						redDotView.setText("99+");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.debugWithTag("pan", "NewHomeFragment.setUserVisibleHint=" + isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		// Read before initViews runs below, because createEntranceItem sizes every badge with it.
		redPointSize = (int) getResources().getDimension(R.dimen.red_point);
		LogUtil.debugWithTag("pan", "NewHomeFragment.onCreateView");
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		itemWidth = ScreenUtil.getScreenWidth() / 5;
		rowHeight = ScreenUtil.getScreenWidth() / 4;
		topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);// 顶部图标列表
		// 添加下拉刷新操作
		PtrClassicFrameLayout frame = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_frame);

		frame.setDurationToCloseHeader(1500);
		frame.setLastUpdateTimeRelateObject(this);
		frame.disableWhenHorizontalMove(true);
		frame.addPtrUIHandler(new FragmentRefreshListener(this));
		frame.setResistance(1.7f);
		// With the library's settings, the pull has to pass 1.2 times the header height. Finger
		// travel is divided by the 1.7 resistance, and because setPullToRefresh is false the
		// refresh fires on release, not while pulling.
		frame.setRatioOfHeaderHeightToRefresh(1.2f);
		frame.setDurationToClose(200);
		frame.setDurationToCloseHeader(1000);
		frame.setPullToRefresh(false);
		frame.setKeepHeaderWhenRefresh(true);
		frame.setPtrHandler(new PullRefreshHandler(this, frame));

		// Must run after topLayout is assigned above, because initViews reads its background.
		initViews();
		return rootView;
	}

	private int redPointSize = 0;

	@Override
	public void onResume() {
		LogUtil.debugWithTag("wdx", "NewHomeFragment.onResume()");

		// This id is given only to the badge on the entrance titled "更多", so the lookup returns
		// null when no such cell exists. The badge shows when either the strong or the weak
		// red-point counter is above zero.
		View oview = rootView.findViewById(R.id.business_public_id);
		if (oview != null) {
			if (PreferenceUtils.getRedPointMNumber(getActivity()) <= 0) {
				if (PreferenceUtils.getRedPointMWeakNumber(getActivity()) <= 0) {
					oview.setVisibility(View.INVISIBLE);
				} else {
					oview.setVisibility(View.VISIBLE);
				}
			} else {
				oview.setVisibility(View.VISIBLE);
			}

		}
		refreshUnreadBadge();
		// Posted 100 ms after each resume; MessageHandler decides what code 4 does.
		handler.sendEmptyMessageDelayed(4, 100);

		super.onResume();
	}

	/**
	 * Counts as logged in only when the account is non-empty and bsession equals 1. Even then the
	 * info panel shows only if user_info_switch is true; every other case hides it. Nothing
	 * happens before initViews or while detached.
	 */
	public void updateAboutLoginVisibility() {
		try {
			if (itemInfoLayout == null || getActivity() == null) {
				return;
			}
			String account = PreferenceUtils.getString(getActivity(), "user", "account", "");
			int bsession = PreferenceUtils.getInt(getActivity(), "user", "bsession", 0);
			LogUtil.debug("setAboutLogin=" + account + ",bsession=" + bsession);
			boolean showInfo = PreferenceUtils.getBoolean(getActivity(), "user", "user_info_switch", false);
			if (account.length() > 0 && bsession == 1) {// 登录
				if (showInfo) {
					itemInfoLayout.setVisibility(View.VISIBLE);
				} else {
					itemInfoLayout.setVisibility(View.GONE);
				}
			} else {// 没登录
				itemInfoLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.error("home.setAboutLogin=" + e.toString());
		}
	}

	/**
	 * Calls made before initViews finds the view are ignored; the same holds for the three setters
	 * below.
	 */
	public void setName1(String text) {
		if (name1View != null) {
			name1View.setText(text);
		}
	}

	public void setName2(String text) {
		if (name2View != null) {
			name2View.setText(text);
		}
	}

	public void setName3(String text) {
		if (name3View != null) {
			name3View.setText(text);
		}
	}

	public void setName3Title(String text) {
		if (name3TitleView != null) {
			name3TitleView.setText(text);
		}
	}

	// 退出登录时。
	public void refreshForLoginOut() {
		try {
			refreshUnreadBadge();
			if (itemInfoLayout != null) {
				itemInfoLayout.setVisibility(View.GONE);
				setName1("");
				setName2("");
				setName3("");
			}
			loadFloors();
			giftView.setVisibility(View.GONE);
			handler.removeMessages(5);
			giftClicked = false;
		} catch (Exception e) {
			LogUtil.error("home.refreshForLoginOut" + e.toString());
		}
	}

	// 登录时。
	public void refreshForLoginIn() {
		// A host that is not NewMainActivity throws ClassCastException on the cast below, which
		// the catch only logs.
		try {
			refreshUnreadBadge();
			((NewMainActivity) getActivity()).dismissDialog();
			boolean showInfo = PreferenceUtils.getBoolean(getActivity(), "user", "user_info_switch", false);
			if (showInfo && itemInfoLayout != null) {
				// The name fields are blanked before bill and data info are requested, so values
				// from the previous account are not left on screen.
				itemInfoLayout.setVisibility(View.VISIBLE);
				setName1("");
				setName2("");
				setName3("");
				((NewMainActivity) getActivity()).requestBillInfo();
				((NewMainActivity) getActivity()).requestGprsInfo();
			}
			((NewMainActivity) getActivity()).requestServiceEntries();
			loadFloors();
		} catch (Exception e) {
			LogUtil.error("home.refreshForLoginIn" + e.toString());
		}
	}

	// 切换登录时。
	public void refreshForLoginChange() {
		// Runs the same steps as refreshForLoginIn.
		try {
			refreshUnreadBadge();
			((NewMainActivity) getActivity()).dismissDialog();
			boolean showInfo = PreferenceUtils.getBoolean(getActivity(), "user", "user_info_switch", false);
			if (showInfo && itemInfoLayout != null) {
				itemInfoLayout.setVisibility(View.VISIBLE);
				setName1("");
				setName2("");
				setName3("");
				((NewMainActivity) getActivity()).requestBillInfo();
				((NewMainActivity) getActivity()).requestGprsInfo();
			}
			((NewMainActivity) getActivity()).requestServiceEntries();
			loadFloors();
		} catch (Exception e) {
			LogUtil.error("home.refreshForLoginChange" + e.toString());
		}
	}

	/**
	 * Looks up every view first, then wires the listeners, then loads content. loadAdvert,
	 * showServiceNodes and loadFloors all read views found above.
	 */
	private void initViews() {
		bannerLayout = (RelativeLayout) rootView.findViewById(R.id.part_banner);
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_advert_dots);// 广告指示点
		bannerPager = (MyViewPager) rootView.findViewById(R.id.fragment_view_pager);// 广告大图
		itemInfoLayout = (LinearLayout) rootView.findViewById(R.id.item_info);// 上面个人主题
		name1View = (TextView) rootView.findViewById(R.id.tv_name1);
		name2View = (TextView) rootView.findViewById(R.id.tv_name2);
		name3View = (TextView) rootView.findViewById(R.id.tv_name3);
		name3TitleView = (TextView) rootView.findViewById(R.id.tv_name3_title);
		entrancesLayout = (LinearLayout) rootView.findViewById(R.id.ll_entrances);

		floorsLayout = (LinearLayout) rootView.findViewById(R.id.ll_floors);

		// 高度设置为屏幕宽度的一半
		if (bannerLayout.getLayoutParams() != null) {
			// The banner is half the screen width tall, so a 1080 px wide screen gives a 540 px
			// banner.
			bannerLayout.getLayoutParams().height = ScreenUtil.getScreenWidth() * 360 / 720;
		}
		// 图标、底部
		balanceLayout = (LinearLayout) rootView.findViewById(R.id.ly_balance);
		feeLayout = (LinearLayout) rootView.findViewById(R.id.ly_fee);
		flowLayout = (LinearLayout) rootView.findViewById(R.id.ly_flow);

		// 添加监听
		balanceLayout.setOnClickListener(this);
		feeLayout.setOnClickListener(this);
		flowLayout.setOnClickListener(this);

		// 上面图标
		giftView = (TextView) rootView.findViewById(R.id.tv_gift);
		msgIconView = (TextView) rootView.findViewById(R.id.tv_msgicon);
		redDotView = (TextView) rootView.findViewById(R.id.tv_red);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
		scrollView = (MySlipScrollView) rootView.findViewById(R.id.sl_all);

		giftView.setOnClickListener(this);
		msgIconView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		// The top bar starts fully transparent; the scroll listener set below receives this
		// fragment.
		topLayout.getBackground().setAlpha(0);

		topLayout.setOnClickListener(this);

		loadAdvert();

		updateAboutLoginVisibility();
		// Passing null makes showServiceNodes use the service data saved by AppDataHolder.
		showServiceNodes(null); // 显示已保存的服务图标。
		loadFloors();

		PreferenceUtils.getBoolean(getActivity(), "user", "user_info_switch", false);
		((NewMainActivity) getActivity()).requestUserInfoSwitch();

		if (flowDao == null) {
			flowDao = ContactStoreFactory.create(getActivity());
		}

		// 监听滑动
		scrollView.setScrollListener(new ScrollAlphaListener2(this));
	}

	/**
	 * Reads the floor XML from the app's internal files directory. It falls back to the bundled
	 * homefloor.xml asset when that file is missing or empty, then lets ViewNodeHelper build the
	 * views into floorsLayout. Errors are printed and leave the floors as they were.
	 */
	public void loadFloors() {
		try {
			String localFloorsXml = getActivity().getFilesDir().toString() + "/" + FileUtil.homeFloorFileName;
			boolean local = false;
			if (localFloorsXml != null && localFloorsXml.length() > 0) {
				local = FileUtil.isFileExists(localFloorsXml);
			}
			String floorsXml = "";
			if (local) {
				floorsXml = ViewNodeHelper.readFileText(localFloorsXml);
				LogUtil.debug("楼层sdcard");
			}
			if (floorsXml == null || floorsXml.length() == 0) { // 本地文件没有内容时读取assets
				floorsXml = ViewNodeHelper.readAssetText(getActivity(), "homefloor.xml");
				LogUtil.debug("楼层assets");
			}
			ViewNodeHelper.showNodeTree(((NetworkActivity) getActivity()), floorsLayout, floorsXml,
					(NewMainActivity) getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a cached advert exists, it is handed to the activity's handleAdvertList. With no cache
	 * the banner is left as it is.
	 */
	public void loadAdvert() {
		try {
			NewAdvertCommon cachedAdvertCommon = AppDataHolder.getDefaultAdvert(getActivity());
			if (cachedAdvertCommon != null) {
				((NewMainActivity) getActivity()).handleAdvertList(cachedAdvertCommon);// 使用本地缓存
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null list, or a list whose items are null, leaves the current banner untouched.
	 */
	public void showAdvertList(NewAdvertCommon.NewAdvertListItem list) {
		if (list != null) {
			try {
				List<NewAdvertCommon.NewAdvertCommonItem> items = list.getList();
				if (items != null) {
					initBannerView(items);
				}
			} catch (Exception e) {
				LogUtil.error("AdvertCommon=" + e.toString());
			}
		}
	}

	public void scheduleBanner(int what) {
		// Each call queues one message 4.5 s ahead; cancelBanner removes every pending message
		// with that code.
		this.handler.sendEmptyMessageDelayed(what, 4500L);
	}

	public void cancelBanner(int what) {
		this.handler.removeMessages(what);
	}

	private void initBannerView(List<NewAdvertCommon.NewAdvertCommonItem> items) {
		try {
			LogUtil.error("banner count=" + items.size());
			bannerItems = items;
			AdvertPagerAdapter bannerAdapter = new AdvertPagerAdapter(getActivity(), items);// 设置广告条上显示的图片
			bannerPager.setAdapter(bannerAdapter);
			bannerPager.setCurrentItem(0);
			updateDots(0);
			bannerPager.setOnTapListener(new AdBannerClickListener(this));
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
			bannerPager.setOnTouchListener(new BannerTouchListener(this));
			// Cancelling before scheduling stops repeated calls from running two auto-advance
			// chains at once.
			cancelBanner(1);
			scheduleBanner(1);
		} catch (Exception e) {
			LogUtil.error("initBannerView=" + e.toString());
		}

	}

	/**
	 * Rebuilds every dot on each call as a 24×24 px view with a 10 px right margin. The position
	 * is reduced modulo the item count: with 3 items, position 7 gives 1, so the second dot is
	 * selected. A null or empty item list leaves the dots unchanged.
	 */
	void updateDots(int currentItem) {// 更新广告点
		try {
			if (bannerItems != null && bannerItems.size() > 0) {
				dotsLayout.removeAllViews();
				bannerIndex = currentItem;
				currentItem = currentItem % bannerItems.size();
				for (int i = 0; i < bannerItems.size(); i++) {
					MyTextView dotLabel = new MyTextView(getActivity());
					LayoutParams layoutParams = new LayoutParams(24, 24);
					layoutParams.rightMargin = 10;
					dotLabel.setLayoutParams(layoutParams);
					if (i == currentItem) {
						dotLabel.setBackgroundResource(R.drawable.dian_selected);
					} else {
						dotLabel.setBackgroundResource(R.drawable.dian_noselected);
					}
					dotsLayout.addView(dotLabel);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Passes the item's fields unchanged to ViewNodeHelper, which performs the navigation. Errors
	 * are printed.
	 */
	public void onAdvertItemClick(NewAdvertCommon.NewAdvertCommonItem item) {
		try {
			ViewNodeHelper.handleViewClickWithId(((NewMainActivity) getActivity()), item.getNeed_login(), item.getType(),
					item.getViewname(), item.getNative_args(), item.getUrl(),
					item.getName(), item.getWeb_args(), item.getM_id(), item.getDesc(), 1,
					item.need_gesture);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示服务列表数据，传入null时使用本地保存的数据。
	public void showServiceNodes(NewService nodesC) {
		try {
			// Resetting the counter makes the first five cells of this rebuild get the first-row
			// margins.
			itemCounter = 0;
			if (entrancesLayout != null) {
				if (nodesC == null) { // 本地数据
					nodesC = AppDataHolder.getDefaultService(getActivity());
				}
				if (nodesC != null) {
					List<NewService.NewServiceItem> list = nodesC.getEntrancelist();
					List<NewService.NewServiceItem> queryList = nodesC.getMorequerylist();
					List<NewService.NewServiceItem> handleList = nodesC.getMorehandlelist();

					// moreListKey has to be set before each applyServiceSwitches call because that
					// method reads it. Once a list is processed and newmaindata is present, its
					// list-level flag is marked as shown.
					moreListKey = "morehandlelist";
					applyServiceSwitches(handleList);
					if (hasNewMainData()) {
						PreferenceUtils.setFirstShow(getActivity(), "FNewMoreR" + moreListKey, true);
					}

					moreListKey = "morequerylist";
					applyServiceSwitches(queryList);
					if (hasNewMainData()) {
						PreferenceUtils.setFirstShow(getActivity(), "FNewMoreR" + moreListKey, true);
					}

					moreListKey = "";// 重置
					if (list != null && list.size() > 0) {
						// Old entrances are removed only when the new list is non-empty; an empty
						// or null list keeps the previous grid.
						entrancesLayout.removeAllViews();
						int count = list.size();
						LogUtil.debugWithTag("wdx", "entrancelist.size : " + count);
						LinearLayout rowLayout = null;
						for (int i = 0; i < count; i++) {
							// A new row starts every five items, and the last partial row is added
							// after the loop. For example, 12 items give rows at i = 0, 5 and 10,
							// holding 5, 5 and 2 cells.
							if (i % 5 == 0) {
								if (rowLayout != null) {
									entrancesLayout.addView(rowLayout);
								}
								rowLayout = createRowLayout();
							}
							rowLayout.addView((View) createEntranceItem(list.get(i)));
						}
						if (rowLayout != null) {
							entrancesLayout.addView(rowLayout);
						}
					}
					// Set after the cells are built; createEntranceItem reads this flag on the
					// next rebuild.
					if (hasNewMainData()) {
						PreferenceUtils.setFirstShow(getActivity(), "FNewHomeR", true);
					}
				}
			}

		} catch (Exception ex) {
			LogUtil.error("ShowNodeS=" + ex.toString());
		}
	}

	/**
	 * Updates each item's stored red-point value and the shared counters. When an item is marked
	 * as shown and newfunc is 1, a stored 2 adds to the strong counter (sw_type 1) or the weak
	 * counter (sw_type 0) and becomes 1. A stored 1 with sw_type 1 adds to the strong counter
	 * again. When newfunc is not 1, a stored 1 with sw_type 1 decrements the strong counter, and
	 * the value is set to 0. A null list throws, and the catch in showServiceNodes ends that
	 * rebuild.
	 */
	private void applyServiceSwitches(List<NewService.NewServiceItem> items) {
		for (NewService.NewServiceItem entrance : items) {
			if (PreferenceUtils.isFirstShow(getActivity(), "FNewMoreR" + moreListKey, false)) {
				PreferenceUtils.setFirstShow(getActivity(), "NewMoreR" + entrance.getM_id(), true);
			}

			if (PreferenceUtils.isFirstShow(getActivity(), "NewMoreR" + entrance.getM_id(), false)) {
				if (entrance.getNewfunc() == 1) {
					if (PreferenceUtils.getRedPointMValue(getActivity(), "" + entrance.getM_id()) == 2) {
						if (entrance.getSw_type() == 1) {
							PreferenceUtils.increaseRedPointM(getActivity());
						}
						if (entrance.getSw_type() == 0) {
							PreferenceUtils.increaseRedPointMWeak(getActivity());
						}
						PreferenceUtils.setRedPointMValue(getActivity(), "" + entrance.getM_id(), 1);
					} else if (PreferenceUtils.getRedPointMValue(getActivity(), "" + entrance.getM_id()) == 1 && entrance.getSw_type() == 1) {
						PreferenceUtils.increaseRedPointM(getActivity());
					}
				} else {// 关闭红点
					if (PreferenceUtils.getRedPointMValue(getActivity(), "" + entrance.getM_id()) == 1 && entrance.getSw_type() == 1) {
						PreferenceUtils.decreaseRedPointM(getActivity());
					}
					PreferenceUtils.setRedPointMValue(getActivity(), "" + entrance.getM_id(), 0);
				}
			} else {// 新功能红点控制开关
				PreferenceUtils.setRedPointMValue(getActivity(), "" + entrance.getM_id(), 0);
				if (hasNewMainData()) {
					PreferenceUtils.setFirstShow(getActivity(), "NewMoreR" + entrance.getM_id(), true);
				}
			}
		}
	}

	private LinearLayout createRowLayout() {
		LinearLayout layout = new LinearLayout(this.getActivity());
		// Orientation 0 is LinearLayout.HORIZONTAL.
		layout.setOrientation(0);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		layout.setLayoutParams(layoutParams);
		return layout;
	}

	/**
	 * Returns a fixed-size cell holding a 96 px icon, a red-point badge and a title, all laid out
	 * relative to the icon's id. Exceptions are logged and the partly built cell is still
	 * returned.
	 */
	private ViewGroup createEntranceItem(NewService.NewServiceItem label) {

		itemCounter++;
		if (itemCounter % 11 == 0) {
			itemCounter = 1;
		}
		LinearLayout parentLayout = new LinearLayout(getActivity());
		RelativeLayout layout = new RelativeLayout(getActivity());
		try {
			LayoutParams parentParams = new LayoutParams(itemWidth, rowHeight);
			parentLayout.setLayoutParams(parentParams);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			// Gravity value 17 is Gravity.CENTER.
			parentLayout.setGravity(17);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			layout.setBackgroundResource(R.drawable.fragment_serveritem);
			String imageUrl = label.getImage();
			String title = label.getName();
			MyImageView itemImageView = new MyImageView(getActivity());
			RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(96, 96);
			imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (itemCounter <= 5) {
				imgParams.topMargin = 20;
			} else {
				imgParams.topMargin = 0;
			}
			// Badge and title are placed by this id. Ids only need to be unique within one
			// RelativeLayout, so every cell can reuse it.
			itemImageView.setId(com.fenneza.appstore.sdk.R.id.image);
			ViewNodeHelper.setViewBackgroundRes(itemImageView, imageUrl, R.drawable.app_icon01);
			itemImageView.setLayoutParams(imgParams);

			MyTextView imageIconView = new MyTextView(this.getActivity());
			RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(redPointSize, redPointSize);
			rtParams.leftMargin = -10;
			rtParams.topMargin = -10;
			if (itemCounter <= 5) {
				rtParams.topMargin = 0;
			} else {
				rtParams.topMargin = 0;
			}
			rtParams.addRule(RelativeLayout.RIGHT_OF, com.fenneza.appstore.sdk.R.id.image);
			rtParams.addRule(RelativeLayout.ALIGN_TOP, com.fenneza.appstore.sdk.R.id.image);
			imageIconView.setLayoutParams(rtParams);
			imageIconView.setBackgroundResource(R.drawable.red_point_x);

			if (title != null && title.contains("更多")) {
				// This id is what onResume looks up to refresh the badge.
				imageIconView.setId(R.id.business_public_id);
				if (PreferenceUtils.getRedPointMNumber(getActivity()) <= 0) {
					if (PreferenceUtils.getRedPointMWeakNumber(getActivity()) <= 0) {
						imageIconView.setVisibility(View.INVISIBLE);
					} else {
						imageIconView.setVisibility(View.VISIBLE);
					}
				} else {
					imageIconView.setVisibility(View.VISIBLE);
				}
			} else {
				// For ordinary cells the badge shows only when the item is marked as shown,
				// newfunc is 1 and its stored red-point value is 2. An item not yet marked is
				// hidden and reset to 0.
				if (PreferenceUtils.isFirstShow(getActivity(), "FNewHomeR", false)) {
					PreferenceUtils.setFirstShow(getActivity(), "NewHomeR" + label.getM_id(), true);
				}

				if (PreferenceUtils.isFirstShow(getActivity(), "NewHomeR" + label.getM_id(), false)) {
					if (label.getNewfunc() == 1) {
						int ll = PreferenceUtils.getRedPointValue(getActivity(), "" + label.getM_id());
						if (ll == 2) {
							imageIconView.setVisibility(View.VISIBLE);
						} else {
							imageIconView.setVisibility(View.INVISIBLE);
						}
					} else {
						imageIconView.setVisibility(View.INVISIBLE);
					}
				} else {
					imageIconView.setVisibility(View.INVISIBLE);
					PreferenceUtils.setRedPointValue(getActivity(), "" + label.getM_id(), 0);
					if (hasNewMainData()) {
						PreferenceUtils.setFirstShow(getActivity(), "NewHomeR" + label.getM_id(), true);
					}
				}
			}
			MyTextView textView = new MyTextView(this.getActivity());
			textView.setText(title);
			textView.setTextColor(getResources().getColor(R.color.menu_text_normal));
			// The size is in raw pixels, so the title is 26 px on every screen density; long
			// titles are cut with an ellipsis.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.topMargin = 10;
			if (itemCounter <= 5) {
				textParams.bottomMargin = 0;
			} else {
				textParams.bottomMargin = 20;
			}
			textParams.addRule(RelativeLayout.BELOW, com.fenneza.appstore.sdk.R.id.image);
			textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView.setLayoutParams(textParams);

			layout.addView(itemImageView);
			layout.addView(imageIconView);
			layout.addView(textView);

			if (title != null && title.contains("安心小号")) {
			}
			parentLayout.addView(layout);
			// The callback receives both the item and its badge view, so a tap handler can reach
			// that badge.
			AppUtils.setupTouchFeedback(layout, itemImageView, new ServiceItemCallback(this, label, imageIconView), AppDataHolder.showGuide);
		} catch (Exception e) {
			LogUtil.error("createEntranceItem=" + e.toString());
		}
		return parentLayout;
	}

	/**
	 * sp 中 newmaindata/spenter 有值时返回 true。
	 */
	public static boolean hasNewMainData() {
		// Reads through the application instance instead of getActivity(), so it works while the
		// fragment is detached.
		String spvs = PreferenceUtils.getString(ApplicationEx.instance, "newmaindata", "spenter", "");
		if (spvs == null || spvs.length() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each case forwards fixed arguments to ViewNodeHelper. The search case adds the saved
		// city id, which defaults to "0", as "city=<id>".
		switch (v.getId()) {
		case R.id.ly_flow:
			ViewNodeHelper.handleViewClickPos(((NewMainActivity) getActivity()), "1",
					"2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html", "流量专区", "v=22",
					9, 0);
			break;
		case R.id.tv_msgicon:
			ViewNodeHelper.handleViewClickPos(((NewMainActivity) getActivity()), "1", "1", "com.velnenia.activity.NewMessageActivity", "", "", "", "",
					6, 0);
			break;
		case R.id.ly_balance:
			ViewNodeHelper.handleViewClickPos(((NewMainActivity) getActivity()), "1", "1", "com.velnenia.activity.PaymentActivity", "", "", "", "",
					9, 0);
			break;
		case R.id.ly_fee:
			ViewNodeHelper.handleViewClickPos(((NewMainActivity) getActivity()), "1", "1", "com.velnenia.activity.QueryAccountBillActivity", "", "", "", "",
					9, 0);
			break;
		case R.id.rl_search:
			String cityId = PreferenceUtils.getString(this.getActivity(), "user", "cityid", "0");
			String flowArgs = "city=" + cityId;
			ViewNodeHelper
					.handleViewClickPos(((NewMainActivity) getActivity()), "0", "2", "", "", ServerConfig.baseUrl + "sjyytv3/search/index1.html", "搜索", flowArgs,
							6, 0);
			break;
		case R.id.tv_gift:
			ViewNodeHelper.handleViewClickPos(((NewMainActivity) getActivity()), "1", "2", "", "", giftUrl, giftTitle, giftArgs,
					15, 0);
			// Once set, a later gift flag "1" no longer posts message 5.
			giftClicked = true;
			break;
		}
	}

	/**
	 * Cleared only by refreshForLoginOut; the three strings below are filled by showGift and read
	 * by the gift click.
	 */
	public boolean giftClicked = false;
	private String giftUrl = "";
	private String giftTitle = "";
	private String giftArgs = "";

	@Override
	public void onDestroy() {
		// Removes the banner and gift messages so the handler does not act on a destroyed
		// fragment.
		flowDao.close();
		cancelBanner(1);
		cancelBanner(5);
		super.onDestroy();
	}

	/**
	 * Turns the view 30° about its centre in 100 ms and keeps it there; RotateEndListener receives
	 * this fragment and the view.
	 */
	void startRotateAnimation(final View mImageView) {
		// 旋转动画
		RotateAnimation rotateAnim = new RotateAnimation(0f, 30f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(100); // 动画执行的时间
		rotateAnim.setFillAfter(true); // 保持旋转动画执行完成后的状态
		mImageView.startAnimation(rotateAnim);
		rotateAnim.setAnimationListener(new RotateEndListener(this, mImageView));
	}

	// 更新未读消息数量
	void updateUnreadCount(String account, PullPush.PullPushData msgData) {
		// -1 marks "no change". A stored 0 also becomes -1 after the decrement, so nothing is
		// written and the total is not recalculated.
		int count = -1;
		if (msgData.getMobile() != null) {
			// Read from and written back to the message's mobile key, one lower. When
			// mobile is null nothing changes.
			count = PreferenceUtils.getInt(getActivity(), "message_center", "unread_" + msgData.getMobile(), 0);
			count = count - 1;
		}
		if (count != -1) {
			PreferenceUtils.putInt(getActivity(), "message_center", "unread_" + msgData.getMobile(), count);
			// 所有未读消息数量
			AppDataHolder.unreadCount = PreferenceUtils.getInt(getActivity(), "message_center", "unread_" + account, 0);
			if (!"11111111111".equals(account)) {
				AppDataHolder.unreadCount += PreferenceUtils.getInt(getActivity(), "message_center", "unread_11111111111", 0);
			}
		}
	}

	/**
	 * Stores the gift's link fields for the click handler whenever the flag is non-null, even when
	 * the flag hides the icon.
	 */
	public void showGift(Gift bean, boolean isGuest) {
		LogUtil.verboseWithTag("wdx", "   内？  : " + isGuest);
		if (!isGuest) {
			// For non-guests the first list element replaces the bean. An empty list throws from
			// get(0), and nothing here catches it.
			bean = (Gift) bean.getList().get(0);// 只取第一个。
		}
		String flag = bean.getFlag();
		LogUtil.verboseWithTag("wdx", "   flag  : " + flag);
		if (flag != null) {
			giftUrl = bean.getUrl();
			giftTitle = bean.getTitle();
			giftArgs = bean.getWeb_args();
			// Flag "1" shows the icon, posts message 5 only if the gift was not clicked yet, and
			// runs GiftShowTask after 500 ms. Flag "0" shows the icon and always posts message 5.
			// Any other or null flag hides the icon and cancels message 5.
			if ("1".equals(flag)) {
				giftView.setVisibility(View.VISIBLE);
				if (!giftClicked) {
					handler.sendEmptyMessage(5);
				}
				new Handler().postDelayed(new GiftShowTask(this, bean), 500);
			} else if ("0".equals(flag)) {
				giftView.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(5);
			} else {
				// 关闭
				giftView.setVisibility(View.GONE);
				handler.removeMessages(5);
			}
		} else {
			// 关闭
			giftView.setVisibility(View.GONE);
			handler.removeMessages(5);
		}
	}
}
