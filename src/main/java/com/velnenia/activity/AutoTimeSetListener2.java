/*
 * Handles the time chosen in the auto-close picker, but only while closePickerActive is set: it
 * writes the time as padded hour:minute into autoCloseTime, calls sendApply("3", true), then
 * clears the flag.
 */
package com.velnenia.activity;

import android.widget.TimePicker;

class AutoTimeSetListener2
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    final AutoActivity activity;

    AutoTimeSetListener2(AutoActivity autoactivity)
    {
    	activity = autoactivity;
    }

    public void onTimeSet(TimePicker picker, int hour, int min)
    {
        if(activity.closePickerActive)
        {
           activity.autoCloseTime.setText((new StringBuilder()).append(activity.pad(hour)).append(":").append(activity.pad(min)).toString());
		   activity.sendApply("3", true);
           activity.closePickerActive = false;
        }
    }
}
