/*
 * Tries to show the gift in HalfSizeActivity, anchored at the centre of the fragment's gift icon.
 * It acts only while the main activity's page index is 0 and the gift has not been shown yet. If
 * the image is not yet returned by ImageLoader, or another page is current, the gift goes back to
 * showGift(gift, true).
 */
package com.velnenia.enterance.Fragment;

import android.content.Intent;

import com.velnenia.activity.HalfSizeActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.Gift;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;

class GiftShowTask implements Runnable {

    final NewHomeFragment fragment;
    final Gift gift;

    GiftShowTask(NewHomeFragment fragmentt, Gift giftt) {
        fragment = fragmentt;
        gift = giftt;
    }

    @Override
    public void run() {
        // When page 0 is current but giftClicked is already set, nothing is re-queued and the task
        // ends.
        if (NewMainActivity.pageIndex == 0) {
            if (!fragment.giftClicked && gift.getImage() != null) {
                final ImageLoader iLoader = ImageLoader.getInstance();

                LogUtil.verboseWithTag("wdx", "   image  : " + gift.getImage());

                // A non-null result counts as ready; giftClicked is set before launching so later
                // runs do nothing.
                if (iLoader.load(gift.getImage(), new GiftImageCallback(this), 2) != null) {
                    LogUtil.verboseWithTag("wdx", "   展示      ");
                    fragment.giftClicked = true;

                    // Icon centre on screen, e.g. an icon at (40, 100) sized 80x60 gives (80,
                    // 130), sent as "xy".
                    int[] pt = new int[2];
                    fragment.giftView.getLocationOnScreen(pt);
                    pt[0] += fragment.giftView.getWidth() / 2;
                    pt[1] += fragment.giftView.getHeight() / 2;

                    // 展示礼物
                    Intent intent = new Intent(fragment.getActivity(), HalfSizeActivity.class);
                    intent.putExtra("xy", pt);
                    intent.putExtra("gift", gift);
                    fragment.startActivity(intent);
                } else {
                    LogUtil.verboseWithTag("wdx", "   继续循环      ");
                    fragment.showGift(gift, true);
                }
            }
        } else {
            LogUtil.verboseWithTag("wdx", "   继续循环      ");
            fragment.showGift(gift, true);
        }
    }
}
