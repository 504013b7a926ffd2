/*
 * Shows the signed-in user's mobile data usage on one screen with three tabs: a daily usage list,
 * a bundle list and a per-app list for the current month. The base class hooks split the work.
 * initData sets the layout, initListener looks up views and fills the app list from the local
 * store, and initEvents wires the clicks. initAppVersion picks the starting tab from intent extras
 * and sends three server requests, whose results come back through callbacks that receive this
 * activity. initAppVersion uses views and colors that are set up earlier, so it must run after
 * initListener. The static startTime is shared by all instances and decides which month
 * getCurrentMonth returns.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.AppFlowAdapter;
import com.velnenia.adapter.DailyFlowAdapter;
import com.velnenia.adapter.FreeResourceAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.AppFlow;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FreeResourceList;
import com.velnenia.model.Gprs;
import com.velnenia.model.MyFlowDayList;
import com.velnenia.model.parser.FreeResourceListParse;
import com.velnenia.model.parser.GprsParse;
import com.velnenia.model.parser.MyFlowDayListParse;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class MyFlowActivity extends NetworkActivity implements View.OnClickListener {

    /**
     * Tab text colors. They are resolved from resources in initAppVersion, so tab clicks depend on
     * that method having run first.
     */
    private int normalColor;
    private int selectedColor;

    private Button button50M, moreButton;
    private TextView titleText, dayFlowTab, bagFlowTab, appFlowTab;

    TextView suiyiText, suiyidText;
    TextView usedFlowText;
    TextView usedFlowText2;
    TextView remainCountText;
    TextView remainCountFloatText;

    ListView dayListView;
    ListView bagListView;

    private View flowLayout;
    DailyFlowAdapter freeResourceAdapter;
    FreeResourceAdapter dayFlowAdapter;

    private int pageIndex = 0;
    /**
     * Shared by every instance. Reset to the clock when the screen opens and set to the server's
     * current time when the day list arrives. getCurrentMonth formats this instant.
     */
    static long startTime = System.currentTimeMillis();

    /**
     * Indexed by list position in FlowItemClickListener, so it must hold rows in the same order
     * the day list view shows them.
     */
    List<MyFlowDayList.MyFlowDayListItem> dayList;
    List<FreeResourceList.FreeResourceListItem> freeResourceList;
    Gprs gprs;
    private TextView flowDateHintText;
    private TextView flowDateText;

    private ListView appListView;
    private List<AppFlow> appFlows;
    private AppFlowAdapter appAdapter;
    private ImageView backIcon;
    TextView noticeText;
    private boolean goHome;

    @Override
    public void initData() {
        // Only the layout is set here; views are looked up afterwards in initListener.
        setContentView(R.layout.activity_my_flow);
    }

    @Override
    public void initListener() {
        noticeText = (TextView) this.findViewById(R.id.notice);
        remainCountText = (TextView) findViewById(R.id.tv_remain_count);
        remainCountFloatText = (TextView) findViewById(R.id.tv_remain_count_float);
        suiyiText = (TextView) findViewById(R.id.tv_suiyi);
        suiyidText = (TextView) findViewById(R.id.tv_suiyid);
        usedFlowText = (TextView) this.findViewById(R.id.have_used_flow);
        usedFlowText2 = (TextView) this.findViewById(R.id.have_used_flow_2);
        backIcon = (ImageView) this.findViewById(R.id.tv_commonback);
        button50M = (Button) this.findViewById(R.id.btn_50M);
        moreButton = (Button) this.findViewById(R.id.btn_more);
        titleText = (TextView) this.findViewById(R.id.tv_commontitle);
        dayFlowTab = (TextView) this.findViewById(R.id.btn_day_flow);
        bagFlowTab = (TextView) this.findViewById(R.id.btn_bag_flow);
        appFlowTab = (TextView) this.findViewById(R.id.btn_app_flow);
        dayListView = (ListView) this.findViewById(R.id.day_listview);
        bagListView = (ListView) this.findViewById(R.id.bag_listview);
        flowDateHintText = (TextView) findViewById(R.id.textView_flow_date);
        flowLayout = findViewById(R.id.activity_flow_layout);
        flowDateText = (TextView) findViewById(R.id.tv_flow_date);
        appListView = (ListView) findViewById(R.id.app_listview);
        // Created before the adapter. loadAppFlows, called a few lines below, clears this list and
        // refills it from the store, so the entry added next does not outlast this method.
        appFlows = new ArrayList<AppFlow>();
        // 加载界面后先显示一个应用流量
        AppFlow appFlow = new AppFlow();
        appFlow.setAppIcon(this.getResources().getDrawable(R.drawable.app_icon));
        appFlow.setAppName("name");
        appFlow.setTotalFlow(1000000);
        appFlow.setTotalInFlow(10000);
        appFlow.setTotalOutFlow(48899);
        appFlows.add(appFlow);
        appAdapter = new AppFlowAdapter(MyFlowActivity.this, appFlows, currentTab);
        appListView.setAdapter(appAdapter);
        // startTime is static, so it is reset here so that loadAppFlows reads the month of this
        // visit rather than a value left by an earlier instance.
        startTime = System.currentTimeMillis();
        loadAppFlows();

    }

    @Override
    public void initEvents() {
        button50M.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        dayFlowTab.setOnClickListener(this);
        bagFlowTab.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        appFlowTab.setOnClickListener(this);
        // Only the day list opens a detail screen; a tapped row passes its own date on.
        dayListView.setOnItemClickListener(new FlowItemClickListener("1"));
    }

    @Override
    public void initAppVersion() {
        // Resolved here, before the tab styling below and before any click handler reads them.
        selectedColor = this.getResources().getColor(R.color.menu_text_selected);
        normalColor = this.getResources().getColor(R.color.menu_text_normal);

        titleText.setText("流量使用情况");

        Intent intent = getIntent();
        if (intent != null) {

            // Each of the "app", "bag" and "day" extras must be present, because equals is called
            // on the returned value. The checks run in this order, so when more than one is "true"
            // the last one decides the visible tab; when none is, the layout's own visibility
            // stays.
            if (intent.getStringExtra("app").equals("true")) {
                dayListView.setVisibility(View.INVISIBLE);
                bagListView.setVisibility(View.INVISIBLE);
                appListView.setVisibility(View.VISIBLE);
                flowDateText.setVisibility(View.VISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(selectedColor);
            }

            if (intent.getStringExtra("bag").equals("true")) {
                dayListView.setVisibility(View.INVISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                bagListView.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateText.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(selectedColor);
                appFlowTab.setTextColor(normalColor);

            }

            if (intent.getStringExtra("day").equals("true")) {
                dayListView.setVisibility(View.VISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                bagListView.setVisibility(View.INVISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateText.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(selectedColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(normalColor);

            }
        }
        // Three requests are sent one after another. Only this first one asks for a progress
        // dialog; the other two set showDialgFlag to false.
        retryPendingRequests();

        requestDailyFlow();

        requestFreeResources();

        // Defaults to false when the extra is absent.
        goHome = getIntent().getBooleanExtra("goHome", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_50M:
                // Both purchase buttons open the same confirmation screen with the same market id
                // and differ only in the product id.
                intent = new Intent(this, BusinessEnsureActivity.class);
                intent.putExtra("marketid", "6010020140101003");
                intent.putExtra("productshortid", "70149001");
                startActivity(intent);
                break;
            case R.id.btn_more:
                intent = new Intent(this, BusinessEnsureActivity.class);
                intent.putExtra("marketid", "6010020140101003");
                intent.putExtra("productshortid", "70285001");
                startActivity(intent);
                break;
            case R.id.btn_day_flow:
                // 显示出日流量
                dayListView.setVisibility(View.VISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                bagListView.setVisibility(View.INVISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateText.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(selectedColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(normalColor);
                // Only the day tab sends a new request when selected; the bag and app tabs just
                // show data that was already loaded.
                requestDailyFlow();

                break;
            case R.id.btn_app_flow:
                // 显示出应用流量
                dayListView.setVisibility(View.INVISIBLE);
                bagListView.setVisibility(View.INVISIBLE);
                appListView.setVisibility(View.VISIBLE);
                flowDateText.setVisibility(View.VISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(normalColor);
                appFlowTab.setTextColor(selectedColor);
                break;
            case R.id.btn_bag_flow:
                // 显示出业务流量

                dayListView.setVisibility(View.INVISIBLE);
                flowDateHintText.setVisibility(View.GONE);
                bagListView.setVisibility(View.VISIBLE);
                appListView.setVisibility(View.INVISIBLE);
                flowDateText.setVisibility(View.INVISIBLE);
                dayFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                bagFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                appFlowTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                dayFlowTab.setTextColor(normalColor);
                bagFlowTab.setTextColor(selectedColor);
                appFlowTab.setTextColor(normalColor);
                break;
            case R.id.tv_commonback:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 格式化流量显示的小数点位数
     * 
     * @param flow
     * @return 返回的数组只有两个元素，第一个为整数位，第二个为几位小数位，如146.3的返回值为{"146","3"}
     */
    String[] formatFlowParts(float flow) {
        // Rounds before splitting, so 9.96 gives "10.0" and {"10","0"}.
        String src = String.format(Locale.US, "%.1f", flow);
        // Locale.US above guarantees a dot rather than a comma, so for finite values this split
        // gives exactly two parts.
        return src.split("\\.");
    }

    /**
     * 按三位小数格式化流量，返回整数位和小数位
     */
    final String[] formatFlowPartsPrecise(float flow) {
        // For example, 1.5 gives "1.500" and {"1","500"}.
        String src = String.format(Locale.US, "%.3f", flow);
        return src.split("\\.");
    }

    /**
     * 获取流量活动信息
     */
    private void retryPendingRequests() {
        // Number and session come from the "user" preferences; empty strings are sent when they
        // are not stored.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "GPRSActive.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new GprsParse();
        dataRequest.requestParams = new RequestParams(params);
        sendRequest(dataRequest, new GprsCallback(this));
    }

    /**
     * 生成日均使用流量及本月流量预计的提示文本
     * 
     * @param totalKb 日均使用流量，单位KB
     * @param days 与剩余可用天数比较的天数
     * @param remain 剩余流量还能用几天
     * @param date 当前日期，格式为yyyyMMdd
     * @return 生成的提示文字
     */
    String buildDailyUsageText(float totalKb, int days, float remain, String date) {
        String result;
        // date must be yyyyMMdd. Characters 6 onward are the day of month, and characters 0–4 and
        // 4–6 are the year and month.
        int today = Integer.parseInt(date.substring(6));
        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, hence the minus one. Setting day 1 and reading the actual
        // maximum gives the month length, for example 29 for a February in a leap year.
        cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, 1);
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Three outcomes: already used up, runs out this month before the given number of days,
        // or enough.
        // Example: totalKb 2048, days 10, remain 3.2 and day 15 give ceil 4 and
        // "日均使用2.0M\n预计至本月19日用完".
        if (remain <= 0) {
            result = "日均使用" + String.format("%.1f", totalKb / 1024) + "M\n已用完";
        } else if (days > remain && today + (int) Math.ceil(remain) <= lastDay) {
            int i = (int) Math.ceil(remain);
            result = "日均使用" + String.format("%.1f", totalKb / 1024) + "M\n预计至本月" + (today + i) + "日用完";
        } else {
            result = "日均使用" + String.format("%.1f", totalKb / 1024) + "M\n本月流量充足";
        }
        return result;
    }

    /**
     * 获取日流量使用情况
     */
    private void requestDailyFlow() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("date", getTodayDate());
        params.put("count", "10");
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("esb", "y");
        // 计算vcode
        String vstr = getTodayDate() + "10y";
        String vcode = AppUtil.buildSignString(context, vstr);
        // The unencrypted signature is kept in the "user" preferences under the key
        // "OpGPRSDaily.do".
        PreferenceUtils.putString(context, "user", "OpGPRSDaily.do", vcode);
        String vcode2 = vcode;
        LogUtil.debugWithTag("dev", "未加密vcode字段：" + vcode2);
        // If encryption throws, vcode2 keeps the unencrypted value and that value is what gets
        // sent.
        try {
            vcode2 = CryptoUtil.encrypt(vcode2);
            LogUtil.debugWithTag("dev", "加密后vcode字段：" + vcode2);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // 封装其它参数
        params.put("vcode", vcode2);
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "OpGPRSDaily.do";
        dataRequest.showDialgFlag = false;
        dataRequest.jsonParse = new MyFlowDayListParse();
        dataRequest.requestParams = new RequestParams(params);
        sendRequest(dataRequest, new MyFlowDayListCallback(this));

    }

    // 获取当天日期
    public String getTodayDate() {
        // Uses the device clock and default locale to produce the yyyyMMdd form that the request
        // parameters and the signature string both use.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        return sdf1.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 向服务器请求数据
     */
    private void requestFreeResources() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "FreeResourceList.do";
        dataRequest.showDialgFlag = false;
        dataRequest.jsonParse = new FreeResourceListParse();
        dataRequest.requestParams = new RequestParams(params);
        // The reply is parsed by FreeResourceListParse and handed to FreeResourceCallback, which
        // receives this activity.
        sendRequest(dataRequest, new FreeResourceCallback(this));

    }

    /**
     * Opens the detail screen for a tapped day. The stored itemType is not read in onItemClick.
     */
    private class FlowItemClickListener implements AdapterView.OnItemClickListener {

        private String itemType;

        public FlowItemClickListener(String itemType) {
            this.itemType = itemType;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            Intent intent = new Intent(MyFlowActivity.this, FlowDetailActivity.class);
            // Dashes are removed and the result trimmed, so a date of the form yyyy-MM-dd is
            // passed as yyyyMMdd. dayList must already be loaded when a row is tapped.
            intent.putExtra("date", dayList.get(position).getDate().replace("-", "").trim());
            LogUtil.debugWithTag("MyFlowActivity", "格式化之前传递的日期" + dayList.get(position).getDate());
            LogUtil.debugWithTag("MyFlowActivity", "格式化之后传递的日期" + dayList.get(position).getDate().replace("-", "").trim());
            startActivity(intent);

        }
    }

    /**
     * 加载本月各应用的移动网络流量，并计算各自所占的比例
     */
    final void loadAppFlows() {
        // Cleared first so that repeated calls do not duplicate rows.
        appFlows.clear();
        FlowDao flowDao = ContactStoreFactory.create(this);
        long totalFlow = 0;

        // The month comes from getCurrentMonth, so it follows startTime rather than the clock
        // directly.
        List<AppFlow> curFlows = flowDao.getAppFlowRanking(getCurrentMonth());
        // The DAO is dumped and closed here, so everything after this point works only on the
        // returned list.
        flowDao.getMobileFlowByMonth(getCurrentMonth());
        flowDao.dumpLocalFlow();
        flowDao.close();
        // getCurrentMonth returns yyyyMM, which is split into its year and month digits for the
        // heading.
        String message = getCurrentMonth().substring(0, 4) + "年" + getCurrentMonth().substring(4, 6) + "月" + "共产生移动网络流量详情如下";
        flowDateText.setText(message);

        if (curFlows != null) {
            // Walking from the end lets remove(i) drop an entry without shifting any index still
            // to be visited. Kept entries are summed into totalFlow.
            int totalF = curFlows.size() - 1;
            for (int i = totalF; i >= 0; --i) {
                // 去掉流量为负的应用
                if (curFlows.get(i).getMobileFlow() < 0) {
                    curFlows.remove(i);
                } else {
                    // 累加各应用的流量
                    totalFlow += curFlows.get(i).getMobileFlow();
                }
            }
        }

        int zTemp = curFlows.size() - 1;
        // 算出每个应用所占流量的万分比数值，并累加求和
        int t = 0;
        for (int i = zTemp; i >= 0; --i) {
            long temp = curFlows.get(i).getMobileFlow();
            // Scaling by 10000 makes each share a count of hundredths of a percent. For example,
            // 250 out of 1000 gives 2500, or 25.00%. A zero total gives 0 for every app.
            temp *= 10000;
            int value;
            if (totalFlow > 0) {
                value = (int) (temp / totalFlow);
            } else {
                value = 0;
            }
            t += value;
            curFlows.get(i).setPercentValue(value);
            // This text is replaced by the formatted percentage in the loop below.
            curFlows.get(i).setPercentText(temp + "%");
        }

        // 最终计算出来的求和不一定是10000，看误差范围内需要处理，不处理误差太大，看起来很不合适

        if (t != 0) {

            if (t != 10000) {

                // 算出误差大小
                int c = t - 10000;
                // 误差调整
                LogUtil.debugWithTag("flow_value", "____" + c);
                curFlows.get(0).setPercentValue(curFlows.get(0).getPercentValue() - c);
            }
        }

        zTemp = curFlows.size() - 1;
        for (int i = zTemp; i >= 0; --i) {
            int temp = curFlows.get(i).getPercentValue();
            // Formats the per-ten-thousand value kept in percentValue.
            String percentStr = AppUtil.formatPercent(temp);
            curFlows.get(i).setPercentText(percentStr);
            LogUtil.debugWithTag("flow_value", temp + "");
        }

        if (curFlows != null) {
            appFlows.addAll(curFlows);
        }
        AppUtil.shortDate();

        // The adapter receives the sum of all non-negative app flows, not the largest single flow.
        appAdapter.setMaxFlow(totalFlow);
        appAdapter.setFlowType(currentTab);
        appAdapter.notifyDataSetChanged();
    }

    /**
     * This is static and formats the shared startTime as yyyyMM, so a reset by any instance
     * changes the month for every caller.
     */
    public static String getCurrentMonth() {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM");
        return sdf1.format(new Date(startTime));
    }

    /**
     * Passed to the adapter as its flow type; this class leaves it at 0.
     */
    private int currentTab = 0;

}
