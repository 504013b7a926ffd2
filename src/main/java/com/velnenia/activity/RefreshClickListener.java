/*
 * Handles a click in the member list by setting the activity's operation type to 1, then preparing
 * the confirm message before showing the confirm popup.
 */
package com.velnenia.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final FamilyNetworkActivity.MemberListAdapter owner;

	RefreshClickListener(FamilyNetworkActivity.MemberListAdapter memberListAdapter) {
		this.owner = memberListAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.activity.operationType = 1;
		owner.activity.setConfirmMessage();
		owner.activity.showConfirmPopup();
	}
}
