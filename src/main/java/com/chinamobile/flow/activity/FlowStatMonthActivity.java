/*
 * Shows monthly flow usage statistics. initListener seeds the grid with six empty months.
 * initAppVersion then requests the monthly list through dismissDialog, followed by the recommended
 * product. MonthlyListCallback and RecommendProductCallback write the results into the
 * package-visible views and adapter. The bill and order links switch to those screens.
 */
package com.chinamobile.flow.activity;

import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.config.ServerConfig;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.model.FlowMonthlyList;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.parser.FlowMonthlyListParse;
import com.velnenia.model.parser.FlowProductListParse;
import com.velnenia.utils.PreferenceUtils;
import com.chinamobile.flow.adapter.FlowMonthlyAdapter;
import com.chinamobile.flow.util.FlowUtils;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FlowStatMonthActivity extends BaseFlowActivity {
    private List<FlowMonthlyList.FlowMonthlyItem> monthItems;
    private GridView monthGrid;
    FlowMonthlyAdapter monthAdapter;

    TextView currentSuitText;
    TextView averageText;
    TextView recommendInfoText;
    FlowProduct recommendProduct;

    @Override
    public void retryPendingRequests() {
        // Called by the base initListener before the title bar lookup, so the layout is in place
        // for it.
        setContentView(R.layout.flow_stat_month);
    }

    @Override
    public void initListener() {
        // The base runs first, so the layout is set and titleBar is assigned before setTitle.
        super.initListener();

        this.titleBar.setTitle("每月流量消耗统计", R.drawable.action_back, 0);
        this.titleBar.setOnTitleBarListener(new StatMonthTitleListener(this));

        currentSuitText = (TextView) findViewById(R.id.currentSuit);
        averageText = (TextView) findViewById(R.id.averageData);
        recommendInfoText = (TextView) findViewById(R.id.recommendInfo);

        // The grid is found by an id from a different R class than the other views, so the layout
        // must hold a view with that id.
        monthGrid = (GridView) findViewById(com.fenneza.appstore.sdk.R.id.gridview);

        // Six placeholder months, with amount 0 and an empty date, give the adapter a full grid
        // before data arrives; MonthlyListCallback replaces them through setItems.
        monthItems = new ArrayList<FlowMonthlyList.FlowMonthlyItem>();
        for (int i = 0; i < 6; i++) {
            FlowMonthlyList.FlowMonthlyItem item = new FlowMonthlyList.FlowMonthlyItem();
            item.setAmount(0.0F);
            item.setDate("");
            monthItems.add(item);
        }
        monthAdapter = new FlowMonthlyAdapter(this, monthItems);
        monthGrid.setAdapter(monthAdapter);
        ScrollView scroll = (ScrollView) findViewById(R.id.scroll);
        scroll.smoothScrollTo(0, 0);
    }

    @Override
    public void initAppVersion() {
        super.initAppVersion();
        // 获取流量使用详情
        dismissDialog();
        loadRecommend();
    }

    /**
     * Requests monthly usage with the stored user number and session, sent as empty strings when
     * absent; MonthlyListCallback handles the reply.
     */
    public void dismissDialog() {
        // get monthly flow
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "GPRSMonthly.do";
        request.showDialgFlag = false;
        request.jsonParse = new FlowMonthlyListParse();
        request.requestParams = new RequestParams(params);

        this.sendRequest(request, new MonthlyListCallback(this));
    }

    /**
     * Requests the product list with position "1"; RecommendProductCallback shows the first
     * product as the recommendation.
     */
    private void loadRecommend() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));
        params.put("position", "1");

        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "FlowProduct.do";
        request.showDialgFlag = true;
        request.jsonParse = new FlowProductListParse();
        request.requestParams = new RequestParams(params);
        this.sendRequest(request, new RecommendProductCallback(this));
    }

    @Override
    public void handleClick(int viewId) {
        // The bill and order links each open their screen through
        // FlowUtils.startActivityAndFinish; other ids do nothing.
        switch (viewId) {
            case R.id.goToBill:
                FlowUtils.startActivityAndFinish(FlowStatMonthActivity.this
                		, FlowBillActivity.class
                		, 0
                		, 0);
                break;
            case R.id.goToOrder:
                FlowUtils.startActivityAndFinish(FlowStatMonthActivity.this
                		, FlowOrderActivity.class
                		, 0
                		, 0);
                break;
        }
    }
}
