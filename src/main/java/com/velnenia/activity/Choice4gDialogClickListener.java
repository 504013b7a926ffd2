package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.ConfirmDialog2;
import com.example.businesshall.R;

/**
 * Click listener for the action buttons of the confirmation dialogs.
 * Handles the left and right buttons of all 4 dialogs and the cancel icon.
 */
class Choice4gDialogClickListener implements ConfirmDialog2.OnDialogClickListener {

	final Choice4gActivity activity;

	Choice4gDialogClickListener(Choice4gActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogClick(View v) {
		// Left buttons and the cancel icon close the dialog and return the pager to page 0. Right
		// buttons call submitOrder before closing the confirmation dialog. Unknown ids are
		// ignored.
		switch (v.getId()) {
			case R.id.btn_left1:
				activity.confirmDialog.dismiss();
				activity.viewPager.setCurrentItem(0);
				break;
			case R.id.btn_right1:
				activity.submitOrder();
				activity.confirmDialog.dismiss();
				break;

			case R.id.iv_cancel:
				activity.confirmDialog.dismiss();
				activity.viewPager.setCurrentItem(0);
				break;

			case R.id.btn_left2:
				activity.confirmDialog.dismiss();
				activity.viewPager.setCurrentItem(0);
				break;
			case R.id.btn_right2:
				activity.submitOrder();
				activity.confirmDialog.dismiss();
				break;

			case R.id.btn_left3:
				activity.confirmDialog.dismiss();
				activity.viewPager.setCurrentItem(0);
				break;
			case R.id.btn_right3:
				activity.submitOrder();
				activity.confirmDialog.dismiss();
				break;

			case R.id.btn_left4:
				activity.confirmDialog.dismiss();
				activity.viewPager.setCurrentItem(0);
				break;
			case R.id.btn_right4:
				activity.submitOrder();
				activity.confirmDialog.dismiss();
				break;

			default:
				break;
		}
	}
}
