/*
 * Handles the server reply to leaving the family network. It switches FamilyNetworkActivity's
 * views according to the member count.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

class FamilyExitCallback extends NetworkActivity.RequestCallback<Base> {

	private final FamilyNetworkActivity activity;
	
	FamilyExitCallback(FamilyNetworkActivity activity) {
		// The qualified super call gives the inner RequestCallback its enclosing NetworkActivity
		// instance.
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(Base base, boolean ret) throws Exception {
		if (ret) {
			// With two or fewer members the local list and database are left as they are, and only
			// the member view is shown, with a toast saying the exit takes effect next month.
			if(activity.members.size() <= 2) {
				activity.editing = false;
				activity.changing = false;
				activity.memberView.setVisibility(View.VISIBLE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.createGroupView.setVisibility(View.GONE);
				activity.changeView.setVisibility(View.GONE);
				activity.parentView.setVisibility(View.GONE);
				activity.addView.setVisibility(View.GONE);
				ToastUtil2.showToast(activity.context, "退网成功,下月生效");
			}else {
				// With more than two members, both the in-memory list and the stored rows are
				// cleared, and the screen returns to group creation.
				activity.members.clear();
				activity.clearMembersInDb();
				activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
				activity.parentListView.setAdapter(activity.parentAdapter);
				activity.parentAdapter.notifyDataSetChanged();
				activity.editing = false;
				activity.changing = false;
				activity.createGroupView.setVisibility(View.VISIBLE);
				activity.titleLayout.setVisibility(View.GONE);
				activity.changeView.setVisibility(View.GONE);
				activity.parentView.setVisibility(View.GONE);
				activity.memberView.setVisibility(View.GONE);
				activity.addView.setVisibility(View.GONE);
				// The member counter is refreshed only in this branch.
				activity.updateCountText();
				ToastUtil2.showToast(activity.context, "退网成功");
			}
		} else if (base.getRemindType() == null || !"1".equals(base.getRemindType())) {
			ToastUtil2.showToast(activity, base.getMsg() + "");
		}
	}
}
