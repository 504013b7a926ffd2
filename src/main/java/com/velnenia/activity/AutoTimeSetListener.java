/*
 * Takes the time chosen in a TimePickerDialog for AutoActivity and, only while openPickerActive is
 * set, writes it as padded hour:minute text and sends an apply request of type "3".
 */
package com.velnenia.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class AutoTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final AutoActivity activity;

    AutoTimeSetListener(AutoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int min) {
        if(this.activity.openPickerActive) {
            this.activity.autoOpenTime.setText(this.activity.pad(hour) + ":" + this.activity.pad(min));
            this.activity.sendApply("3", true);
            // Clearing the flag makes later time-set events do nothing until the activity sets it
            // again.
            this.activity.openPickerActive = false;
        }
    }
}
