/*
 * Tapping the shown advert records "mainadvert" in the "sp" preferences, then plays the type 2
 * pull-up animation, which hides the overlay.
 */
package com.velnenia.enterance;

import android.view.View;

import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

class AdClickListener implements View.OnClickListener {

    final AdAnimationListener owner;

    AdClickListener(AdAnimationListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.putString(owner.activity, "sp", "mainadvert","mainadvert");
        owner.activity.playAdAnimation(2, R.anim.newpull_up);
    }

}
