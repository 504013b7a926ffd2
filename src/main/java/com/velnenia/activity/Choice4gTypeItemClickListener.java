package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.model.Choice4gService;
import com.example.businesshall.R;

/**
 * Click listener for the flow product list.
 * Selects the clicked product, updates the submit button and the fee summary.
 */
class Choice4gTypeItemClickListener implements AdapterView.OnItemClickListener {

	final Choice4gActivity activity;

	Choice4gTypeItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A null or empty list skips selection, but the button and fee labels below still refresh.
		if (activity.flowProductList != null && activity.flowProductList.size() > 0) {
			// Get selected flow product
			activity.selectedProduct = (Choice4gService.List4g.ProductList) activity.flowProductList.get(position);
			// Integer.valueOf throws NumberFormatException if the fee is not a plain integer.
			activity.flowFee = Integer.valueOf(activity.selectedProduct.getFee());
			activity.productName2 = activity.selectedProduct.getProductname();
			activity.flowShortId = activity.selectedProduct.getProductshortid();
			activity.termsAccepted2 = true;

			if (activity.flowSelectedIndex >= 0) {
				activity.setFlowItemState(activity.flowSelectedIndex, 2);
			}

			// Item 0 is reset to state 2. The checks below always leave the clicked item in state
			// 1.
			activity.setFlowItemState(0, 2);
			if (activity.flowSelectedIndex != position) {
				activity.setFlowItemState(position, 1);
			}

			if (activity.flowSelectedIndex == position) {

				activity.setFlowItemState(position, 1);
			}
			activity.flowSelectedIndex = position;
			activity.pageBusy = false;
		}

		// Update button state
		if (activity.termsAccepted1 && activity.termsAccepted2) {
			activity.submitButton.setBackgroundResource(R.drawable.shape_corner_blue);
		} else {
			activity.submitButton.setBackgroundResource(R.drawable.shape_corner_gray);
		}
		activity.yuyinFeeView.setText(activity.yuyinFee+"元");
		activity.flowFeeView.setText(activity.flowFee+"元");
		activity.businessFeeView.setText(activity.smsFee+activity.colorFee+"元");
		// Example: voice 38, flow 20, sms 5 and color 10 give a total of 73.
		activity.totalFee = activity.yuyinFee+activity.flowFee+activity.smsFee+activity.colorFee;
		activity.totalFeeView.setText(activity.totalFee+"");
	}
}
