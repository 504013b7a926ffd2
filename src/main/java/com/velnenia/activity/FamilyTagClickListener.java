/*
 * Handles a click on a tag in the group preview by storing the tag's String as the selected
 * position and asking the activity to remove that member.
 */
package com.velnenia.activity;

import android.view.View;

class FamilyTagClickListener implements View.OnClickListener {

	final FamilyNetworkActivity.GroupPreviewAdapter owner;

	FamilyTagClickListener(FamilyNetworkActivity.GroupPreviewAdapter groupPreviewAdapter) {
		this.owner = groupPreviewAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.activity.selectedPosition = (String) v.getTag();
		owner.activity.removeSelectedMember();
	}
}
