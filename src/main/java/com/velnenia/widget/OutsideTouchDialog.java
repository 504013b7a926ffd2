/*
 * AlertDialog with a theme that stays open when the user touches outside it.
 */
package com.velnenia.widget;

import android.app.AlertDialog;
import android.content.Context;

public class OutsideTouchDialog extends AlertDialog{

    public OutsideTouchDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
    }

}
