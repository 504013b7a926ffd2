package com.fenneza.appstore.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mellario.adapter.holder.ViewHolder;

/** End of the flying-icon animation: removes the icon's overlay and reports to the callback. */
class FlyAnimationListener implements Animation.AnimationListener {

    private final BaseActivity activity;
    private final ImageView image;
    private final BaseActivity.AnimationCallback callback;
    private final ViewHolder holder;

    FlyAnimationListener(BaseActivity activity, ImageView image, BaseActivity.AnimationCallback callback, ViewHolder holder) {
        this.activity = activity;
        this.image = image;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        image.setVisibility(View.GONE);
        View layer = (View) image.getParent();
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        if (callback != null) {
            callback.onFlyAnimationEnd(holder);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
