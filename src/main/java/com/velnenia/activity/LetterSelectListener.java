/*
 * Side-bar letter handler that scrolls the business list to the start of the chosen letter's
 * section, using the offsets recorded by BusinessListCallback. Letters with no section are
 * ignored.
 */
package com.velnenia.activity;

import com.velnenia.widget.BladeView;

class LetterSelectListener implements BladeView.BladeLetterSelectListener {
	final BusinessListCallback parent;
	LetterSelectListener(BusinessListCallback parent){
		this.parent=parent;
	}
	@Override
	public void onLetterSelected(String letter) {
		if (parent.activity.sectionIndexMap.get(letter) != null) {
			parent.activity.listView.setSelection(parent.activity.sectionIndexMap.get(letter));
		}
	}
}
