/*
 * Shows two tabbed grids of service entries, one for query services and one for handle services.
 * It keeps the new-function red points in sync with counters held in PreferenceUtils. onCreateView
 * calls loadServices(null), which fills both lists from AppDataHolder defaults and selects the
 * query tab. A later call with a server response replaces both lists, refreshes whichever adapters
 * exist, and runs one red-point pass per list. Grid adapters are built the first time their tab is
 * selected and display the fragment's own list objects, so refilling those lists is what refreshes
 * the grids. pendingSyncKey is scratch state telling updateRedPoints which list it is processing.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velnenia.adapter.ServiceGridAdapter;
import com.velnenia.base.AppDataHolder;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.NewService;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：查询办理服务页面.
 */
public class ServerFragment extends Fragment implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreateView so other code can reach the fragment statically.
     * Nothing here clears it.
     */
    public static ServerFragment instance = null;
    /**
     * Holds 0 while the query tab is selected and 1 for the handle tab, whereas selectTab takes 1
     * and 2 for the same tabs.
     */
    public static int selectedTab = 0;

    private View rootView;
    private TextView queryTab;
    private TextView handleTab;
    private GridView queryGrid;
    private GridView handleGrid;
    private ServiceGridAdapter queryAdapter;
    private ServiceGridAdapter handleAdapter;
    /**
     * One third of the screen width, handed to both grid adapters. For example, a width of 1080
     * gives 360.
     */
    private int gridItemWidth;

    /**
     * Package-visible so the click listeners read the same list objects the adapters show. These
     * lists are only cleared and refilled, never reassigned.
     */
    List<NewService.NewServiceItem> queryList = new ArrayList<NewService.NewServiceItem>();
    List<NewService.NewServiceItem> handleList = new ArrayList<NewService.NewServiceItem>();
    /**
     * Key suffix, "newquerylist" or "newhandlelist", for the list being processed. It is reset to
     * "" after each use. Adapters are constructed with its value at that moment, which is null
     * before its first assignment and "" afterwards.
     */
    private String pendingSyncKey;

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
        // The static handle is published before the views are built.
        instance = this;
        LogUtil.infoWithTag("pan", "NewServerFragment.onCreateView");
        rootView = inflater.inflate(R.layout.fragment_server, container, false);
        //页面适配
        gridItemWidth = ScreenUtil.screenWidth() / 3;
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {
        LogUtil.infoWithTag("pan", "NewServerFragment.onResume()");
        super.onResume();
    }

    /**
     * 初始化视图.
     */
    private void initViews() {
        queryTab = (TextView) rootView.findViewById(R.id.tv_query);
        handleTab = (TextView) rootView.findViewById(R.id.tv_handle);
        queryGrid = (GridView) rootView.findViewById(R.id.gv_query);
        handleGrid = (GridView) rootView.findViewById(R.id.gv_handle);

        queryTab.setOnClickListener(this);
        handleTab.setOnClickListener(this);

        // With null, loadServices uses the default data and selects the query tab, which also
        // creates the query adapter.
        loadServices(null);
    }

    /**
     * 功能描述：刷新显示数据.
     *
     * @param response
     */
    public void loadServices(NewService response) {
        try {
            // Null means local defaults; a response replaces both lists.
            if (response == null) {
                // 初始化本地数据.
                if (queryList.size() == 0 && handleList.size() == 0) {
                    NewService ns = AppDataHolder.getDefaultService(getActivity());
                    List<NewService.NewServiceItem> querylist = ns.getQuerylist();
                    List<NewService.NewServiceItem> handlelist = ns.getHandlelist();
                    queryList.clear();
                    queryList.addAll(querylist);
                    handleList.clear();
                    handleList.addAll(handlelist);
                }
                LogUtil.debug("local= querylist.size()=" + queryList.size() + ",handlelist.size()=" + handleList.size());
                selectTab(1);
            } else {
                List<NewService.NewServiceItem> querylist = response.getQuerylist();
                List<NewService.NewServiceItem> handlelist = response.getHandlelist();
                queryList.clear();
                // A missing sublist in the response leaves the matching list empty rather than
                // failing.
                if (querylist != null)
                    queryList.addAll(querylist);
                handleList.clear();
                if (handlelist != null)
                    handleList.addAll(handlelist);

                //刷新界面.
                if (queryList != null && queryAdapter != null) {
                    LogUtil.debug("net= querylist.size()=" + queryList.size() + ",handlelist.size()=" + handleList.size());
                    queryAdapter.notifyDataSetChanged();
                }
                if (handleList != null && handleAdapter != null) {
                    handleAdapter.notifyDataSetChanged();
                }

                // The key must be set before each pass. If the "FNewServerR" + key flag is raised,
                // updateRedPoints first re-arms the first-show flag of every item in that list.
                pendingSyncKey = "newquerylist";
                // This passes queryList, which is never null, so a response without a query list
                // leaves it empty and the handle list is still processed.
                updateRedPoints(queryList);
                // When NewHomeFragment reports new main data, the list-level flag is raised after
                // the pass, so the next pass over this list re-arms all its items.
                if (NewHomeFragment.hasNewMainData()) {
                    PreferenceUtils.setFirstShow(getActivity(), "FNewServerR" + pendingSyncKey, true);
                }

                pendingSyncKey = "newhandlelist";
                updateRedPoints(handleList);
                if (NewHomeFragment.hasNewMainData()) {
                    PreferenceUtils.setFirstShow(getActivity(), "FNewServerR" + pendingSyncKey, true);
                }
                // Cleared so that a later adapter construction or pass does not pick up a stale
                // key.
                pendingSyncKey = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：更新焦点.
     *
     * @param querylist
     */
    private void updateRedPoints(List<NewService.NewServiceItem> querylist) {
        // Each item's red-point handling is gated by its own first-show flag, "NewServerR" + m_id.
        // Before the gate is checked, a raised list-level flag opens it for the item.
        for (NewService.NewServiceItem item : querylist) {
            if (PreferenceUtils.isFirstShow(getActivity(), "FNewServerR" + pendingSyncKey, false)) {
                PreferenceUtils.setFirstShow(getActivity(), "NewServerR" + item.getM_id(), true);
            }
            if (PreferenceUtils.isFirstShow(getActivity(), "NewServerR" + item.getM_id(), false)) {
                if (item.getNewfunc() == 1) {//新功能1
                    // A stored value of 2 is counted once. A strong item (sw_type 1) adds to the
                    // strong count and a weak item (sw_type 0) to the weak count. The value then
                    // becomes 1, so later passes take the next branch instead.
                    if (PreferenceUtils.getRedPointValue(getActivity(), item.getM_id() + "") == 2) {
                        if (item.getSw_type() == 1) {
                            PreferenceUtils.increaseRedPoint(getActivity());
                        }
                        if (item.getSw_type() == 0) {
                            PreferenceUtils.increaseWeakRedPoint(getActivity());
                        }
                        PreferenceUtils.setRedPointValue(getActivity(), item.getM_id() + "", 1);

                        // The shared "service" value and the tab badge are switched on only when
                        // that value is not already 1.
                        if (PreferenceUtils.getRedPointValue(getActivity(), "service") != 1) {
                            PreferenceUtils.setRedPointValue(getActivity(), "service", 1);
                            if (getActivity() instanceof NewMainActivity) {
                                ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.VISIBLE);
                            }
                        }
                    } else if (PreferenceUtils.getRedPointValue(getActivity(), item.getM_id() + "") == 1) {
                        // With a value of 1, the strong count is raised again on each pass that
                        // reaches the item, and the "service" value is set to 1 before the badge
                        // check.
                        if (item.getSw_type() == 1) {
                            PreferenceUtils.increaseRedPoint(getActivity());
                        }
                        PreferenceUtils.setRedPointValue(getActivity(), "service", 1);

                        if (PreferenceUtils.getRedPointValue(getActivity(), "service") == 1) {
                            if (getActivity() instanceof NewMainActivity) {
                                ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.VISIBLE);
                            }
                        }
                    } else {
                        // Any other stored value changes no counter. If strong points are at or
                        // below zero, the badge simply follows the weak count. The cast here is
                        // unchecked, and a failure propagates to loadServices, which catches it.
                        if (PreferenceUtils.getRedPointNumber(getActivity()) <= 0) {
                            if (PreferenceUtils.getWeakRedPointNumber(getActivity()) <= 0) {
                                ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.INVISIBLE);
                            } else {
                                ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.VISIBLE);
                            }
                        }
                    }
                } else {//新功能0，去掉焦点
                    // When an item no longer marks a new function, a showing dot (value 1) is
                    // cleared, and a strong item gives its count back.
                    if (PreferenceUtils.getRedPointValue(getActivity(), item.getM_id() + "") == 1) {
                        if (item.getSw_type() == 1) {
                            PreferenceUtils.decreaseRedPoint(getActivity());
                        }
                        PreferenceUtils.setRedPointValue(getActivity(), item.getM_id() + "", 0);
                    }
                    // With no strong points left, the badge follows the weak count and the
                    // "service" value is reset to 0.
                    if (PreferenceUtils.getRedPointNumber(getActivity()) <= 0) {
                        if (PreferenceUtils.getWeakRedPointNumber(getActivity()) <= 0) {
                            ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.INVISIBLE);
                        } else {
                            ((NewMainActivity) getActivity()).setRedPointVisibility(1, View.VISIBLE);
                        }
                        PreferenceUtils.setRedPointValue(getActivity(), "service", 0);
                    }
                }
            } else {
                // A closed gate zeroes the item's value. The gate is reopened only when new main
                // data exists, so the item is evaluated on a later pass.
                PreferenceUtils.setRedPointValue(getActivity(), item.getM_id() + "", 0);
                if (NewHomeFragment.hasNewMainData()) {
                    PreferenceUtils.setFirstShow(getActivity(), "NewServerR" + item.getM_id(), true);
                }
            }
        }
    }

    /**
     * 功能描述：选择tab.
     *
     * @param tab
     */
    private void selectTab(int tab) {
        try {
            if (tab == 1) {// 查询tab，显示查询服务
                queryTab.setTextColor(getResources().getColor(R.color.servertab_text_selected));
                handleTab.setTextColor(getResources().getColor(R.color.servertab_text_normal));
                queryTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                handleTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                selectedTab = 0;
                queryGrid.setVisibility(View.VISIBLE);
                handleGrid.setVisibility(View.GONE);

                // The adapter and click listener for each grid are built once, on that tab's first
                // selection. Later selections only change colours and visibility, because the
                // adapter already holds the live list.
                if (queryAdapter == null) {
                    queryAdapter = new ServiceGridAdapter(getActivity(), queryList, gridItemWidth, pendingSyncKey);
                    queryGrid.setAdapter(queryAdapter);
                    queryGrid.setOnItemClickListener(new QueryItemClickListener(this));
                }

                // Raises this tab's list-level flag when new main data exists, so the next
                // red-point pass over the query list re-arms every item.
                pendingSyncKey = "newquerylist";
                if (NewHomeFragment.hasNewMainData()) {
                    PreferenceUtils.setFirstShow(getActivity(), "FNewServerR" + pendingSyncKey, true);
                }
                pendingSyncKey = "";
            } else if (tab == 2) {// 办理tab，显示办理服务
                queryTab.setTextColor(getResources().getColor(R.color.servertab_text_normal));
                handleTab.setTextColor(getResources().getColor(R.color.servertab_text_selected));
                queryTab.setBackgroundResource(R.drawable.newmain_server_tab_normal);
                handleTab.setBackgroundResource(R.drawable.newmain_server_tab_selected);
                queryGrid.setVisibility(View.GONE);
                handleGrid.setVisibility(View.VISIBLE);
                selectedTab = 1;

                if (handleAdapter == null) {
                    handleAdapter = new ServiceGridAdapter(getActivity(), handleList, gridItemWidth, pendingSyncKey);
                    handleGrid.setAdapter(handleAdapter);
                    handleGrid.setOnItemClickListener(new HandleItemClickListener(this));
                }

                // Same re-arming for the handle list.
                pendingSyncKey = "newhandlelist";
                if (NewHomeFragment.hasNewMainData()) {
                    PreferenceUtils.setFirstShow(getActivity(), "FNewServerR" + pendingSyncKey, true);
                }
                pendingSyncKey = "";
            }
        } catch (Exception e) {
            // Failures are logged, which leaves the tab styling as far as it got.
            LogUtil.error("showSelectedView=" + e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two tab labels is ignored.
        switch (v.getId()) {
            case R.id.tv_query:
                selectTab(1);
                break;
            case R.id.tv_handle:
                selectTab(2);
                break;
            default:
                break;
        }
    }

}
