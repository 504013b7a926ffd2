/*
 * Switches the search button between its search icon and its list icon as the search field gains
 * or loses focus, keeping activity.hasResults in step with the icon.
 */
package com.velnenia.activity;

import android.view.View;

import com.example.businesshall.R;

class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final LocationActivity activity;
	SearchFocusChangeListener(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_search_sel_new));
			activity.hasResults=false;	
		}else {
			// On losing focus, the list icon comes back only when static hall results exist;
			// otherwise the search icon stays.
			if (LocationActivity.hallInfos!=null&&LocationActivity.hallInfos.size()>0) {
				activity.searchButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.map_btn_items));
				activity.hasResults=true;	
			}
		}

	}
}
