/*
 * Shows a non-cancelable custom-layout dialog whose message contains two tappable coloured
 * phrases, each reporting to a caller-supplied Handler. The constructor displays the dialog, loads
 * the layout and wires up the message spans. The title and both buttons come from the layout, and
 * the setters only relabel them and attach listeners. Tapping the green phrase sends message 3 and
 * tapping the blue trailing phrase sends message 2. Neither tap closes the dialog, so the handler
 * or a button listener must call dismiss().
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogNew {
    private Context context;
    private AlertDialog ad;
    private TextView titleView;
    private TextView zjchinamobilepay_alert_message;
    private Button zjchinamobilepay_alert_positive;
    private Button zjchinamobilepay_alert_negative;
    private SpannableString msp;
    /**
     * A ClickableSpan that draws in a fixed colour without an underline and forwards clicks to an
     * ordinary View.OnClickListener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private int color;
        public Clickable(int color,View.OnClickListener l) {
            mListener = l;
            this.color=color;
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides the default link styling, which would otherwise use the theme's link
            // colour and an underline.
            ds.setColor(color);
            ds.setUnderlineText(false); // 去掉下划线
        }
        @Override
        public void onClick(View v) {
            // The view passed in is the message TextView, since LinkMovementMethod hands the
            // tapped widget to the span.
            mListener.onClick(v);
        }
    }

    public ZJ_CHINAMOBILE_PAY_AlertDialogNew(Context context, final Handler handler) {
        this.context = context;
        ad =  new AlertDialog.Builder(context).create();
        // The back key and outside taps cannot close this dialog; only dismiss() does.
        ad.setCancelable(false);
        // Shown before setContentView so the window exists when the custom layout replaces
        // AlertDialog's default content.
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialognew"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
        zjchinamobilepay_alert_message = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_message"));

        msp = new SpannableString("忘记充值被停机？我们为您提供了充值宝业务，当您的话费余额不足时，系统将会为您自动充值。更多业务介绍>>");

        // Offsets 15 to 18 cover three characters. This string is one character shorter in its
        // first part than the older dialog's text, so the spans here sit at 15/18 and 43/51 rather
        // than 15/19 and 44/52.
        msp.setSpan(new Clickable(Color.parseColor("#81C200"),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(3);
            }
        }),15 ,18 ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span from 43 to 51 ends exactly at the string's length of 51, covering the trailing
        // phrase. setSpan throws if the text is shortened without moving this span.
        msp.setSpan(new Clickable(Color.parseColor("#468CCA"),new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(2);
            }
        }),43,51 ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       zjchinamobilepay_alert_message.setText(msp);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpans, so
        // neither handler message would ever be sent.
        zjchinamobilepay_alert_message.setMovementMethod(LinkMovementMethod.getInstance());

        // Both buttons already exist in the layout, so the setters only change their text and
        // listener. Calling a setter again replaces the previous listener.
        zjchinamobilepay_alert_positive = (Button) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_positive"));
        zjchinamobilepay_alert_negative = (Button) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_negative"));
    }
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    public void setTitle(String title) {
        titleView.setText(title);
    }
    public void setPositiveButton(String text,
            View.OnClickListener listener) {
        zjchinamobilepay_alert_positive.setText(text);
        zjchinamobilepay_alert_positive.setOnClickListener(listener);
    }
    public void setNegativeButton(String text,
            View.OnClickListener listener) {
        zjchinamobilepay_alert_negative.setText(text);
        zjchinamobilepay_alert_negative.setOnClickListener(listener);
    }
    public void dismiss() {
        ad.dismiss();
    }
}
