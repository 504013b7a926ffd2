/*
 * Handles the server reply to adding a family member. On success it stores the new member,
 * rebuilds the parent list and clears the phone input. On failure it shows the server message.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FamilyAdd;
import com.velnenia.utils.ToastUtil2;

class FamilyAddCallback extends NetworkActivity.RequestCallback<FamilyAdd> {

	private final FamilyNetworkActivity activity;
	
	FamilyAddCallback(FamilyNetworkActivity activity) {
		// RequestCallback is an inner class of NetworkActivity, so its constructor needs an
		// enclosing instance; the qualified super call supplies the activity.
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(FamilyAdd pendingMember, boolean ret) throws Exception {
		if (ret) {
			activity.pendingMember = pendingMember;
			activity.addPendingMember();
			// A new adapter is built over the updated members list so the list view shows the
			// added entry.
			activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
			activity.parentListView.setAdapter(activity.parentAdapter);
			activity.parentAdapter.notifyDataSetChanged();
			
			activity.updateNumberTitle();
			FamilyNetworkActivity.parentPhoneInput.setText("");
			ToastUtil2.showToast(activity.context, "添加成功");
		} else if (pendingMember.getRemindType() == null || !"1".equals(pendingMember.getRemindType())) {
			ToastUtil2.showToast(activity, pendingMember.getMsg() + "");
		}
	}
}
