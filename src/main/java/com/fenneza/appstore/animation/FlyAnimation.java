package com.fenneza.appstore.animation;

import android.view.animation.AnimationSet;

import com.mellario.adapter.holder.ViewHolder;

/** The flying-icon animation of a list row; holder is the row whose download it starts. */
public class FlyAnimation extends AnimationSet {

    public ViewHolder holder;

    public FlyAnimation(ViewHolder holder) {
        super(false);
        this.holder = holder;
    }
}
