/*
 * Handles the reply to splitting the family network. A success only resets the edit flags and
 * shows the parent view; the member list is not changed.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

/**
 * 家庭网-拆网
 */
class FamilySplitCallback extends NetworkActivity.RequestCallback<Base> {

	/** 所在的Activity */
	private final FamilyNetworkActivity activity;
	
	FamilySplitCallback(FamilyNetworkActivity activity) {
		// The qualified super call gives the inner RequestCallback its enclosing activity.
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(Base base, boolean ret) throws Exception {
		if (ret) {
			activity.editing = false;
			activity.changing = false;
			activity.parentView.setVisibility(View.VISIBLE);
			activity.titleLayout.setVisibility(View.GONE);
			activity.createGroupView.setVisibility(View.GONE);
			activity.changeView.setVisibility(View.GONE);
			activity.memberView.setVisibility(View.GONE);
			activity.addView.setVisibility(View.GONE);
			ToastUtil2.showToast(activity.context, "拆网成功");
		} else if (base.getRemindType() == null || !"1".equals(base.getRemindType())) {
			ToastUtil2.showToast(activity, base.getMsg() + "");
		}
	}
}
