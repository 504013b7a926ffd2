/*
 * Starts an arrow frame animation once scrolling has ended, choosing it from the show flag and the
 * content layout's visibility.
 */
package com.velnenia.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

class ScrollEndedRunnable
    implements Runnable
{

    final ScoreQueryNewActivity.ScrollListener holder;
    final boolean show;

    ScrollEndedRunnable(ScoreQueryNewActivity.ScrollListener scrolllistener, boolean flag)
    {
        holder = scrolllistener;
        show = flag;
    }

    public void run()
    {
        // With show set and contentLayout GONE, the up arrow plays. With show clear and
        // contentLayout VISIBLE, the down arrow plays. The other two pairings leave the arrow
        // alone.
        if(show && holder.activity.contentLayout.getVisibility() == View.GONE)
        {
            LogUtil.verbose("onScrollEnded GONE");
            // The background set here is cast to AnimationDrawable and started at once, so the
            // resource must be a frame animation.
            holder.activity.arrowView.setBackgroundResource(R.anim.score_arrow_upshown);
            ((AnimationDrawable)holder.activity.arrowView.getBackground()).start();
        } else
        if(!show && holder.activity.contentLayout.getVisibility() == View.VISIBLE)
        {
            LogUtil.verbose("onScrollEnded VISIBLE");
            holder.activity.arrowView.setBackgroundResource(R.anim.score_arrow_downshown);
            ((AnimationDrawable)holder.activity.arrowView.getBackground()).start();
        }
    }
}
