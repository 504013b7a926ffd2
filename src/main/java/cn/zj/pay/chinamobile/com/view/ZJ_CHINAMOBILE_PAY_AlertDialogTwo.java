/*
 * Shows a non-cancelable two-button dialog from its own layout. Callers set the title, relabel the
 * positive and negative buttons already in the layout, and attach their listeners. The dialog is
 * visible from construction and closes only through dismiss(), which the button listeners would
 * normally call.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogTwo {
    private Context context;
    private AlertDialog ad;
    private TextView titleView;
    private Button zjchinamobilepay_alert_positive;
    private Button zjchinamobilepay_alert_negative;
    private LinearLayout zjchinamobilepay_alert_linearlayout;

    public ZJ_CHINAMOBILE_PAY_AlertDialogTwo(Context context) {
        this.context = context;
        ad =  new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        // Shown before setContentView so the window exists when the custom layout replaces
        // AlertDialog's default content. The views below can only be found after that replacement.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialogtwo"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));

        zjchinamobilepay_alert_positive = (Button) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_positive"));
        zjchinamobilepay_alert_negative = (Button) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_negative"));

        zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
    }
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    /**
     * Unlike the one-button dialog, a null title is passed through unchanged rather than replaced
     * by a fallback.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        // Titles of more than 14 characters get CENTER_VERTICAL as their only gravity, so a
        // 15-character title aligns left while a 14-character one keeps the layout's alignment.
        if(title != null&&title.length()>14){
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
    public void setPositiveButton(String text,
            View.OnClickListener listener) {
        // Replaces the layout's placeholder label, and a later call swaps both the text and the
        // listener.
        zjchinamobilepay_alert_positive.setText(text);
        zjchinamobilepay_alert_positive.setOnClickListener(listener);
    }
    public void setNegativeButton(String text,
            View.OnClickListener listener) {
        zjchinamobilepay_alert_negative.setText(text);
        zjchinamobilepay_alert_negative.setOnClickListener(listener);
    }
    /**
     * 左侧的文本*/
    public void setTextLeft(){
        // Applies the long-title alignment unconditionally. setTitle(int) never applies it, so
        // callers passing resource ids can use this instead.
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }
    public void dismiss() {
        ad.dismiss();
    }
}
