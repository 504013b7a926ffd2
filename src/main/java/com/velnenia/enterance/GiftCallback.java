/*
 * On a successful gift reply, shows the gift on the home fragment, passing false, and clears its
 * giftClicked flag. Nothing happens on failure or when NewHomeFragment.instance is null.
 */
package com.velnenia.enterance;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.NewHomeFragment;
import com.velnenia.model.Gift;

class GiftCallback extends NetworkActivity.RequestCallback<Gift> {

    private final NewMainActivity mainActivity;

    GiftCallback(NewMainActivity activity) {
        activity.super();
        mainActivity = activity;
    }

    @Override
    public void onResult(Gift value, boolean isSuccess) throws Exception {
        if (isSuccess) {
            if (NewHomeFragment.instance != null) {
                NewHomeFragment.instance.showGift(value, false);
                NewHomeFragment.instance.giftClicked = false;
            }
        }
    }

}
