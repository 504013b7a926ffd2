/*
 * Handles a tap in the voice product list. The product at the tapped position becomes
 * selectedProduct, and its fee, name and short id are copied into the activity. The row states are
 * then updated, and the fee views and the total are redrawn from the activity's current four fees.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velnenia.model.Choice4gService;

/**
 * Click listener for the voice (语音) product list.
 * Selects the clicked product and updates the fee summary.
 */
class Choice4gDataItemClickListener implements AdapterView.OnItemClickListener {

	final Choice4gActivity activity;

	Choice4gDataItemClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// With a null or empty list the selection is skipped, but the fee views below are still
		// refreshed.
		if (activity.voiceProductList != null && activity.voiceProductList.size() > 0) {
			// Get selected voice product
			activity.selectedProduct = (Choice4gService.List4g.ProductList) activity.voiceProductList.get(position);
			// getFee must hold a decimal integer string, or Integer.valueOf throws
			// NumberFormatException.
			activity.yuyinFee = Integer.valueOf(activity.selectedProduct.getFee());
			activity.productName1 = activity.selectedProduct.getProductname();
			activity.yuyinShortId = activity.selectedProduct.getProductshortid();
			// termsAccepted1 is one of the two flags Choice4gTypeItemClickListener checks before
			// colouring the submit button blue.
			activity.termsAccepted1 = true;


			if (activity.yuyinSelectedIndex >= 0) {
				activity.setVoiceItemState(activity.yuyinSelectedIndex,2);
			}

			// Row 0 is reset along with the previous row. Both branches below then set the tapped
			// row to 1, so tapping the already selected row keeps it selected, and so does tapping
			// row 0.
			activity.setVoiceItemState(0,2);
			if (activity.yuyinSelectedIndex != position) {
				activity.setVoiceItemState(position,1);
			}

			if (activity.yuyinSelectedIndex == position) {

				activity.setVoiceItemState(position,1);
			}
			activity.yuyinSelectedIndex = position;
			activity.pageBusy = false;
		}



		activity.yuyinFeeView.setText(activity.yuyinFee+"元");
		activity.flowFeeView.setText(activity.flowFee+"元");
		// The two int fees add before the string is joined. Example: smsFee 5 and colorFee 10 show
		// "15元", and with yuyinFee 30 and flowFee 20 the total becomes 65.
		activity.businessFeeView.setText(activity.smsFee+activity.colorFee+"元");
		activity.totalFee = activity.yuyinFee+activity.flowFee+activity.smsFee+activity.colorFee;
		activity.yuyinFeeView.setText(activity.yuyinFee+"元");
		activity.flowFeeView.setText(activity.flowFee+"元");
		activity.businessFeeView.setText(activity.smsFee+activity.colorFee+"元");
		activity.totalFee = activity.yuyinFee+activity.flowFee+activity.smsFee+activity.colorFee;
		activity.totalFeeView.setText(activity.totalFee+"");
	}
}
