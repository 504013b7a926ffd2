/*
 * Handles a plain click, despite the class name, on a row of the parent list. It copies that
 * member's details into FamilyNetworkActivity and opens the edit view with the delete button
 * shown.
 */
package com.velnenia.activity;

import android.view.View;

class FamilyItemLongClickListener implements View.OnClickListener {

	final FamilyNetworkActivity.ParentListAdapter owner;

	FamilyItemLongClickListener(FamilyNetworkActivity.ParentListAdapter parentListAdapter) {
		this.owner = parentListAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is parsed as the row index, for example "0" gives items.get(0). Any other tag
		// type or text throws.
		String tag = (String) v.getTag();
		owner.activity.selectedIndex = Integer.parseInt(tag);
		owner.activity.shortNum = owner.items.get(owner.activity.selectedIndex).getShortnum();
		owner.activity.phoneNum = owner.items.get(owner.activity.selectedIndex).getPhonenum();
		owner.activity.memberFlag = owner.items.get(owner.activity.selectedIndex).getFlag();
		// A missing name becomes "" before the form is filled.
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
		// Unlike the member-list click, this path makes the delete button visible, so a member
		// picked here can be removed.
		owner.activity.deleteButton.setVisibility(View.VISIBLE);
		owner.activity.fillMemberFields();
	}
}
