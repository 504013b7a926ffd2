/*
 * Handles a tap in the SMS product list, where tapping the same row again switches the selection
 * off and on. The tapped product's fee, name and short id are copied into the activity, and
 * yuyinOffer counts the repeat taps on one row. The business tab colour and the fee views are then
 * refreshed from the activity's current fees.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.model.Choice4gService;
import com.example.businesshall.R;

/**
 * Click listener for the SMS product list.
 * Clicking the selected item again toggles it off and on.
 */
class Choice4gOptionItemClickListener implements AdapterView.OnItemClickListener {

	final Choice4gActivity activity;

	Choice4gOptionItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// A null or empty list skips the selection, but the fee views are still redrawn.
		if (activity.smsProductList != null && activity.smsProductList.size() > 0) {
			// Get selected SMS product
			activity.selectedProduct = (Choice4gService.List4g.ProductList) activity.smsProductList.get(position);
			// The fee string must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			activity.smsFee = Integer.valueOf(activity.selectedProduct.getFee());
			activity.productName3 = activity.selectedProduct.getProductname();
			activity.smsShortId = activity.selectedProduct.getProductshortid();
			activity.smsSelected = true;
			if (activity.smsSelectedIndex >= 0) {
				activity.setSmsItemState(activity.smsSelectedIndex, 2);
			}
			// Moving to a new row selects it and resets yuyinOffer to 0, so the first repeat tap
			// on that row switches it off.
			if (activity.smsSelectedIndex != position) {
				activity.setSmsItemState(position, 1);
				activity.yuyinOffer = 0;
			}

			if (activity.smsSelectedIndex == position) {

				// Trace for one row: first tap selects it (yuyinOffer 0), second tap switches it
				// off and zeroes smsFee (yuyinOffer 1), third tap selects it again (yuyinOffer 0).
				if (activity.yuyinOffer==0) {
					activity.yuyinOffer += 1;
					activity.setSmsItemState(position, 2);
					activity.smsSelected = false;
					activity.smsFee = 0;
					activity.productName3 = "";
					activity.smsShortId = "";
				} else {
					activity.yuyinOffer -= 1;
					activity.setSmsItemState(position, 1);
					activity.smsSelected = true;
					activity.smsFee = Integer.valueOf(activity.selectedProduct.getFee());
					activity.productName3 = activity.selectedProduct.getProductname();
					activity.smsShortId = activity.selectedProduct.getProductshortid();
				}
			}
			activity.smsSelectedIndex = position;

			// The tab turns red while either the SMS or the color option is selected, and gray
			// only when neither is.
			if (activity.smsSelected||activity.colorSelected) {
				activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_red);
			}
			else{
				activity.businessTab.setBackgroundResource(R.drawable.xuanzhong_hui);
			}
			activity.pageBusy = false;
		}
		activity.yuyinFeeView.setText(activity.yuyinFee+"元");
		activity.flowFeeView.setText(activity.flowFee+"元");
		// smsFee and colorFee add as ints before the unit is appended, so a switched-off SMS row
		// contributes 0 to both this text and totalFee.
		activity.businessFeeView.setText(activity.smsFee+activity.colorFee+"元");
		activity.totalFee = activity.yuyinFee+activity.flowFee+activity.smsFee+activity.colorFee;
		activity.totalFeeView.setText(activity.totalFee+"");
	}
}
