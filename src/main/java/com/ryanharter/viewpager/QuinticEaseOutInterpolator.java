package com.ryanharter.viewpager;

import android.view.animation.Interpolator;

/**
 * An interpolator that follows the equation (x - 1)^5 + 1
 */
final class QuinticEaseOutInterpolator implements Interpolator {

    @Override public float getInterpolation(float input) {
        // Fast start, slow finish: input 0 gives 0, 0.5 gives 0.96875, and 1 gives 1.
        float t = input - 1.0f;
        return t * t * t * t * t + 1.0f;
    }

}
