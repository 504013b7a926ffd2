/*
 * Rebound spring listener that passes the spring's current value to ToggleButton.applySpringValue
 * on every update; other spring events are ignored.
 */
package com.velnenia.widget;

class ToggleValueCallback extends com.facebook.rebound.SimpleSpringListener {
    final ToggleButton toggleButton;

    ToggleValueCallback(ToggleButton toggleButton) { this.toggleButton = toggleButton; }

    @Override
    public void onSpringUpdate(com.facebook.rebound.Spring animation) {
        double progress = animation.getCurrentValue();
        toggleButton.applySpringValue(progress);
    }
}
