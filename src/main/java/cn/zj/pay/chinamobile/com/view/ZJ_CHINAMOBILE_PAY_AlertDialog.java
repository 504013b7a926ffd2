/*
 * Builds a custom-layout AlertDialog that is visible as soon as it is constructed, with a title, a
 * message and a button row that callers fill through setPositiveButton and setNegativeButton. Both
 * constructors show the dialog first, then swap in the layout and cache the title, message and
 * button-row views that every setter writes to. The four-argument constructor also makes the
 * dialog non-cancelable. When isOk is true it colours parts of the message and makes it tappable:
 * a tap sends message 2 to the handler and closes the dialog. The isOk and num values given there
 * later steer how setPositiveButton sizes views.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialog {
    Context context;
    AlertDialog ad;
    TextView titleView;
    TextView messageView;
    LinearLayout buttonLayout;
    LinearLayout zjchinamobilepay_alert_linearlayout;
    private SpannableString msp;
    private boolean isOk;
    /**
     * The default of 1 gives the positive button the wide 380-pixel width unless the four-argument
     * constructor passes 2.
     */
    private int num = 1;
    private Handler handler;
    TextView zjchinamobilepay_alert_line;

     public ZJ_CHINAMOBILE_PAY_AlertDialog(Context context) {
        this.context = context;
        ad =  new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the dialog window already exists, and the custom
        // layout then replaces AlertDialog's default content. This constructor leaves the dialog
        // cancelable, so the back key can close it.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialog"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "title"));
        messageView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "message"));
         msp = new SpannableString("不想忘记充值被停机？我们为您提供了永不停机功能，当您的话费余额不足时系统将会自动为您充值。让您的号码永不停机，安心无忧！");
         // Span offsets are character indexes into the string above: 17 to 21 colours characters
         // 17 through 20 green. Editing the text means recounting the offsets, since setSpan
         // throws if the end passes the string length.
         msp.setSpan(new ForegroundColorSpan(Color.parseColor("#81C200")), 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前端对象，起始结束位置
        messageView.setText(msp);
        buttonLayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id", "buttonLayout"));
    }
    public ZJ_CHINAMOBILE_PAY_AlertDialog(Context context, Handler handler, boolean isOk, int num) {
            this.context = context;
            this.handler= handler;
        ad =  new AlertDialog.Builder(context).create();
            // Unlike the one-argument constructor, the back key and outside taps cannot close this
            // dialog. Only dismiss() does, including the call in the message click handler.
            ad.setCancelable(false);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialog"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "title"));
        messageView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "message"));
       this.isOk = isOk;
        this.num = num;
        // The styled message and its click handler are installed only when isOk is true. Otherwise
        // the layout's own message text stays until setMessage is called.
        if (isOk) {

            msp = new SpannableString("忘记充值被停机？我们为您提供了永不停机业务，当您的话费余额不足时，系统将会为您自动充值。更多业务介绍>>");
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#81C200")), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前端对象，起始结束位置
            // The span from 44 to 52 runs to the very end of the 52-character string and colours
            // the trailing phrase blue, so the text must keep at least 52 characters.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#468CCA")), 44, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前端对象，起始结束位置
            messageView.setText(msp);
            messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap reaches the handler as an empty message with what = 2, sent just
                    // before the dialog closes.
                    handler.sendEmptyMessage(2);
                    dismiss();
                }
            });
        }
            // This view is looked up only here, so in dialogs built by the one-argument
            // constructor the field stays null. setPositiveButton touches it only when isOk is
            // true, and that constructor never sets isOk.
            zjchinamobilepay_alert_linearlayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
        buttonLayout = (LinearLayout) window.findViewById(MResource.getIdByName(context, "id", "buttonLayout"));
    }
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setMessage(int resId) {
        messageView.setText(resId);
    }
    public void setMessage(String message) {
        messageView.setText(message);
    }
    public void setPositiveButton(String text, int which,
            View.OnClickListener listener) {
        Button button = new Button(context);
        // When isOk is true, the content container is forced to 520 by 340 pixels, replacing the
        // layout params it got from the XML.
        if (isOk) {
            zjchinamobilepay_alert_linearlayout.setLayoutParams(new LinearLayout.LayoutParams(520, 340));
        }
            // A num of 2 leaves room for a second button by giving 210 pixels, and any other value
            // gives a single wide 380-pixel button. These sizes are raw pixels, not dp.
            button.setLayoutParams(num == 2 ? new LinearLayout.LayoutParams(210, 80):new LinearLayout.LayoutParams(380, 80));
        button.setBackgroundColor(Color.parseColor("#FFFFFF"));
        button.setText(text);
        button.setTextColor(Color.parseColor("#468CCA"));
        button.setTextSize(18);
        button.setOnClickListener(listener);
        // The button is appended at the end of the row. setNegativeButton expects it at index 0
        // when it runs afterwards.
        buttonLayout.addView(button);
    }
    public void setNegativeButton(String text, int which,
            View.OnClickListener listener) {
        Button button = new Button(context);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(210, 80);
        button.setLayoutParams(linearParams);
        button.setBackgroundColor(Color.parseColor("#FFFFFF"));
        button.setText(text);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(18);
        button.setOnClickListener(listener);

        // If the row already has a child, normally the positive button, a 2-pixel grey divider
        // goes in at index 1 and this button at index 2, each with a 30-pixel left margin. If this
        // is called before setPositiveButton, the else branch runs and the negative button lands
        // first with no divider.
        if (buttonLayout.getChildCount() > 0) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, 80);
            layoutParams.setMargins(30, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(Color.parseColor("#c8c8c8"));
            buttonLayout.addView(view, 1);
            linearParams.setMargins(30, 0, 0, 0);
            button.setLayoutParams(linearParams);
            buttonLayout.addView(button, 2);
        } else {
            button.setLayoutParams(linearParams);
            buttonLayout.addView(button);
        }
    }
    /**
     * Apart from the message tap, this is the only way to close dialogs built by the four-argument
     * constructor.
     */
    public void dismiss() {
        ad.dismiss();
    }
}
