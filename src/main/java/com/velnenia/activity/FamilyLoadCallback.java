/*
 * Handles the reply that loads the family network. It stores the family, its member list, info and
 * options on FamilyNetworkActivity, merges stored members, and picks which list view to fill.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Family;
import com.velnenia.utils.ToastUtil2;

/**
 * 家庭网-加载家庭网信息
 * 
 */
class FamilyLoadCallback extends NetworkActivity.RequestCallback<Family> {

	/** 所在的Activity */
	private final FamilyNetworkActivity activity;
	
	FamilyLoadCallback(FamilyNetworkActivity activity) {
		// The qualified super call binds this inner RequestCallback to the activity as its
		// enclosing NetworkActivity.
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(Family family, boolean ret) throws Exception {
		if (ret) {
			activity.family = family;
			activity.members = activity.family.getList();
			activity.info = activity.family.getInfo();
			activity.upgradeState = activity.family.getOptions();
			// Stored members are loaded and loadMembers runs before the emptiness check, so the
			// check sees the list as those calls leave it.
			activity.loadMembersFromDb();
			activity.loadMembers();
			// Both a null list and an empty list skip adapter setup entirely.
			if(activity.members != null && activity.members.size() > 0){
				// The flag of the member at memberIndex chooses the view. "0" fills the parent
				// list; any other value fills the member list.
				if(activity.members.get(activity.memberIndex).getFlag().equals("0")){
					activity.parentAdapter = activity.new ParentListAdapter(activity, activity.members);
					activity.parentListView.setAdapter(activity.parentAdapter);
					activity.parentAdapter.notifyDataSetChanged();
				}else{
					activity.memberAdapter = activity.new MemberListAdapter(activity, activity.members);
					activity.memberListView.setAdapter(activity.memberAdapter);
					activity.memberAdapter.notifyDataSetChanged();
				}
			}
		} else if (family.getRemindType() == null || !"1".equals(family.getRemindType())) {
			ToastUtil2.showToast(activity, family.getMsg() + "");
		}
	}
}
