/*
 * Fills the order activity's three recommendation grids from one response. Each area item's
 * position picks the grid: 1 for update, 2 for add, 3 for spare, and other positions are skipped.
 * For a matched area it shows the grid and label, stores the full list, picks how many items to
 * show and whether the arrow appears, then builds a FlowRecommendAdapter over that prefix with the
 * activity as order-click listener. The progress bar is hidden whether or not the request
 * succeeded.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowRecommendList;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.flow.adapter.FlowRecommendAdapter;

class RecommendListCallback extends NetworkActivity.RequestCallback<FlowRecommendList> {

    final FlowOrderActivity orderActivity;

    RecommendListCallback(FlowOrderActivity orderActivity) {
        orderActivity.super();
        this.orderActivity = orderActivity;
    }

    @Override
    public void onResult(FlowRecommendList mrecommendList, boolean isSuccess) throws Exception {
        // Hidden before the success check, so it also goes away on failure.
        orderActivity.progressBar.setVisibility(View.GONE);
        if (isSuccess) {
            // dismissDialog and showing productLayout happen only on success; a failure leaves the
            // layout as it was and shows a load-failed toast.
            orderActivity.dismissDialog();
            orderActivity.productLayout.setVisibility(View.VISIBLE);
            // A grid whose position is absent from maplist keeps its earlier visibility and
            // adapter. If a position appears twice, the later item replaces the earlier one's list
            // and adapter.
            for (FlowRecommendList.FlowRecommendAreaItem item : mrecommendList.getMaplist()) {
                int position = item.getPosition();
                if (position == 1) {
                    orderActivity.updateGrid.setVisibility(View.VISIBLE);
                    orderActivity.labelUpdate.setVisibility(View.VISIBLE);
                    orderActivity.updateRecommends = item.getList();
                    orderActivity.updateCount = 0;
                    // Sizes 0 to 3 show every item with no arrow, 4 or 5 show 3 with the arrow,
                    // and 7 or more show 6 with the arrow. A size of exactly 6 matches neither
                    // bound and falls to the else branch, showing all 6 without the arrow.
                    if (orderActivity.updateRecommends.size() > 3 && orderActivity.updateRecommends.size() < 6) {
                        orderActivity.updateCount = 3;
                        orderActivity.updateArrowView.setVisibility(View.VISIBLE);
                    } else if (orderActivity.updateRecommends.size() > 6) {
                        orderActivity.updateCount = 6;
                        orderActivity.updateArrowView.setVisibility(View.VISIBLE);
                    } else {
                        orderActivity.updateCount = orderActivity.updateRecommends.size();
                        orderActivity.updateArrowView.setVisibility(View.GONE);
                    }
                    // The full list stays in updateRecommends, while the adapter gets only the
                    // first updateCount items as a subList view of it, not a copy.
                    orderActivity.updateAdapter = new FlowRecommendAdapter(orderActivity.context, orderActivity.updateRecommends.subList(0, orderActivity.updateCount), position, orderActivity.updateGrid);
                    orderActivity.updateAdapter.setOnOrderClickListener(orderActivity);
                    orderActivity.updateGrid.setAdapter(orderActivity.updateAdapter);
                } else if (position == 2) {
                    orderActivity.addGrid.setVisibility(View.VISIBLE);
                    orderActivity.labelAdd.setVisibility(View.VISIBLE);
                    orderActivity.addRecommends = item.getList();
                    orderActivity.addCount = 0;
                    // Same thresholds as the update area, e.g. 5 items show 3 with the arrow and
                    // 10 show 6.
                    if (orderActivity.addRecommends.size() > 3 && orderActivity.addRecommends.size() < 6) {
                        orderActivity.addCount = 3;
                        orderActivity.addArrowView.setVisibility(View.VISIBLE);
                    } else if (orderActivity.addRecommends.size() > 6) {
                        orderActivity.addCount = 6;
                        orderActivity.addArrowView.setVisibility(View.VISIBLE);
                    } else {
                        orderActivity.addCount = orderActivity.addRecommends.size();
                        orderActivity.addArrowView.setVisibility(View.GONE);
                    }
                    orderActivity.addAdapter = new FlowRecommendAdapter(orderActivity.context, orderActivity.addRecommends.subList(0, orderActivity.addCount), position, orderActivity.addGrid);
                    orderActivity.addAdapter.setOnOrderClickListener(orderActivity);
                    orderActivity.addGrid.setAdapter(orderActivity.addAdapter);
                } else if (position == 3) {
                    orderActivity.spareGrid.setVisibility(View.VISIBLE);
                    orderActivity.labelSpare.setVisibility(View.VISIBLE);
                    orderActivity.spareRecommends = item.getList();
                    orderActivity.spareCount = 0;
                    // Same thresholds again, e.g. 2 spare items show both and hide the arrow.
                    if (orderActivity.spareRecommends.size() > 3 && orderActivity.spareRecommends.size() < 6) {
                        orderActivity.spareCount = 3;
                        orderActivity.spareArrowView.setVisibility(View.VISIBLE);
                    } else if (orderActivity.spareRecommends.size() > 6) {
                        orderActivity.spareCount = 6;
                        orderActivity.spareArrowView.setVisibility(View.VISIBLE);
                    } else {
                        orderActivity.spareCount = orderActivity.spareRecommends.size();
                        orderActivity.spareArrowView.setVisibility(View.GONE);
                    }
                    orderActivity.spareAdapter = new FlowRecommendAdapter(orderActivity.context, orderActivity.spareRecommends.subList(0, orderActivity.spareCount), position, orderActivity.spareGrid);
                    orderActivity.spareAdapter.setOnOrderClickListener(orderActivity);
                    orderActivity.spareGrid.setAdapter(orderActivity.spareAdapter);
                }
            }
        } else {
            ToastUtil2.showToast(orderActivity, "数据加载失败");
        }
    }
}
