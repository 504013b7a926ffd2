/*
 * Builds a services page with a top bar, a grid of featured entries and a two-pane catalogue: a
 * left list of section names and a pinned-header list of each section's entries. initViews sizes
 * the content area, binds both lists to the enclosing scroll view, then shows the featured grid
 * and the catalogue from AppDataHolder defaults. showFeatured and showOpBusiness can later be
 * called with server responses to rebuild them. Each rebuild creates fresh adapters and listeners.
 * The package-visible fields are the state those listeners share with the fragment;
 * SectionItemClickListener, for instance, rewrites expandedFlags and scrolls pinnedList.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.FeaturedServiceAdapter;
import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;
import com.velnenia.base.AppDataHolder;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.FeaturedFirst;
import com.velnenia.model.FeaturedFirstItem;
import com.velnenia.model.OpBusiness;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.MySlipScrollView;
import com.velnenia.model.MyGridView;
import com.custom.view.MyTextView;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;
import com.ryanharter.viewpager.pinnedheaderlistview.NedListView;
import com.ryanharter.viewpager.pinnedheaderlistview.NedScrollView;
import com.ryanharter.viewpager.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：查询办理服务页面.
 */
public class ServerFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Assigned in initViews once the layout is inflated.
     */
    public static ServerFragment2 instance = null;

    private View rootView;
    private MyGridView serviceGrid;
    NedListView leftList;
    PinnedHeaderListView pinnedList;
    private FeaturedServiceAdapter serviceAdapter;
    private MyTextView searchView;
    private MyTextView msgIconView;
    private LinearLayout gridContainer;
    private LinearLayout contentLayout;
    private RelativeLayout topBar;
    private TextView redBadge;
    private NedScrollView scrollView;
    int sectionIndex;

    /**
     * One flag per section, true only for the expanded section. It is replaced only when the
     * catalogue has data, so it keeps its previous value (null before the first non-empty bind).
     */
    boolean[] expandedFlags;

    private int initialIndex = 0;
    /**
     * Stays true until a tap on the left list sets it to false.
     */
    boolean initialSelection = true;
    private ArrayList<String> sectionNames = new ArrayList<>();  //分类显示数据
    private ArrayList<List<OpBusiness.OpBusinessItem.OpBusinessSubItem>> sectionItems = new ArrayList<>();

    private MySlipScrollView slipScrollView = null;

    boolean loading = false;

    private boolean visible = true;

    public void refreshBadge() {
        try {
            // The badge is updated only while the top bar is visible. A count of zero or less
            // hides it, and counts above 99 show as "99+", for example 150 becomes "99+".
            if (topBar.getVisibility() == View.VISIBLE) {
                if (AppDataHolder.unreadCount <= 0) {
                    redBadge.setText("");
                    redBadge.setVisibility(View.INVISIBLE);
                } else {
                    redBadge.setVisibility(View.VISIBLE);
                    redBadge.setText(AppDataHolder.unreadCount + "");
                    if (AppDataHolder.unreadCount > 99) {
                        redBadge.setText("99+");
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
        LogUtil.infoWithTag("pan", "NewServerFragment.setUserVisibleHint=" + isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.infoWithTag("pan", "NewServerFragment.onCreateView");
        rootView = inflater.inflate(R.layout.fragment_server2, container, false);
        initViews();

        return rootView;
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        scrollView = (NedScrollView) rootView.findViewById(R.id.sv);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        serviceGrid = (MyGridView) rootView.findViewById(R.id.service_gridview);
        leftList = (NedListView) rootView.findViewById(R.id.left_listview);
        pinnedList = (PinnedHeaderListView) rootView.findViewById(R.id.pinnedListView);
        searchView = (MyTextView) rootView.findViewById(R.id.tv_search);
        msgIconView = (MyTextView) rootView.findViewById(R.id.tv_msgicon);
        redBadge = (MyTextView) rootView.findViewById(R.id.tv_red);
        gridContainer = (LinearLayout) rootView.findViewById(R.id.ly_mygrid);
        topBar = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        LogUtil.error("DataManager.StatusBarHeight  :  " + AppDataHolder.entranceCount);

        // Content height equals screen height minus a scaled 210 units minus
        // AppDataHolder.entranceCount. If verticalPx(210) were 300 and entranceCount 60, a height
        // of 1920 would give 1560.
        int contentLayoutHeight = ScreenUtil.screenHeight() - ScreenUtil.verticalPx(210) - AppDataHolder.entranceCount;
        contentLayout.getLayoutParams().height = contentLayoutHeight;
        LogUtil.debugWithTag("cp", "ViewAdaptation.screenHeight()==" + ScreenUtil.screenHeight());
        LogUtil.debugWithTag("cp", "ViewAdaptation.getloacVerticalpx(210)==" + ScreenUtil.verticalPx(210));
        LogUtil.debugWithTag("cp", "DataManager.StatusBarHeight==" + AppDataHolder.entranceCount);

        // Both lists get the same scaled 254-unit limit when bound to the outer scroll view.
        int max = ScreenUtil.verticalPx(254);
        LogUtil.debugWithTag("cp", "max==" + max);
        leftList.bindScrollView(scrollView, max);
        pinnedList.bindScrollView(scrollView, max);
        instance = this;

        // Null makes each show method fall back to AppDataHolder defaults.
        showFeatured(null);
        showOpBusiness(null);

        searchView.setOnClickListener(this);
        msgIconView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        LogUtil.infoWithTag("pan", "NewServerFragment.onResume()");
        super.onResume();
    }

    public void showOpBusiness(OpBusiness response) {
        try {
            // Any exception while marking or binding is printed and stops the rebuild.
            if (response == null) {
                response = AppDataHolder.getDefaultOpBusiness(getActivity());
            }

            // Section-level red-point values are written before the adapters are recreated.
            markNewFunctions(response);

            bindSections(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFeatured(FeaturedFirst response) {
        try {
            if (response == null) {
                response = AppDataHolder.getDefaultFeaturedFirst(getActivity());
            }

            bindFeatured(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFeatured(FeaturedFirst response) {
        List<FeaturedFirstItem> list = response.getInfo();
        serviceAdapter = new FeaturedServiceAdapter(getActivity(), list);
        serviceGrid.setAdapter(serviceAdapter);
        serviceAdapter.notifyDataSetChanged();
        // The listener captures this same list, so a tap position indexes exactly the entries the
        // adapter shows.
        serviceGrid.setOnItemClickListener(new FeaturedItemClickListener(this, list));
    }

    private void bindSections(OpBusiness response) {
        List<OpBusiness.OpBusinessItem> list = response.getList();
        List<OpBusiness.OpBusinessItem.OpBusinessSubItem> valueList = new ArrayList<>();
        sectionNames = new ArrayList<String>();
        sectionItems = new ArrayList<>();

        // A null or empty list leaves sectionNames and sectionItems empty and keeps the old
        // expandedFlags, but both adapters are still rebuilt with the empty data.
        boolean dataOk = (list != null);
        dataOk = dataOk && (list.size() > 0);
        if (dataOk) {
            expandedFlags = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getName();
                sectionNames.add(name);
                expandedFlags[i] = false;
                valueList = list.get(i).getValueList();
                sectionItems.add(valueList);
            }
        }

        // Index i in sectionNames, sectionItems and expandedFlags refers to the same section.
        // SectionItemClickListener relies on this when it maps a left-list tap to a pinned-list
        // row.
        ServiceRightAdapter pinnedAdapter = new ServiceRightAdapter((NetworkActivity) getActivity(), sectionNames, sectionItems);
        pinnedList.setAdapter(pinnedAdapter);
        pinnedAdapter.notifyDataSetChanged();

        ServiceLeftAdapter leftAdapter = new ServiceLeftAdapter(getActivity(), sectionNames, expandedFlags);
        leftList.setAdapter(leftAdapter);
        leftAdapter.notifyDataSetChanged();

        // The listeners are recreated on every bind so they hold the new adapters, and both scroll
        // listeners receive this fragment to reach its shared fields.
        leftList.setOnItemClickListener(new SectionItemClickListener(this, leftAdapter, pinnedAdapter));
        leftList.setOnScrollListener(new LeftListScrollListener(this));
        pinnedList.setOnScrollListener(new AutoScrollListener(this, pinnedAdapter, leftAdapter));
    }

    /**
     * 标记含有新功能的分类.
     */
    private void markNewFunctions(OpBusiness response) {
        // A null list here throws, and showOpBusiness catches it before bindSections runs.
        for (OpBusiness.OpBusinessItem item : response.getList()) {
            String name = item.getName();
            for (OpBusiness.OpBusinessItem.OpBusinessSubItem subItem : item.getValueList()) {
                // A section name gets red-point value 1 when any of its entries has newFunc "1"
                // and a false "NewServerN" + m_id first-show flag. Nothing here resets a section
                // back to 0.
                if (subItem.getNewFunc() != null && "1".equals(subItem.getNewFunc())
                        && !PreferenceUtils.isFirstShow(getActivity(), "NewServerN" + subItem.getM_id(), false)) {
                    PreferenceUtils.setRedPointValue(getActivity(), name, 1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Both top-bar taps go through ViewNodeHelper with source code 6, whereas the grid
            // listeners pass 4.
            case R.id.tv_msgicon://消息图标
                ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "1", "1", "com.velnenia.activity.NewMessageActivity",
                        "", "", "", "", 6, 0);
                break;
            case R.id.tv_search://搜索框
                // The query string carries the stored city id, defaulting to "0", and the app
                // version name, for example city=0&version= followed by that name.
                String params = "city=" + PreferenceUtils.getString(getActivity(), "user", "cityid", "0")
                        + "&version=" + PreferenceUtils.getAppVersionName(getActivity());
                ViewNodeHelper.handleViewClickPos((NewMainActivity) getActivity(), "0", "2", "",
                        "", ServerConfig.baseUrl + "sjyytv3/search/index1.html", "搜索", params, 6, 0);
                break;
        }
    }

}
