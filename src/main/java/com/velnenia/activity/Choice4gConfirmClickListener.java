/*
 * Dismisses feeDialog when the confirm button btn_queren is clicked. Any other view id reaches the
 * default branch and nothing happens, so the dialog stays open.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.PackageSuccessDialog;
import com.example.businesshall.R;

/**
 * Click listener for the fee dialog confirm button (确认).
 */
class Choice4gConfirmClickListener implements PackageSuccessDialog.OnConfirmListener {

	final Choice4gActivity activity;

	Choice4gConfirmClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(View v) {
		switch (v.getId()) {
			case R.id.btn_queren:
				activity.feeDialog.dismiss();
				break;
			default:
				break;
		}
	}
}
