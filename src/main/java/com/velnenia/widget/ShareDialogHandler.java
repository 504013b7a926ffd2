/*
 * Handles clicks from the share dialog opened by SafeNumAppliedView: iv_back_other dismisses it
 * through the owner's public shareDialog field, and every other view is ignored.
 */
package com.velnenia.widget;

import android.view.View;

import com.velnenia.utils.ShareDialog;
import com.example.businesshall.R;

class ShareDialogHandler implements ShareDialog.ShareClickListener {
	final SafeNumAppliedView owner;
	ShareDialogHandler( SafeNumAppliedView owner) {
		this.owner = owner;
	}
	@Override
	public void onShareClick(View v, boolean isDefaultMSG) {
		switch (v.getId()) {
		case R.id.iv_back_other:
			owner.shareDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
}
