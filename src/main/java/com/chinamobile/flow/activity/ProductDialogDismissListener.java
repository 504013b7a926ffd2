/*
 * Dismisses the order activity's current productDialog when clicked; showProductDialog attaches it
 * to btn_left1.
 */
package com.chinamobile.flow.activity;

import android.view.View;

class ProductDialogDismissListener implements View.OnClickListener {

	private final FlowOrderActivity activity;
	
	ProductDialogDismissListener(FlowOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.productDialog.dismiss();
	}
	
}
