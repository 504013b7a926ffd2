/*
 * On a successful reply with at least one product, stores the first product as recommendProduct,
 * makes recommendInfoText visible and fills it from the recommend_suit string with that product's
 * name. Empty lists and failures leave the text as it was.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowProductList;
import com.example.businesshall.R;

import java.util.List;

class RecommendProductCallback
	extends NetworkActivity.RequestCallback<FlowProductList> {
	
	private final FlowStatMonthActivity activity;
	
	RecommendProductCallback(FlowStatMonthActivity activity) {
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(FlowProductList data, boolean success) throws Exception {
		if (success) {
			List<FlowProduct> flowProducts = data.getList();
			if (flowProducts.size() > 0) {
				activity.recommendProduct = flowProducts.get(0);
				activity.recommendInfoText.setVisibility(View.VISIBLE);
				String content = activity.getString(R.string.recommend_suit, activity.recommendProduct.getProductName());
				activity.recommendInfoText.setText(content);
			}
		}
	}

}
