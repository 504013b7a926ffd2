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
        // Only picks from the open-time picker are handled. Clearing the flag makes later
        // callbacks ignored until it is set again.
        if(((AutoActivity)this.activity).openPickerActive) {
            ((AutoActivity)this.activity).autoOpenTime.setText(((AutoActivity)this.activity).pad(hour) + ":" + ((AutoActivity)this.activity).pad(min));
            ((AutoActivity)this.activity).sendApply("3", true);
            ((AutoActivity)this.activity).openPickerActive = false;
        }
    }
}
