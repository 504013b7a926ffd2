/*
 * Runs the app's main tabbed screen: four fragments sit in a custom view pager under a row of tabs
 * whose normal and selected layers cross-fade, and the activity sends the home-screen network
 * requests. initData must set the layout before initListener looks up views, and initListener must
 * run before initAppVersion builds the tabs and pager from those views. On each resume, onResume
 * reads the login-change code in AppDataHolder.pendingCount, refreshes the fragments, applies the
 * static pageIndex and opens any pending jump target left in AppDataHolder. Each request method
 * puts its parameters in a key-sorted TreeMap, wraps them in a DataRequest and hands it to
 * sendRequest with a callback class from this package. Those callbacks reach back through the
 * static instance, the access$ bridges and the public methods.
 */
package com.velnenia.enterance;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.FileUtil;
import com.velnenia.enterance.Fragment.FindFragment;
import com.velnenia.enterance.Fragment.MeFragment;
import com.velnenia.enterance.Fragment.MyViewPager;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.enterance.Fragment.ServerFragment2;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.DataRequest;
import com.velnenia.model.DeviceInfo;
import com.velnenia.model.NewAdvertCommon;
import com.velnenia.model.parser.AuthParse;
import com.velnenia.model.parser.BillParse;
import com.velnenia.model.parser.DiscoveryRedDotParse;
import com.velnenia.model.parser.FeaturedFirstParse;
import com.velnenia.model.parser.GiftParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.model.parser.MainInfoParse;
import com.velnenia.model.parser.MobileLoginResultParser;
import com.velnenia.model.parser.NewAdvertCommonParse;
import com.velnenia.model.parser.NewHuoDongListParse;
import com.velnenia.model.parser.NewServiceParser;
import com.velnenia.model.parser.OpBusinessParse;
import com.velnenia.model.parser.PersonalActivityParse;
import com.plugin.bean.PullParse;
import com.velnenia.model.parser.StartServiceParser;
import com.velnenia.model.parser.UserInfoSwitchParser;
import com.velnenia.login.RequestParams;
import com.velnenia.service.ContactServices;
import com.velnenia.service.FloatWindowService;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.DeviceInfoUtils;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.utils.UpdateManager;
import com.custom.view.MyImageView;
import com.example.businesshall.R;
import com.fenneza.appstore.FennezaManager;
import com.fenneza.appstore.listener.AppUpdateAndFlowPackageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewMainActivity extends NetworkActivity implements ViewPager.OnPageChangeListener,
        android.view.View.OnClickListener, AppUpdateAndFlowPackageListener {
    /**
     * Shared by the whole package: it runs the delayed MainInitTask and AdImageRunnable posts, and
     * receives message 20000 two seconds after the first back press.
     */
    static Handler mainHandler = new MainHandler();
    /**
     * Set in onCreate before any request is sent, so the callback and listener classes can reach
     * the live activity through it.
     */
    public static NewMainActivity instance;
    /**
     * Tab the screen should show. Other code may change it, updateDisplayedPage applies it on
     * resume when it is 0 to 3, and selectTab writes each new selection back into it.
     */
    public static int pageIndex = 0;
    /**
     * Set by the first back press; while it is true, the next back press closes every activity in
     * ActivityStack.
     */
    static boolean exitPending = false;
    /**
     * Advert overlay, shown or hidden by playAdAnimation; it stays null until initListener finds
     * it.
     */
    RelativeLayout adRootLayout = null;
    MyImageView closeAdView;
    /**
     * Tab布局容器
     */
    private LinearLayout tabLayout = null;
    /**
     * One map per tab, in tab order, holding the "normal" and "selected" layers under those keys.
     * The list index is the pager position, and selectTab and onPageScrolled set the alpha of both
     * layers.
     */
    private List<Map<String, View>> tabStates = new ArrayList<>();
    /**
     * Filled in initAppVersion in the order home, service, find, me; this order must match the tab
     * order and pageTag.
     */
    List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
    private boolean initialized = false;
    private long lastTime = 0;
    /**
     * Pager item that was current when a scroll began; onPageScrolled compares later positions
     * with it to track the direction.
     */
    private int scrollOriginPage;
    /**
     * True between onResume and onPause or onDestroy.
     */
    boolean isResumed = true;
    int pendingIndex = 0;
    public MyViewPager viewPager;
    /**
     * Last selected tab; updateDisplayedPage compares it with the static pageIndex to decide
     * whether to switch.
     */
    private int currentPage = 0;
    /**
     * IDLE between scrolls. onPageScrolled sets a direction on the first non-zero offset and
     * returns to IDLE once the offset settles back to zero.
     */
    private ScrollDirection scrollDirection = ScrollDirection.IDLE;
    View.OnTouchListener touchListener = new AdTouchListener(this);
    /**
     * The two red-dot views of each tab, indexed by tab. initAppVersion creates both arrays with
     * length 4 before initTabs fills them, so setRedPointVisibility fails for any index before
     * that.
     */
    private View[] redPointPrimary;
    private View[] redPointSecondary;

    /**
     * Direction of the current scroll relative to scrollOriginPage; only onPageScrolled reads or
     * changes it.
     */
    private enum ScrollDirection {
        IDLE, GOING_LEFT, GOING_RIGHT
    }

    // Accessors used by the listener classes of this package.
    static void access$4000(NewMainActivity activity, int position) {
        activity.selectTab(position);
    }

    static void access$4200(NewMainActivity activity, boolean clear) {
        activity.updateFindTabRedDot(clear);
    }

    static String[] access$4300(NewMainActivity activity, float value) {
        return activity.splitFloatParts(value);
    }

    /** Closes the progress dialog for the tabs and listeners that finish a request. */
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        // The whole body is guarded, so a failure in any refresh step is only printed and
        // super.onResume still runs afterwards.
        try {
            LogUtil.info("newMainActivity\u8c03\u7528onResume");
            // Reports the resumed page with the same tag that onPageSelected reports, so both
            // resuming and switching tabs are recorded.
            ViewNodeHelper.reportSkipEvent(this, "1", this.pageTag(this.currentPage), null, 0);
            this.isResumed = true;
            LogUtil.verboseWithTag("", "NewMainActivity   onResume");
            // Saves the display density and the pixel width and height in ApplicationEx fields on
            // every resume, under the field names used there, so other screens can read the
            // current size.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            ApplicationEx.density = metrics.density;
            ApplicationEx.densityDpi = metrics.widthPixels;
            ApplicationEx.scaledDensity = metrics.heightPixels;
            LogUtil.debugWithTag("", "density:" + ApplicationEx.density);
            LogUtil.debugWithTag("", "widthPixels:" + ApplicationEx.densityDpi);
            LogUtil.debugWithTag("", "heightPixels:" + ApplicationEx.scaledDensity);
            LogUtil.debugWithTag("", "NewMainActivity.onResume()");
            String userName;
            // The "me" fragment may not have been created yet, so it is refreshed only when its
            // static instance exists.
            if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
                com.velnenia.enterance.Fragment.MeFragment.instance.refresh();
            }
            // Unread total: an empty user name falls back to the key "unread_11111111111" alone.
            // Any other name adds that fallback count to its own. With name "u1", unread_u1 = 3
            // and unread_11111111111 = 2, the total is 5; with no name it is 2, counted once.
            userName = PreferenceUtils.getString(this.context, "user", "userName", "");
            if (userName != null && "".equals(userName)) {
                userName = "11111111111";
            }
            AppDataHolder.unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + userName, 0);
            if (!"11111111111".equals(userName)) {
                AppDataHolder.unreadCount += PreferenceUtils.getInt(this, "message_center", "unread_11111111111", 0);
            }
            // The order matters: login changes are applied first, then the requested page is
            // shown, then a pending jump runs, and a jump can force tab 0 again.
            this.loginRefreshCheck();
            this.updateDisplayedPage();
            this.skipToTargetActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("NewMainActivity.onCreate");
        super.onCreate(savedInstanceState);
        try {
            LogUtil.debugWithTag("", "\u8c03\u7528\u9b54\u54c1\u524d\uff1a");
            // Registration is in its own try so that a failure here only logs and does not stop
            // onCreate; onDestroy removes the same listener.
            FennezaManager.registerAppUpdateAndFlowPackageListener(this);
            LogUtil.debugWithTag("", "\u6ce8\u518c\u9b54\u54c1\u63a5\u53e3\u540e");
        } catch (Exception e) {
            LogUtil.debugWithTag("", "\u8c03\u7528\u9b54\u54c1\u51fa\u9519");
        }
        // Published before the requests below so their callbacks can find this activity.
        instance = this;
        // Starts the message-center work: an auth request when no token is stored for the user,
        // otherwise a pull.
        this.refreshMessageCenter();
        this.requestUserInfoAndSession();
    }

    private void updateDisplayedPage() {
        /**
         * 如果pageIndex改变了，就刷新界面
         */
        if (this.currentPage != pageIndex && pageIndex >= 0 && pageIndex <= 3) {
            this.currentPage = pageIndex;
            LogUtil.debug("refreshPageIndex=" + this.currentPage);
            this.selectTab(this.currentPage);
            // Switches the page without animation; selectTab has already set the tab layers to
            // their final alpha.
            this.viewPager.setCurrentItem(this.currentPage, false);
        }
    }

    /**
     * Turns the pending login code into a refresh: 1 calls refreshOnLogin, 2 calls logoutAndReset
     * and 3 calls refreshOnRelogin. Codes 1 and 3 first clear pending requests. The code is reset
     * to 0 before the refresh runs, so a later resume does not repeat it, and any other value
     * changes nothing.
     */
    private void loginRefreshCheck() {
        this.refreshFragments(false);
        if (AppDataHolder.pendingCount == 1) {
            LogUtil.debugWithTag("", "NewMainActivity.nLoginRefreshNewMain() = 1");
            AppDataHolder.pendingCount = 0;
            this.clearPendingRequests();
            this.refreshOnLogin();
        } else if (AppDataHolder.pendingCount == 2) {
            LogUtil.debugWithTag("", "NewMainActivity.nLoginRefreshNewMain() = 2");
            AppDataHolder.pendingCount = 0;
            this.logoutAndReset();
        } else if (AppDataHolder.pendingCount == 3) {
            LogUtil.debugWithTag("", "NewMainActivity.nLoginRefreshNewMain() = 3");
            AppDataHolder.pendingCount = 0;
            this.clearPendingRequests();
            this.refreshOnRelogin();
        }

        // Posted after every login check whatever the code was, so MainInitTask runs about 10 ms
        // after each resume.
        mainHandler.postDelayed(new MainInitTask(this), 10);
    }

    /**
     * Updates whichever fragments exist. With loginStateOnly true only the login-dependent views
     * change; with false the unread and badge counters are also refreshed. Each fragment is
     * checked for null because it may not have been created yet.
     */
    public void refreshFragments(boolean loginStateOnly) {
        try {
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.updateAboutLoginVisibility();
                if (!loginStateOnly) {
                    NewHomeFragment.instance.refreshUnreadBadge();
                }
            }

            if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
                com.velnenia.enterance.Fragment.MeFragment.instance.refreshLoginState();
                if (!loginStateOnly) {
                    com.velnenia.enterance.Fragment.MeFragment.instance.updateUnreadCount();
                }
            }

            if (ServerFragment2.instance != null) {
                if (!loginStateOnly) {
                    ServerFragment2.instance.refreshBadge();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag "findtab_hasredpoint" defaults to 2, so the dot stays hidden until something stores
     * 1. The visibility values are View constants: 0 is VISIBLE and 4 is INVISIBLE. With a stored
     * 1 and clear true, the dot is shown now and 0 is stored, so the next call hides it.
     */
    void updateFindTabRedDot(boolean clear) {
        /**
         * 判断发现tab是否显示红点
         */
        try {
            if (PreferenceUtils.getInt(this, "red_point", "findtab_hasredpoint", 2) == 1) {
                if (clear) {
                    PreferenceUtils.putInt(this, "red_point", "findtab_hasredpoint", 0);
                }

                this.setRedPointVisibility(2, 0);
            } else {
                this.setRedPointVisibility(2, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        LogUtil.debug("NewMainActivity.onStart");
        super.onStart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.debug("NewMainActivity.onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate and clears the shared AppDataHolder state
        // before the activity goes.
        this.isResumed = false;
        LogUtil.verboseWithTag("", "NewMainActivity   onDestroy");
        // Clears the update checker's checking flag, so a new check can start if the screen is
        // created again.
        UpdateManager.getInstance().setChecking(false);
        FennezaManager.unregisterAppUpdateAndFlowPackageListener(this);
        AppDataHolder.resetState();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        this.isResumed = false;
        LogUtil.verboseWithTag("", "NewMainActivity   onPause");
        super.onPause();
    }

    @Override
    public void initData() {
        // Must run before initListener, whose findViewById calls look inside this layout.
        setContentView(R.layout.newmainf);
    }

    @Override
    public void initListener() {
        // The ad overlay, tab strip, pager and close button come from newmainf. Later steps use
        // tabLayout and viewPager without a null check, so this must run before initAppVersion.
        adRootLayout = (RelativeLayout) findViewById(R.id.rl_advertbg);
        tabLayout = (LinearLayout) findViewById(R.id.ll_tabs);
        viewPager = (MyViewPager) findViewById(R.id.id_viewpager);
        closeAdView = (MyImageView) findViewById(R.id.close_ad);
    }

    @Override
    public void initEvents() {
        viewPager.setOnPageChangeListener(this);
        // Turns on MyViewPager's no-scroll flag. Tab clicks and pageIndex changes then switch
        // pages through setCurrentItem.
        viewPager.setNoScroll(true);
    }

    @Override
    public void initAppVersion() {
        try {
            // Both arrays are created before initTabs, which stores the red-dot views of each tab
            // in them.
            this.redPointPrimary = new View[4];
            this.redPointSecondary = new View[4];
            // Resets the shared page selection, so a stale value from a previous instance does not
            // move the new screen off the home tab.
            pageIndex = 0;
            this.initTabs();
            NewHomeFragment homeFragment = new NewHomeFragment();
            this.fragments.add(homeFragment);
            ServerFragment2 serverFragment = new ServerFragment2();
            this.fragments.add(serverFragment);
            FindFragment findFragment = new FindFragment();
            this.fragments.add(findFragment);
            com.velnenia.enterance.Fragment.MeFragment meFragment = new com.velnenia.enterance.Fragment.MeFragment();
            this.fragments.add(meFragment);
            MainPagerAdapter adapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
            // The adapter gets this activity together with the support fragment manager, and the
            // fragments above are added before the adapter is set.
            this.viewPager.setAdapter(adapter);
            this.selectTab(0);
            // With four pages and an offscreen limit of 4, the pager keeps every fragment created
            // rather than destroying pages that are out of view.
            this.viewPager.setOffscreenPageLimit(4);
            this.scheduleAdvertDismiss();
            // Registered here so that a finishAll call, such as the one on the second back press,
            // also reaches this activity.
            ActivityStack.getInstance().pushActivity(this);
            this.startService(new Intent(this, FloatWindowService.class));
            this.startService(new Intent(this, ContactServices.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works only while AppDataHolder.firstLaunch is true. With no network (type 0) it shows a
     * toast and leaves the flag set, so a later call tries again. With bsession 1 it clears the
     * flag and sends every home request. Otherwise it starts a session retry login, with
     * SessionCheckListener handling the result.
     */
    final void loadHomeData() {
        try {
            if (AppDataHolder.firstLaunch) {
                if (NetworkUtils.getNetworkType(this.context) == 0) {
                    ToastUtil2.showToast(this.context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff01");
                } else if (PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
                    LogUtil.error("getData=session normal1");
                    AppDataHolder.firstLaunch = false;
                    this.requestSpAdvert();
                    this.requestServiceEntries();
                    this.requestBillInfo();
                    this.requestGprsInfo();
                    this.requestStarLevel();
                    this.requestActivityList();
                    this.requestRedDot();
                    this.requestMainInfo();
                    UpdateManager.getInstance().checkUpdate(this, this);
                    this.requestFennezaApps();
                    this.requestBusinessList();
                    this.requestFeaturedFirst();
                } else {
                    LogUtil.debug("getData=session unnormal");
                    this.loginForSessionRetry(this, new SessionCheckListener(this), null, false, 0);
                }
            }
        } catch (Exception e) {
            LogUtil.error("getData=" + e.toString());
        }
    }

    /**
     * Caches the first entry of an advert slot under the preference keys of that position: 3 for
     * the advert, 4 for the popup and 5 for the start screen. It writes only when the entry's
     * version is non-empty and differs from the saved one. With position 5, a saved start version
     * "7" and an incoming "8", it stores the new version, image and dates, then loads the image;
     * an incoming "7" changes nothing.
     */
    private void cacheAdvertVersion(NewAdvertCommon.NewAdvertListItem item, int position) {
        String startVersion = PreferenceUtils.getString(this, "advert", "beingStartVersion", "");
        String advertVersion = PreferenceUtils.getString(this, "advert", "beingAdvertVersion", "");
        // This default is the popup version, which position 4 compares against; positions 3 and 5
        // replace it with their own saved version.
        String savedVersion = PreferenceUtils.getString(this, "advert", "beingPDVersion", "");
        String versionKey;
        String urlKey;
        String expTimeKey;
        String effTimeKey;
        switch (position) {
            case 3:
                savedVersion = advertVersion;
                versionKey = "beingAdvertVersion";
                urlKey = "beingAdvertUrl";
                expTimeKey = "beingAdvertExpTime";
                effTimeKey = "beingAdvertEffTime";
                break;
            case 4:
                versionKey = "beingPDVersion";
                urlKey = "beingPDUrl";
                expTimeKey = "beingPDExpTime";
                effTimeKey = "beingPDEffTime";
                break;
            case 5:
                versionKey = "beingStartVersion";
                savedVersion = startVersion;
                urlKey = "beingStartUrl";
                expTimeKey = "beingStartExpTime";
                effTimeKey = "beingStartEffTime";
                break;
            // handleAdvertList only calls this for positions 3, 4 and 5, so this empty-key branch
            // is not reached from there.
            default:
                versionKey = "";
                savedVersion = "";
                urlKey = "";
                expTimeKey = "";
                effTimeKey = "";
                break;
        }

        List<NewAdvertCommon.NewAdvertCommonItem> items = item.getList();
        if (items != null && items.size() > 0) {
            String version = items.get(0).getVersion();
            String image = items.get(0).getImage();
            String beginDate = items.get(0).getBegin_date();
            String endDate = items.get(0).getEnd_date();
            int needGesture = items.get(0).need_gesture;
            if (version != null && version.length() > 0 && !version.equals(savedVersion)) {
                PreferenceUtils.putString(this, "advert", versionKey, version);
                PreferenceUtils.putString(this, "advert", urlKey, image);
                PreferenceUtils.putString(this, "advert", expTimeKey, beginDate);
                PreferenceUtils.putString(this, "advert", effTimeKey, endDate);
                if (position == 3) {
                    String needLogin = items.get(0).getNeed_login();
                    String nativeArgs = items.get(0).getNative_args();
                    String viewName = items.get(0).getViewname();
                    String url = items.get(0).getUrl();
                    String name = items.get(0).getName();
                    String webArgs = items.get(0).getWeb_args();
                    PreferenceUtils.putString(this, "advert", "", viewName);
                    PreferenceUtils.putString(this, "advert", "being3NativeArgs", nativeArgs);
                    PreferenceUtils.putString(this, "advert", "", url);
                    PreferenceUtils.putString(this, "advert", "", name);
                    PreferenceUtils.putString(this, "advert", "", webArgs);
                    PreferenceUtils.putString(this, "advert", "", needLogin);
                    PreferenceUtils.putInt(this, "advert", "", needGesture);
                }

                // The popup slot also stores its show count as a string, which consumePopupCount
                // later counts down.
                if (position == 4) {
                    String showTimes = items.get(0).getShow_times();
                    String needLogin = items.get(0).getNeed_login();
                    String nativeArgs = items.get(0).getNative_args();
                    String viewName = items.get(0).getViewname();
                    String url = items.get(0).getUrl();
                    String name = items.get(0).getName();
                    String webArgs = items.get(0).getWeb_args();
                    PreferenceUtils.putString(this, "advert", "beingNativeUrl", viewName);
                    PreferenceUtils.putString(this, "advert", "beingNativeArgs", nativeArgs);
                    PreferenceUtils.putString(this, "advert", "beingWebUrl", url);
                    PreferenceUtils.putString(this, "advert", "beingWebName", name);
                    PreferenceUtils.putString(this, "advert", "beingWebArgs", webArgs);
                    PreferenceUtils.putString(this, "advert", "beingPDNumber", showTimes);
                    PreferenceUtils.putString(this, "advert", "beingPDLogin", needLogin);
                    PreferenceUtils.putInt(this, "advert", "beingGesture", needGesture);
                }

                // Starts the image load with ImageLoadListener as the callback and mode 2; the
                // returned value is not used.
                if (ImageLoader.getInstance().load(image, new ImageLoadListener(this), 2) != null) {
                }
            }
        }

    }

    /**
     * Counts down the stored popup show count: "3" becomes "2" and returns true, while "0" or an
     * empty value returns false and stores nothing. Integer.valueOf throws NumberFormatException
     * to the caller if the stored text is not a number.
     */
    final boolean consumePopupCount() {
        String popupNumber = PreferenceUtils.getString(this, "advert", "beingPDNumber", "");
        boolean consumed = false;
        if (!"".equals(popupNumber)) {
            LogUtil.debugWithTag("", "beingPDNumber" + popupNumber);
            int remaining = Integer.valueOf(popupNumber);
            if (remaining > 0) {
                --remaining;
                PreferenceUtils.putString(this, "advert", "beingPDNumber", "" + remaining);
                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public void onClick(View v) {
        // Only the message icon is handled here; the other clickable items go through click.
        switch (v.getId()) {
            case R.id.tv_msgicon:
                ViewNodeHelper.handleViewClickPos(this, "1", "1", "com.velnenia.activity.MessageActivity", "", "", "", "", 6, 0);
                break;
            default:
        }

    }

    /**
     * Cross-fades the tab at position with the tab at position + 1 while the pager moves. On page
     * 1 with offset 0.3, tab 1's selected layer gets alpha 0.7 and its normal layer 0.3, while tab
     * 2 gets the reverse. Both direction branches apply the same fade to the next tab, and the
     * last tab has no next tab to fade.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            // The first non-zero offset after IDLE records the start page. A position equal to it
            // means the pager is moving toward the higher index.
            if (this.scrollDirection == ScrollDirection.IDLE && positionOffset > 0.0F) {
                this.scrollOriginPage = this.viewPager.getCurrentItem();
                this.scrollDirection = position == this.scrollOriginPage ? ScrollDirection.GOING_RIGHT : ScrollDirection.GOING_LEFT;
            }

            boolean onOriginPage = false;
            if (position == this.scrollOriginPage) {
                onOriginPage = true;
            }

            // When the reported position leaves or returns to the start page, the direction flips
            // to match.
            if (this.scrollDirection == ScrollDirection.GOING_RIGHT && !onOriginPage) {
                this.scrollDirection = ScrollDirection.GOING_LEFT;
            } else if (this.scrollDirection == ScrollDirection.GOING_LEFT && onOriginPage) {
                this.scrollDirection = ScrollDirection.GOING_RIGHT;
            }

            // Offsets within 0.0001 of zero count as settled; a settled scroll sets the direction
            // back to IDLE at the end of this method.
            float settledOffset = this.isZeroOffset(positionOffset) ? 0.0F : positionOffset;

            Map<String, View> tabState = this.tabStates.get(position);
            ViewHelper.setAlpha(tabState.get("selected"), 1.0F - positionOffset);
            ViewHelper.setAlpha(tabState.get("normal"), positionOffset);
            if (this.scrollDirection == ScrollDirection.GOING_LEFT && position >= 0 && position < this.tabStates.size() - 1) {
                Map<String, View> nextState = this.tabStates.get(position + 1);
                ViewHelper.setAlpha(nextState.get("selected"), positionOffset);
                ViewHelper.setAlpha(nextState.get("normal"), 1.0F - positionOffset);
            } else if (this.scrollDirection == ScrollDirection.GOING_RIGHT && position >= 0 && position < this.tabStates.size() - 1) {
                Map<String, View> nextState = this.tabStates.get(position + 1);
                ViewHelper.setAlpha(nextState.get("selected"), positionOffset);
                ViewHelper.setAlpha(nextState.get("normal"), 1.0F - positionOffset);
            }

            if (settledOffset == 0.0F) {
                this.scrollDirection = ScrollDirection.IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tolerance check for float offsets, which may not reach exactly 0 when a scroll ends.
     */
    private boolean isZeroOffset(float offset) {
        return Math.abs(offset) < 0.0001;
    }

    @Override
    public void onPageSelected(int position) {
        if (NewHomeFragment.instance != null) {
            // Sends message 4 to the home fragment's handler 100 ms after any page change, if that
            // fragment exists.
            NewHomeFragment.instance.handler.sendEmptyMessageDelayed(4, 100L);
        }

        LogUtil.debug("onPageSelected.position=" + position);
        this.selectTab(position);
        // Runs with clear true on every page change, so a stored dot flag of 1 is shown once and
        // then reset to 0.
        this.updateFindTabRedDot(true);
        if (position == 2) {
            this.updateFindTabRedDot(true);
        }
        LogUtil.verboseWithTag("", "select pos===" + position);
        // Reports the newly selected page under the tag that pageTag returns for it, the same tag
        // onResume uses.
        ViewNodeHelper.reportSkipEvent(this, "1", this.pageTag(position), null, 0);
    }

    /**
     * Tags follow the order of the fragments list; a position outside 0 to 3 gives an empty tag.
     */
    private String pageTag(int position) {
        switch (position) {
            case 0:
                return "newHomeFragment";
            case 1:
                return "newServerFragment2";
            case 2:
                return "newFindFragment";
            case 3:
                return "newMeFragment";
            default:
                return "";
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.debug("onPageScrollStateChanged.state=" + state);
    }

    /**
     * Builds one tab view for each MainTab value and adds it to the tab strip in order. MainTab
     * must not have more than four values, because the red-dot arrays hold four entries. The list
     * index of each tab state equals the tab index that TabClickListener receives.
     */
    private void initTabs() {
        MainTab[] tabs = MainTab.values();

        for (int index = 0; index < tabs.length; ++index) {
            MainTab tab = tabs[index];
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
            // Width -2 (WRAP_CONTENT), height -1 (MATCH_PARENT) and weight 1, so the tabs share
            // the strip width equally.
            tabView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1, 1.0F));
            TextView normalText = (TextView) tabView.findViewById(R.id.normal_tv);
            TextView redPoint = (TextView) tabView.findViewById(R.id.red_point);
            TextView redPointSmall = (TextView) tabView.findViewById(R.id.red_point1);
            this.redPointPrimary[index] = redPoint;
            this.redPointSecondary[index] = redPointSmall;
            // The home tab starts with both dots hidden; the other tabs keep the visibility set in
            // the item layout.
            if (index == 0) {
                redPoint.setVisibility(View.INVISIBLE);
                redPointSmall.setVisibility(View.INVISIBLE);
            }

            TextView selectedText = (TextView) tabView.findViewById(R.id.selected_tv);
            normalText.setText(tab.getTitleRes());
            selectedText.setText(tab.getTitleRes());
            ImageView normalIcon = (ImageView) tabView.findViewById(R.id.normal_iv);
            ImageView selectedIcon = (ImageView) tabView.findViewById(R.id.selected_iv);
            normalIcon.setImageResource(tab.getNormalIconRes());
            selectedIcon.setImageResource(tab.getSelectedIconRes());
            View normalLayout = tabView.findViewById(R.id.normal_layout);
            // Every tab starts with its normal layer shown and its selected layer hidden;
            // initAppVersion then calls selectTab(0) to highlight the home tab.
            ViewHelper.setAlpha(normalLayout, 1.0F);
            View selectedLayout = tabView.findViewById(R.id.selected_layout);
            ViewHelper.setAlpha(selectedLayout, 0.0F);
            Map<String, View> tabState = new HashMap<>();
            tabState.put("normal", normalLayout);
            tabState.put("selected", selectedLayout);
            this.tabStates.add(tabState);
            tabView.setOnClickListener(new TabClickListener(this, index));
            this.tabLayout.addView(tabView);
        }

        // Sets the find tab's dot from the stored flag without clearing it, so the dot is still
        // shown until the find tab is opened.
        this.updateFindTabRedDot(false);
    }

    /**
     * Takes a View visibility constant for the tab's two dots. An index outside the arrays, or a
     * call before initAppVersion has created them, is only printed.
     */
    public void setRedPointVisibility(int tabIndex, int visibility) {
        try {
            this.redPointPrimary[tabIndex].setVisibility(visibility);
            this.redPointSecondary[tabIndex].setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On the service tab (1), and only when the weak red-point count is 0 or less, the dot follows
     * the red-point count: hidden at 0 or below, otherwise shown with the weak count reset to 0. A
     * positive weak count leaves the dot unchanged.
     */
    void selectTab(int position) {
        if (position == 1 && PreferenceUtils.getWeakRedPointNumber(this) <= 0) {
            if (PreferenceUtils.getRedPointNumber(this) <= 0) {
                this.setRedPointVisibility(1, View.INVISIBLE);
            } else {
                this.setRedPointVisibility(1, 0);
                PreferenceUtils.setWeakRedPointNumber(this, 0);
            }
        }

        // Keeps the instance field and the static pageIndex equal, so updateDisplayedPage on the
        // next resume sees no change unless other code sets pageIndex.
        this.currentPage = position;
        pageIndex = this.currentPage;

        // Snaps each tab to its final state with no fade: the chosen tab shows its selected layer
        // and every other tab shows its normal layer.
        for (int index = 0; index < this.tabStates.size(); ++index) {
            if (index == position) {
                ViewHelper.setAlpha(this.tabStates.get(index).get("normal"), 0.0F);
                ViewHelper.setAlpha(this.tabStates.get(index).get("selected"), 1.0F);
                this.setTopTitle(position);
            } else {
                ViewHelper.setAlpha(this.tabStates.get(index).get("normal"), 1.0F);
                ViewHelper.setAlpha(this.tabStates.get(index).get("selected"), 0.0F);
            }
        }

    }

    /**
     * Every position only logs; no title is changed here.
     */
    private void setTopTitle(int position) {
        switch (position) {
            default:
                LogUtil.debug("setTopTitle=" + position);
        }
    }

    private void scheduleAdvertDismiss() {
        try {
            // AdImageRunnable runs on the shared handler 2.5 seconds after setup.
            mainHandler.postDelayed(new AdImageRunnable(this), 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Plays the same animation resource on the overlay and on its close button, loading it twice
     * so that each view gets its own Animation object. Mode 1 makes the overlay visible and mode 2
     * removes it (GONE); any other mode keeps its visibility. The listener goes on the overlay
     * animation only and receives the mode.
     */
    final void playAdAnimation(int mode, int animationRes) {
        try {
            if (this.adRootLayout != null) {
                Animation layoutAnimation = AnimationUtils.loadAnimation(this, animationRes);
                this.adRootLayout.startAnimation(layoutAnimation);
                Animation closeAnimation = AnimationUtils.loadAnimation(this, animationRes);
                this.closeAdView.startAnimation(closeAnimation);
                layoutAnimation.setAnimationListener(new AdAnimationListener(this, mode));
                if (mode == 1) {
                    this.adRootLayout.setVisibility(View.VISIBLE);
                } else if (mode == 2) {
                    this.adRootLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Double-press exit: the first call sets exitPending, shows a toast and sends message 20000 to
     * mainHandler after 2 seconds. A call while the flag is still set finishes every activity in
     * ActivityStack and then this one.
     */
    public void retryPendingRequests() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil2.showToast(this.context, "\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa\u6d59\u6c5f\u624b\u673a\u8425\u4e1a\u5385", false);
            mainHandler.sendEmptyMessageDelayed(20000, 2000);
        } else {
            ActivityStack.getInstance().finishAll();
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Key code 4 is KEYCODE_BACK. It is not passed to super, so the exit follows
        // retryPendingRequests instead of the default back handling, and the method returns false.
        if (keyCode == 4) {
            this.retryPendingRequests();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * The account is sent only when bsession is 1; otherwise num is empty and bCheckSession is
     * turned off, so the request goes without a session check.
     */
    public void requestSpAdvert() {
        TreeMap<String, String> params = new TreeMap<>();
        String account;
        if (PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            account = PreferenceUtils.getString(this, "user", "account", "");
        } else {
            account = "";
        }
        // The parameters go into a TreeMap, so they are kept in key order when RequestParams
        // receives them.
        params.put("num", account);
        params.put("type", String.valueOf(1));
        params.put("channel", "1");
        DataRequest request = new DataRequest();
        if (account == null || account.length() == 0) {
            request.bCheckSession = false;
        }

        request.url = ServerConfig.baseUrlHttps + "SpAdvert.do";
        request.showDialgFlag = false;
        request.jsonParse = new NewAdvertCommonParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new AdvertCallback(this, request));
    }

    /**
     * Sends each advert slot to its handler by position: 1 to the home fragment's list, 3 to 5 to
     * the preference cache, and 6 to the home floor config. Other positions are skipped. Each item
     * has its own try, so one bad item is logged and the rest are still handled.
     */
    public void handleAdvertList(NewAdvertCommon advertCommon) {
        try {
            List<NewAdvertCommon.NewAdvertListItem> adverts = advertCommon.getAdvert();
            if (adverts != null && adverts.size() > 0) {
                for (NewAdvertCommon.NewAdvertListItem item : adverts) {
                    try {
                        switch (item.getPosition()) {
                            case 1:
                                if (NewHomeFragment.instance != null) {
                                    NewHomeFragment.instance.showAdvertList(item);
                                }
                                break;
                            case 3:
                            case 4:
                            case 5:
                                this.cacheAdvertVersion(item, item.getPosition());
                                break;
                            case 6:
                                List<NewAdvertCommon.NewAdvertCommonItem> items = item.getList();
                                if (items != null && items.size() > 0) {
                                    String version = items.get(0).getVersion();
                                    String url = items.get(0).getUrl();
                                    if (url != null && url.length() > 0 && version != null && version.length() > 0) {
                                        // The stored floor version defaults to "1", and versions
                                        // are compared ignoring case. With a stored "1" and an
                                        // incoming "2", the file is downloaded into the app's
                                        // files directory under FileUtil.homeFloorFileName, and
                                        // FloorConfigCallback receives "2".
                                        String currentFloorVersion = PreferenceUtils.getString(this, "newmaindata", "spfloorversion", "1");
                                        LogUtil.debug("currfloorVersion=" + currentFloorVersion + ",newfloorversion=" + version);
                                        if (!version.equalsIgnoreCase(currentFloorVersion)) {
                                            FileUtil.downloadAsync(url, 1, this.getFilesDir().toString() + "", FileUtil.homeFloorFileName, new FloorConfigCallback(this, version));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        LogUtil.error("getSpAdvert.1=" + e.toString());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("getSpAdvert.2=" + e.toString());
        }

    }

    /** The home requests that SessionCheckListener's re-login path does not send itself. */
    void initUploadConfig() {
        this.requestSpAdvert();
        this.requestServiceEntries();
    }

    /**
     * Same login rule as requestSpAdvert: a blank account sends empty num without a session check.
     */
    public void requestServiceEntries() {
        TreeMap params = new TreeMap();
        String account = PreferenceUtils.getInt(this, "user", "bsession", 0) == 1 ? PreferenceUtils.getString(this, "user", "account", "") : "";
        params.put("num", account);
        params.put("channel", "1");
        DataRequest request = new DataRequest();
        if (account == null || account.length() == 0) {
            request.bCheckSession = false;
        }

        request.url = ServerConfig.baseUrlHttps + "SpEnter.do";
        request.showDialgFlag = false;
        request.jsonParse = new NewServiceParser();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new SpEnterCallback(this));
    }

    /**
     * Uses the jump target that AppDataHolder holds in userKey, userName and sessionToken. userKey
     * and sessionToken are cleared first, so a target runs only once; userName is left as it is.
     * With a token, the target is passed through a single sign-on login; without one, the target
     * is opened directly.
     */
    private void skipToTargetActivity() {
        try {
            String targetActivity = AppDataHolder.userKey;
            String targetType = AppDataHolder.userName;
            String targetToken = AppDataHolder.sessionToken;
            AppDataHolder.userKey = "";
            AppDataHolder.sessionToken = "";
            if (targetToken == null || targetToken.length() <= 0) {
                if (targetActivity != null && targetActivity.length() > 0) {
                    this.selectTab(0);
                    LogUtil.debugWithTag("", "TargetActivity=" + targetActivity);
                    // Two target values call dedicated package requests instead of opening an
                    // activity.
                    if ("com.zjmobile.app.virtual".equals(targetActivity)) {
                        this.requestVirtualPackage();
                    } else if ("com.zjmobile.app.4Gchoice".equals(targetActivity)) {
                        this.requestFreePackage();
                    } else if ("com.velnenia.activity.WebviewActivity".equals(targetActivity)) {
                        if (targetType != null && targetType.length() > 0) {
                            try {
                                LogUtil.debug("skipToTargetActivity.type=" + targetType);
                                String[] parts = targetType.split("");
                                if (parts.length >= 3) {
                                    String webArgs = "pid=5";
                                    if (parts.length >= 4 && parts[3] != null && parts[3].length() > 0) {
                                        // Web arguments always start with "pid=5". A fourth part
                                        // is appended after "&", and any "_and_" in it becomes
                                        // "&".
                                        if (parts[3].contains("_and_")) {
                                            webArgs = webArgs + "&";
                                            webArgs = webArgs + parts[3].replaceAll("_and_", "&");
                                        } else {
                                            webArgs = webArgs + "&";
                                            webArgs = webArgs + parts[3];
                                        }
                                    }

                                    ViewNodeHelper.handleViewClick(this, "1", "2", "", "", parts[1], parts[2], webArgs);
                                } else if (parts.length == 2) {
                                    ViewNodeHelper.handleViewClick(this, "1", "2", "", "", parts[1], "", "pid=5");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (targetType != null && targetType.length() > 0) {
                        // Splits the type on the literal text "value" to build one key=value
                        // argument. For example "idvalue42" becomes "id=42"; with fewer than two
                        // parts no argument is passed.
                        String[] parts = targetType.split("value");
                        ViewNodeHelper.handleViewClick(this, "1", "1", targetActivity, parts.length >= 2 ? parts[0] + "=" + parts[1] : "", "", "", "");
                    } else {
                        LogUtil.debugWithTag("", "\u8df3\u8f6cTargetActivity=" + targetActivity);
                        ViewNodeHelper.handleViewClick(this, "1", "1", targetActivity, "", "", "", "");
                    }
                } else {
                    LogUtil.debug("TargetActivity=null");
                }
            } else {
                this.selectTab(0);
                LogUtil.debugWithTag("", "TargetActivity=" + targetActivity + ";TargetType=" + targetType + ";TargetToken=" + targetToken);
                // Tab 0 is selected first; the login response, with the target and type, is then
                // handled by MobileLoginCallback.
                this.requestMobileLogin(targetToken, targetType, targetActivity);
            }
        } catch (Exception e) {
            LogUtil.error("skipToTargetActivity=" + e.toString());
        }

    }

    /**
     * Sends nothing unless an account is stored and bsession is 1. The sign string is saved under
     * a key named after the endpoint, then encrypted and sent as vcode.
     */
    public void requestBillInfo() {
        String account = PreferenceUtils.getString(this, "user", "account", "");
        if (account != null && account.length() != 0 && PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            TreeMap params = new TreeMap();
            params.put("num", account);
            String vcode = AppUtil.buildSignString(this.context, "");
            PreferenceUtils.putString(this.context, "user", "OpMainBillInfo.do", vcode);
            LogUtil.debugWithTag("", "" + vcode);

            try {
                vcode = CryptoUtil.encrypt(vcode);
                LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("vcode", vcode);
            DataRequest request = new DataRequest();
            request.url = ServerConfig.baseUrlHttps + "OpMainBillInfo.do";
            request.showDialgFlag = false;
            request.jsonParse = new BillParse();
            request.requestParams = new RequestParams(params);
            this.sendRequest(request, new BillInfoCallback(this));
        }
    }

    /**
     * Same guard and vcode steps as requestBillInfo, parsed with GprsParse.
     */
    public void requestGprsInfo() {
        String account = PreferenceUtils.getString(this, "user", "account", "");
        if (account != null && account.length() != 0 && PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            TreeMap params = new TreeMap();
            params.put("num", account);
            String vcode = AppUtil.buildSignString(this.context, "");
            PreferenceUtils.putString(this.context, "user", "", vcode);
            LogUtil.debugWithTag("", "" + vcode);

            try {
                vcode = CryptoUtil.encrypt(vcode);
                LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("vcode", vcode);
            DataRequest request = new DataRequest();
            request.url = ServerConfig.baseUrlHttps + "";
            request.showDialgFlag = false;
            request.jsonParse = new GprsParse();
            request.requestParams = new RequestParams(params);
            this.sendRequest(request, new GprsCallback(this));
        }
    }

    /**
     * Like requestBillInfo, but it also sends the stored session.
     */
    public void requestStarLevel() {
        String account = PreferenceUtils.getString(this, "user", "account", "");
        if (account != null && account.length() != 0 && PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            TreeMap params = new TreeMap();
            params.put("num", account);
            params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
            String vcode = AppUtil.buildSignString(this.context, "");
            PreferenceUtils.putString(this.context, "user", "OpStarLevel.do", vcode);
            LogUtil.debugWithTag("", "" + vcode);

            try {
                vcode = CryptoUtil.encrypt(vcode);
                LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("vcode", vcode);
            DataRequest request = new DataRequest();
            request.url = ServerConfig.baseUrlHttps + "OpStarLevel.do";
            request.showDialgFlag = false;
            request.jsonParse = new StartServiceParser();
            request.requestParams = new RequestParams(params);
            this.sendRequest(request, new StartServiceCallback(this, request));
        }
    }

    /**
     * A logged-in user sends num and session. Otherwise both are empty strings and the session
     * check is off, so logged-out users still get the list.
     */
    public void requestActivityList() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String account = PreferenceUtils.getString(this, "user", "account", "");
        int sessionState = PreferenceUtils.getInt(this, "user", "bsession", 0);
        if (account != null && account.length() != 0 && sessionState == 1) {
            params.put("num", account);
            params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        } else {
            params.put("num", "");
            params.put("session", "");
            request.bCheckSession = false;
        }

        params.put("channel", "1");
        request.url = ServerConfig.baseUrlHttps + "DiscoveryShow.do";
        request.showDialgFlag = false;
        request.jsonParse = new NewHuoDongListParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new ActivityListCallback(this));
    }

    /**
     * Same login rule as requestActivityList; the result is parsed for the find tab's red dot.
     */
    public void requestRedDot() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String account = PreferenceUtils.getString(this, "user", "account", "");
        int sessionState = PreferenceUtils.getInt(this, "user", "bsession", 0);
        if (account != null && account.length() != 0 && sessionState == 1) {
            params.put("num", account);
            params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        } else {
            params.put("num", "");
            params.put("session", "");
            request.bCheckSession = false;
        }

        request.url = ServerConfig.baseUrlHttps + "DiscoveryRedDot.do";
        request.showDialgFlag = false;
        request.jsonParse = new DiscoveryRedDotParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new DiscoveryRedDotCallback(this));
    }

    /**
     * Reads the user name, version and sign string through the activity passed in, but the session
     * through this activity. callbackTarget and the four strings are handed to
     * PersonalActivityCallback unchanged.
     */
    public void requestPersonalActivity(NetworkActivity activity, String flag, com.custom.view.MyLinearLayout callbackTarget, String arg1, String arg2, String arg3, String arg4) {
        TreeMap params = new TreeMap();
        String userName = PreferenceUtils.getString(activity, "user", "userName", "");
        String versionName = PreferenceUtils.getAppVersionName(activity);
        params.put("num", userName);
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("channelid", "1");
        params.put("versionid", versionName);
        params.put("flag", flag);
        String vcode = AppUtil.buildSignString(activity, "");
        PreferenceUtils.putString(activity, "user", "OpPersonalActivity.do", vcode);
        LogUtil.debugWithTag("", "" + vcode);

        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "OpPersonalActivity.do";
        request.showDialgFlag = false;
        request.jsonParse = new PersonalActivityParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url);
        this.sendRequest(request, new PersonalActivityCallback(this, activity, callbackTarget, arg1, arg2, arg3, arg4));
    }

    /**
     * Sends an empty parameter set, with no session fields.
     */
    public void requestUserInfoSwitch() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "OpUserInfoSwitch.do";
        request.showDialgFlag = false;
        request.jsonParse = new UserInfoSwitchParser();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url + "?" + request.requestParams.toString());
        this.sendRequest(request, new UserInfoSwitchCallback(this));
    }

    /**
     * Builds the data field from the user name (or the fallback when empty), the formatted time
     * and six random characters. It is encrypted with a 16-character nonce and the type-40 serial,
     * and the nonce is also sent as a plain parameter. refreshMessageCenter calls this when no
     * token is stored for the user.
     */
    public void requestAuthToken() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
        if (userName != null && "".equals(userName)) {
            userName = "11111111111";
        }

        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        String data = dateFormat.format(now);
        data = userName + data;
        LogUtil.debugWithTag("", " time : " + data);
        data = data + AppUtil.generateRandomCode6();
        LogUtil.debugWithTag("", " time : " + data);
        String nonce = AppUtil.generateRandomCode16();
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(this.context);
        String encryptedData = AppUtil.encryptWithSalt(nonce, data, AppUtil.getSerialByType(40));
        WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        params.put("", "");
        params.put("data", encryptedData);
        params.put("nonce", nonce);
        params.put("imei", deviceInfo.getImei());
        params.put("", deviceInfo.getDeviceName());
        params.put("", "1");
        params.put("", versionName);
        params.put("", "" + wifiInfo.getIpAddress());
        params.put("mac", "" + wifiInfo.getMacAddress());
        request.url = ServerConfig.messageUrl + "auth";
        request.showDialgFlag = false;
        request.jsonParse = new AuthParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url + "?" + request.requestParams.toString());
        this.sendRequest(request, new AuthCallback(this));
    }

    /**
     * Same auth request as requestAuthToken, but for a given user name. AuthCallback2 receives the
     * name and both switch flags.
     */
    public void requestAuthThenPull(String userName, boolean feeOpen, boolean flowOpen) {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        String data = dateFormat.format(now);
        data = userName + data;
        LogUtil.debugWithTag("", " time : " + data);
        data = data + AppUtil.generateRandomCode6();
        LogUtil.debugWithTag("", " time : " + data);
        String nonce = AppUtil.generateRandomCode16();
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(this.context);
        String encryptedData = AppUtil.encryptWithSalt(nonce, data, AppUtil.getSerialByType(40));
        WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        params.put("", "");
        params.put("data", encryptedData);
        params.put("nonce", nonce);
        params.put("imei", deviceInfo.getImei());
        params.put("", deviceInfo.getDeviceName());
        params.put("", "1");
        params.put("", versionName);
        params.put("", "" + wifiInfo.getIpAddress());
        params.put("mac", "" + wifiInfo.getMacAddress());
        request.url = ServerConfig.messageUrl + "auth";
        request.showDialgFlag = false;
        request.jsonParse = new AuthParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url + "?" + request.requestParams.toString());
        this.sendRequest(request, new AuthCallback2(this, userName, feeOpen, flowOpen));
    }

    /**
     * Pulls messages with the token and config version stored for the user name, or for the
     * fallback key when the name is empty; config version 0 is sent when none is stored.
     */
    public void requestPullMessages() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
        if (userName != null && "".equals(userName)) {
            userName = "11111111111";
        }

        String token = PreferenceUtils.getString(this, "message_center", "message_center_token_" + userName, "");
        int configVersion = PreferenceUtils.getInt(this, "message_center", "config_verson_" + userName, 0);
        PreferenceUtils.getString(this, "message_center", "config_" + userName, "");
        params.put("", token);
        params.put("msgType", "");
        params.put("showType", "");
        params.put("", "0");
        params.put("", "" + configVersion);
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(this.context);
        WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        params.put("imei", deviceInfo.getImei());
        params.put("", deviceInfo.getDeviceName());
        params.put("", "1");
        params.put("", versionName);
        params.put("", "" + wifiInfo.getIpAddress());
        params.put("mac", "" + wifiInfo.getMacAddress());
        request.url = ServerConfig.messageUrl + "pull";
        request.showDialgFlag = false;
        request.jsonParse = new PullParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url);
        this.sendRequest(request, new PushCallback(this));
    }

    /**
     * The status list follows the types list "2,3": feeOpen true and flowOpen false send "1,0".
     * FeeOpenCallback receives the flags and the user name.
     */
    public void requestSwitchMessages(String userName, boolean feeOpen, boolean flowOpen) {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String token = PreferenceUtils.getString(this, "message_center", "message_center_token_" + userName, "");
        PreferenceUtils.getString(this, "message_center", "config_" + userName, "");
        String feeStatus = feeOpen ? "1" : "0";
        String flowStatus = flowOpen ? "1" : "0";
        params.put("", token);
        params.put("types", "2,3");
        params.put("status", feeStatus + "," + flowStatus);
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        DeviceInfo deviceInfo = DeviceInfoUtils.collectDeviceInfo(this.context);
        WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        params.put("imei", deviceInfo.getImei());
        params.put("", deviceInfo.getDeviceName());
        params.put("", "1");
        params.put("", versionName);
        params.put("", "" + wifiInfo.getIpAddress());
        params.put("mac", "" + wifiInfo.getMacAddress());
        request.url = ServerConfig.messageUrl + "switch";
        request.showDialgFlag = false;
        request.jsonParse = new PullParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url);
        this.sendRequest(request, new FeeOpenCallback(this, feeOpen, flowOpen, userName));
    }

    /**
     * Sent without a login check. The user name, session, channel, version and encrypted sign
     * string go to the gift endpoint.
     */
    public void requestHomeGift() {
        TreeMap params = new TreeMap();
        DataRequest request = new DataRequest();
        String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        params.put("num", userName);
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("channelid", "1");
        params.put("versionid", versionName);
        String vcode = AppUtil.buildSignString(this.context, "");
        PreferenceUtils.putString(this.context, "user", "OpHomePageGift.do", vcode);
        LogUtil.debugWithTag("", "" + vcode);

        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        request.url = ServerConfig.baseUrlHttps + "OpHomePageGift.do";
        request.showDialgFlag = false;
        request.jsonParse = new GiftParse();
        request.requestParams = new RequestParams(params);
        LogUtil.debugWithTag("", "===" + request.url);
        this.sendRequest(request, new GiftCallback(this));
    }

    /**
     * Needs a stored token, account and session, with bsession 1; if any is missing, no request is
     * sent. The token is masked in the log.
     */
    final void requestMainInfo() {
        String token = PreferenceUtils.getString(this, "user", "token", "");
        LogUtil.debugWithTag("", "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
        if (!TextUtils.isEmpty(token)) {
            String account = PreferenceUtils.getString(this, "user", "account", "");
            LogUtil.debugWithTag("", "num:" + account);
            if (!TextUtils.isEmpty(account)) {
                String session = PreferenceUtils.getString(this, "user", "session", "");
                int sessionState = PreferenceUtils.getInt(this, "user", "bsession", 0);
                if (!TextUtils.isEmpty(session) && sessionState == 1) {
                    TreeMap params = new TreeMap();
                    params.put("token", token);
                    params.put("num", account);
                    params.put("session", session);
                    DataRequest request = new DataRequest();
                    request.url = ServerConfig.baseUrlHttps + "NumToken.do";
                    request.showDialgFlag = false;
                    request.jsonParse = new MainInfoParse();
                    request.requestParams = new RequestParams(params);
                    this.sendRequest(request, new TokenUploadCallback(this));
                }
            }
        }

    }

    /**
     * Clears the stored login: account, session and bsession 0, with remember-password and
     * auto-login set to true and city, mode and auth expiry reset. The old user's floatdata entry
     * is blanked before the name is cleared.
     */
    public void logoutAndReset() {
        try {
            PreferenceUtils.putString(this, "user", "account", "");
            PreferenceUtils.putString(this, "user", "", "");
            PreferenceUtils.putString(this, "user", "session", "");
            PreferenceUtils.putInt(this.context, "user", "bsession", 0);
            PreferenceUtils.putBoolean(this, "user", "remember_pass", true);
            PreferenceUtils.putBoolean(this, "user", "auto_login", true);
            PreferenceUtils.putString(this, "user", "cityid", "0");
            PreferenceUtils.putString(this, "user", "sysmode", "0");
            PreferenceUtils.putLong(this, "user", "authexpires", 0L);
            String oldUserName = PreferenceUtils.getString(this, "user", "userName", "");
            if (oldUserName != null && oldUserName.length() > 0) {
                PreferenceUtils.putString(this, "floatdata", oldUserName, "");
            }

            // After the name is cleared, the unread total is read with the fallback key only,
            // which matches a logged-out state.
            PreferenceUtils.putString(this, "user", "userName", "");
            String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
            if (userName != null && "".equals(userName)) {
                userName = "11111111111";
            }

            AppDataHolder.unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + userName, 0);
            if (!"11111111111".equals(userName)) {
                AppDataHolder.unreadCount += PreferenceUtils.getInt(this, "message_center", "unread_11111111111", 0);
            }

            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginOut();
            }

            // The service tab's featured and business lists are sent again only when that fragment
            // exists; with bsession 0 they go without an account.
            if (ServerFragment2.instance != null) {
                ServerFragment2.instance.refreshBadge();
                this.requestFeaturedFirst();
                this.requestBusinessList();
            }

            if (FindFragment.instance != null) {
                FindFragment.instance.refreshForLoginOut();
            }

            if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
                com.velnenia.enterance.Fragment.MeFragment.instance.refreshForLoginOut();
                com.velnenia.enterance.Fragment.MeFragment.instance.updateLoginViews(false);
            }

            UpdateManager.getInstance().checkUpdate(this, this);
            // Resets the application's component manager and sends the activity list again, now
            // without a session.
            ApplicationEx.instance.resetComponentManager();
            this.requestActivityList();
        } catch (Exception e) {
            LogUtil.error("loginOut=" + e.toString());
        }

    }

    /**
     * Used for pending code 1. It restarts the message center and recounts unread messages for the
     * new name, then tells each existing fragment about the login. Message pull and gift are
     * requested only when the home fragment exists, and the service lists only when the service
     * fragment exists.
     */
    public void refreshOnLogin() {
        try {
            this.refreshMessageCenter();
            String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
            if (userName != null && "".equals(userName)) {
                userName = "11111111111";
            }

            AppDataHolder.unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + userName, 0);
            if (!"11111111111".equals(userName)) {
                AppDataHolder.unreadCount += PreferenceUtils.getInt(this, "message_center", "unread_11111111111", 0);
            }

            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginIn();
                this.requestPullMessages();
                this.requestHomeGift();
            }

            if (ServerFragment2.instance != null) {
                ServerFragment2.instance.refreshBadge();
                this.requestFeaturedFirst();
                this.requestBusinessList();
            }

            if (FindFragment.instance != null) {
                FindFragment.instance.refreshForLogin();
            }

            if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
                com.velnenia.enterance.Fragment.MeFragment.instance.refreshForLoginIn();
            }

            this.requestMainInfo();
            UpdateManager.getInstance().checkUpdate(this, this);
        } catch (Exception e) {
            LogUtil.error("" + e.toString());
        }

    }

    /**
     * Same steps as refreshOnLogin for pending code 3, but each fragment gets its login-change
     * refresh.
     */
    public void refreshOnRelogin() {
        try {
            this.refreshMessageCenter();
            String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
            if (userName != null && "".equals(userName)) {
                userName = "11111111111";
            }

            AppDataHolder.unreadCount = PreferenceUtils.getInt(this, "message_center", "unread_" + userName, 0);
            if (!"11111111111".equals(userName)) {
                AppDataHolder.unreadCount += PreferenceUtils.getInt(this, "message_center", "unread_11111111111", 0);
            }

            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.refreshForLoginChange();
                this.requestPullMessages();
                this.requestHomeGift();
            }

            if (ServerFragment2.instance != null) {
                ServerFragment2.instance.refreshBadge();
                this.requestFeaturedFirst();
                this.requestBusinessList();
            }

            if (FindFragment.instance != null) {
                FindFragment.instance.refreshForLoginChange();
            }

            if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
                com.velnenia.enterance.Fragment.MeFragment.instance.refreshForLoginChange();
            }

            this.requestMainInfo();
            UpdateManager.getInstance().checkUpdate(this, this);
        } catch (Exception e) {
            LogUtil.error("" + e.toString());
        }

    }

    /**
     * Formats the value, then splits the text at each "."; the dot is escaped because split takes
     * a regular expression.
     */
    String[] splitFloatParts(float value) {
        return String.format("", new Object[]{Float.valueOf(value)}).split("\\.");
    }

    public void onSplashEnd() {
    }

    protected void onPauseDummyGuard() {
    }

    public void onFloorLoaded() {
    }

    /**
     * Click handler for items that reach the activity by id; it opens the store, the flow detail,
     * the mail page, the package page or the SIM screen. Ids not listed are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.item_session_outofdate:
                try {
                    FennezaManager.startAppstore(this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debugWithTag("", "");
                }
                break;
            case R.id.item_flow_where:
                ViewNodeHelper.handleViewClickPos(this, "1", "1", "com.velnenia.activity.MouthFlowDetailActivity", "", "", "", "", 8, 0);
                break;
            case R.id.mailbox:
                ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", "139mail", "139邮箱", "", 8, 0);
                break;
            case R.id.item_taocan_set:
                ViewNodeHelper.handleViewClickPos(this, "1", "2", "", "", ServerConfig.baseUrl + "sjyyt/chongdingxiang/inside.html?v=3&type=mobile", "", "", 8, 0);
                break;
            case R.id.item_sim:
                ViewNodeHelper.handleViewClickPos(this, "1", "1", "com.velnenia.activity.SimCardActivity", "", "", "", "", 8, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Listener callback; types 1 and 2 are only logged and other types are ignored.
     */
    @Override
    public void onChanged(int type) {
        switch (type) {
            case 1:
                LogUtil.debugWithTag("", "" + type);
                break;
            case 2:
                LogUtil.debugWithTag("", "" + type);
                break;
            default:
                break;
        }
    }

    public void requestFennezaApps() {
        try {
            // Any exception from the app request is swallowed, so this call cannot stop the
            // request sequence in loadHomeData.
            FennezaManager.AppRequest();
            LogUtil.debugWithTag("", "\u8c03\u7528\u9b54\u54c1\u63a5\u53e3\u540e");
        } catch (Exception e) {
        }

    }

    /**
     * The token is encrypted with a fresh nonce and the type-30 serial, and the device id is
     * encrypted with the same serial type. MobileLoginCallback receives the same nonce, with the
     * target and its type.
     */
    private void requestMobileLogin(String targetToken, String targetType, String targetActivity) {
        TreeMap params = new TreeMap();
        String nonce = AppUtil.generateRandomCode16();
        String tokenSalt = AppUtil.getSerialByType(30);
        String encryptedToken = AppUtil.encryptWithSalt(nonce, targetToken, tokenSalt);
        params.put("token", encryptedToken);
        params.put("nonce", nonce);
        String deviceId = AppUtils.getDeviceId(this.context);
        String imeiSalt = AppUtil.getSerialByType(30);
        String encryptedImei = AppUtil.encryptNumber(deviceId, imeiSalt);
        params.put("imei", encryptedImei);
        params.put("adv_channels", PreferenceUtils.getAdvChannels(this.context));
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "LoginSSO.do";
        request.showDialgFlag = false;
        request.jsonParse = new MobileLoginResultParser();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new MobileLoginCallback(this, nonce, targetActivity, targetType));
    }

    public void requestFeaturedFirst() {
        TreeMap params = new TreeMap();
        String account = "";
        // Only num is blanked when bsession is not 1; the stored session is still sent, and a
        // blank account turns off the session check.
        if (PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            account = PreferenceUtils.getString(this, "user", "account", "");
        }

        params.put("num", account);
        String session = PreferenceUtils.getString(this, "user", "session", "");
        params.put("session", session);
        params.put("type", String.valueOf(1));
        params.put("channelid", "1");
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        params.put("versionid", versionName);
        String vcode = AppUtil.buildSignString(this.context, "");
        PreferenceUtils.putString(this.context, "user", "OpFeaturedFirst.do", vcode);
        LogUtil.debugWithTag("", "" + vcode);

        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest request = new DataRequest();
        if (account == null || account.length() == 0) {
            request.bCheckSession = false;
        }

        request.url = ServerConfig.baseUrlHttps + "OpFeaturedFirst.do";
        request.showDialgFlag = false;
        request.jsonParse = new FeaturedFirstParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new FeaturedFirstCallback(this, request));
    }

    /**
     * Same parameters and login rule as requestFeaturedFirst, sent to the business endpoint.
     */
    public void requestBusinessList() {
        TreeMap params = new TreeMap();
        String account = "";
        if (PreferenceUtils.getInt(this, "user", "bsession", 0) == 1) {
            account = PreferenceUtils.getString(this, "user", "account", "");
        }

        params.put("num", account);
        String session = PreferenceUtils.getString(this, "user", "session", "");
        params.put("session", session);
        params.put("type", String.valueOf(1));
        params.put("channelid", "1");
        String versionName = PreferenceUtils.getAppVersionName(this.context);
        params.put("versionid", versionName);
        String vcode = AppUtil.buildSignString(this.context, "");
        PreferenceUtils.putString(this.context, "user", "OpBusiness.do", vcode);
        LogUtil.debugWithTag("", "" + vcode);

        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("", "\u52a0\u5bc6\u540evcode\u5b57\u6bb5\uff1a" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("vcode", vcode);
        DataRequest request = new DataRequest();
        if (account == null || account.length() == 0) {
            request.bCheckSession = false;
        }

        request.url = ServerConfig.baseUrlHttps + "OpBusiness.do";
        request.showDialgFlag = false;
        request.jsonParse = new OpBusinessParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new OpBusinessCallback(this, request));
    }

    /**
     * Chooses the message-center step from the stored token: none for the user (or the fallback
     * key when the name is empty) starts auth, otherwise messages are pulled.
     */
    public void refreshMessageCenter() {
        String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
        String tokenOwner = userName != null && "".equals(userName) ? "11111111111" : userName;
        String token = PreferenceUtils.getString(this, "message_center", "message_center_token_" + tokenOwner, "");
        if (token != null && "".equals(token)) {
            this.requestAuthToken();
        } else {
            this.requestPullMessages();
        }

    }

    /**
     * Sends the gift request only when both a user name and a session are stored.
     */
    public void requestUserInfoAndSession() {
        String userName = PreferenceUtils.getString(this.context, "user", "userName", "");
        String session = PreferenceUtils.getString(this, "user", "session", "");
        LogUtil.verboseWithTag("", "  num : " + userName + "   session  : " + (TextUtils.isEmpty(session) ? "" : "***"));
        if (userName != null && !"".equals(userName) && session != null && !"".equals(session)) {
            this.requestHomeGift();
        }

    }

    /**
     * Refreshes only the badge counters of existing fragments, not their login views; unlike
     * refreshFragments, no exception is caught here.
     */
    public void refreshFragmentsAll() {
        if (NewHomeFragment.instance != null) {
            NewHomeFragment.instance.refreshUnreadBadge();
        }

        if (com.velnenia.enterance.Fragment.MeFragment.instance != null) {
            com.velnenia.enterance.Fragment.MeFragment.instance.updateUnreadCount();
        }

        if (ServerFragment2.instance != null) {
            ServerFragment2.instance.refreshBadge();
        }

    }
}
