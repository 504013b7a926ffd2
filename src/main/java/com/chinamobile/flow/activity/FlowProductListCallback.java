/*
 * Handles the product list response for the order activity. On success it stores the list in
 * flowProducts and, if the list is non-empty, makes the first product the selected one and shows
 * its name in the recommendation text. An empty list or a failed request shows the default
 * recommendation text instead, so the text view is made visible in every branch.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowProductList;
import com.example.businesshall.R;

class FlowProductListCallback extends NetworkActivity.RequestCallback<FlowProductList> {

    final FlowOrderActivity orderActivity;

    FlowProductListCallback(FlowOrderActivity orderActivity) {
        orderActivity.super();
        this.orderActivity = orderActivity;
    }

    @Override
    public void onResult(FlowProductList mflowProductList, boolean isSuccess) throws Exception {
        if (isSuccess) {
            orderActivity.flowProducts = mflowProductList.getList();
            // selectedProduct is set only here, so an empty list leaves it holding whatever value
            // it had before.
            if (orderActivity.flowProducts.size() > 0) {
                orderActivity.selectedProduct = orderActivity.flowProducts.get(0);
                orderActivity.recommendInfoText.setVisibility(View.VISIBLE);
                orderActivity.recommendInfoText.setText(orderActivity.getString(R.string.recommend_favour, orderActivity.selectedProduct.getProductName()));
            } else {
                orderActivity.recommendInfoText.setVisibility(View.VISIBLE);
                orderActivity.recommendInfoText.setText(orderActivity.getString(R.string.recommend_default_favour));
            }
        } else {
            orderActivity.recommendInfoText.setVisibility(View.VISIBLE);
            orderActivity.recommendInfoText.setText(orderActivity.getString(R.string.recommend_default_favour));
        }
    }

}
