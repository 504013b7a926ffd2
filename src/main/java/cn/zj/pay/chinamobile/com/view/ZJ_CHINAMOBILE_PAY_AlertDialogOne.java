/*
 * Shows a non-cancelable one-button dialog from its own layout and exposes the title's text,
 * colour, size and alignment, plus the button's label and listener. The dialog is visible once
 * constructed and stays until dismiss() is called, usually from the button listener.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogOne {
    private Context context;
    private AlertDialog ad;
    private TextView titleView;
    private Button zjchinamobilepay_alert_positive;
    private LinearLayout zjchinamobilepay_alert_linearlayout;

    public ZJ_CHINAMOBILE_PAY_AlertDialogOne(Context context) {
        this.context = context;
        ad =  new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialogone"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
        zjchinamobilepay_alert_positive = (Button) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_positive"));
        zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
    }
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    public void setTitle(String title) {
        // A null title is replaced with a fixed fallback text, so a null argument never leaves the
        // title blank.
        if(title == null){
            title = "系统错";
        }
        titleView.setText(title);
        // For titles over 14 characters the gravity becomes CENTER_VERTICAL alone, which drops any
        // horizontal centering so long text starts at the left edge. For example, a 15-character
        // title shifts left, while a 14-character one keeps the layout's gravity.
        if(title != null&&title.length()>14){
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
    /**
     * Only recolours the title, using the same blue as the positive buttons in
     * ZJ_CHINAMOBILE_PAY_AlertDialog. The text itself is unchanged.
     */
    public void setTitleText() {
        titleView.setTextColor(Color.parseColor("#468CCA"));
    }
    /**
     * The size is in scaled pixels, the unit that TextView.setTextSize(float) uses.
     */
    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }
    public void setPositiveButton(String text,
            View.OnClickListener listener) {
        zjchinamobilepay_alert_positive.setText(text);
        zjchinamobilepay_alert_positive.setOnClickListener(listener);
    }
    /**
     * Applies the same gravity change that setTitle uses for long titles, but regardless of
     * length, so it also serves titles set through setTitle(int).
     */
    public void setTextLeft(){
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }
    public void dismiss() {
        ad.dismiss();
    }
}
