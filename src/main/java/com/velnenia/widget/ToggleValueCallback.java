package com.velnenia.widget;

/**
 * Passes the value from every animation update straight to applySpringValue.
 */
class ToggleValueCallback extends com.a.a.f {
    final ToggleButton toggleButton;

    ToggleValueCallback(ToggleButton toggleButton) { this.toggleButton = toggleButton; }

    @Override
    public void a(com.a.a.g animation) {
        double progress = animation.b();
        toggleButton.applySpringValue(progress);
    }
}
