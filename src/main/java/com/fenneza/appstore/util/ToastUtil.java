/*
 * Shows a short toast at the bottom center, raised by 20 dp, using the custom toast layout. A
 * single Toast is created on the first call and kept in the static field. Every call inflates a
 * fresh view with the given text or string resource, sets it on that shared Toast, and shows it.
 */
package com.fenneza.appstore.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenneza.appstore.res.R;
import com.mellario.MP_Application;
import com.mellario.buried.DensityUtil;

public class ToastUtil {
    
    /**
     * Shared by both overloads, so a new message reuses the same Toast object instead of creating
     * another.
     */
    public static Toast toast;
    
    public static final void showToast(String text) {
        LayoutInflater inflater = LayoutInflater.from(MP_Application.context);
        View view = inflater.inflate(R.layout.fenneza_layout_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_tv);
        tv.setText(text);

        if (toast == null) {
            toast = new Toast(MP_Application.context);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                    DensityUtil.dip.toPx(20.0f));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setView(view);
        toast.show();
    }
    
    public static final void showToast(int textID) {
        LayoutInflater inflater = LayoutInflater.from(MP_Application.context);
        View view = inflater.inflate(R.layout.fenneza_layout_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.toast_tv);
        tv.setText(textID);

        if (toast == null) {
            toast = new Toast(MP_Application.context);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
                    DensityUtil.dip.toPx(20.0f));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setView(view);
        toast.show();
    }
    
}
