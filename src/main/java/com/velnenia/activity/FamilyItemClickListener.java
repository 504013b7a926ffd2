/*
 * Handles a click on a row of the member list. It copies that member's details into
 * FamilyNetworkActivity and opens the edit view with the delete button hidden.
 */
package com.velnenia.activity;

import android.view.View;

class FamilyItemClickListener implements View.OnClickListener {

	final FamilyNetworkActivity.MemberListAdapter owner;

	FamilyItemClickListener(FamilyNetworkActivity.MemberListAdapter memberListAdapter) {
		this.owner = memberListAdapter;
	}

	@Override
	public void onClick(View v) {
		// The view tag must be a String holding the row index. For example, "2" selects
		// items.get(2). A non-String tag throws ClassCastException, and non-numeric text throws
		// NumberFormatException.
		String tag = (String) v.getTag();
		owner.activity.selectedIndex = Integer.parseInt(tag);
		owner.activity.shortNum = owner.items.get(owner.activity.selectedIndex).getShortnum();
		owner.activity.phoneNum = owner.items.get(owner.activity.selectedIndex).getPhonenum();
		owner.activity.memberFlag = owner.items.get(owner.activity.selectedIndex).getFlag();
		// A null name is stored as "" so the edit form never receives null.
		if (owner.items.get(owner.activity.selectedIndex).getName() == null) {
			owner.activity.memberName = "";
		} else {
			owner.activity.memberName = owner.items.get(owner.activity.selectedIndex).getName();
		}
		owner.activity.editing = true;
		owner.activity.changing = false;
		owner.activity.addView.setVisibility(View.VISIBLE);
		owner.activity.titleLayout.setVisibility(View.GONE);
		owner.activity.createGroupView.setVisibility(View.GONE);
		owner.activity.memberView.setVisibility(View.GONE);
		owner.activity.parentView.setVisibility(View.GONE);
		owner.activity.changeView.setVisibility(View.GONE);
		// This is the only step that differs from FamilyItemLongClickListener: here the delete
		// button stays hidden.
		owner.activity.deleteButton.setVisibility(View.GONE);
		// fillMemberFields is called only after every selection field above has been assigned.
		owner.activity.fillMemberFields();
	}
}
