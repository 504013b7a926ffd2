/*
 * Click handler that toggles the ToggleButton, animating or not according to its animateToggle
 * flag as read at each click.
 */
package com.velnenia.widget;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final ToggleButton toggleButton;

    ToggleClickListener(ToggleButton toggleButton) {
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        toggleButton.toggle(toggleButton.animateToggle);
    }
}
