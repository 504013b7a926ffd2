/*
 * Dialog in the update_dialog style that shows a caller-given layout and lets the back key through
 * only while backEnabled is true.
 */
package com.velnenia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.businesshall.R;

public class CancelableDialog extends Dialog {
	private int layoutResId = 0;
    private boolean backEnabled = true;

    public CancelableDialog(Context context, int layoutResId) {
        super(context, R.style.update_dialog);
        this.layoutResId = layoutResId;
    }

    @Override
	public void onBackPressed() {
        // While backEnabled is false the press is swallowed and never reaches the default Dialog
        // handling.
        if(backEnabled) super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true);
        // Order matters: setCanceledOnTouchOutside(true) also switches cancelable on in Dialog,
        // and this later call switches it back off.
        setCancelable(false);
    }
}
