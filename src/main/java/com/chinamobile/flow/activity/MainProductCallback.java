/*
 * On success, takes the first two products of the list as productA and productB and labels their
 * buttons with "加油" plus the formatted unit size; any further products are ignored. A button is
 * made visible only while currentTab is 0 or 21, but its text is set either way. When fewer than
 * two products arrive, the missing button keeps its earlier state, and a failure changes nothing.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowProduct;
import com.velnenia.model.FlowProductList;
import com.chinamobile.flow.util.FlowUtils;

import java.util.List;

class MainProductCallback
	extends NetworkActivity.RequestCallback<FlowProductList> {
	
	private final FlowMainActivity activity;
	
	MainProductCallback(FlowMainActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(FlowProductList data, boolean success) throws Exception {
		if (success) {
			List<FlowProduct> flowProducts = data.getList();
			if (flowProducts.size() > 0) {
				activity.productA = flowProducts.get(0);
				if (activity.currentTab == 0 || activity.currentTab == 21) {
					activity.productAButton.setVisibility(View.VISIBLE);
				}
				String size = FlowUtils.formatSizeKb((float) flowProducts.get(0).getUnit());
				activity.productAButton.setText("加油\n" + size);
			}
			if (flowProducts.size() > 1) {
				activity.productB = flowProducts.get(1);
				if (activity.currentTab == 0 || activity.currentTab == 21) {
					activity.productBButton.setVisibility(View.VISIBLE);
				}
				String size = FlowUtils.formatSizeKb((float) flowProducts.get(1).getUnit());
				activity.productBButton.setText("加油\n" + size);
			}
		}
	}

}
