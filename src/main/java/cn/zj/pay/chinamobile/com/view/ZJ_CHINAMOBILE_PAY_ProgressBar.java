/*
 * Shows a non-cancelable loading dialog whose default ProgressDialog content is replaced with a
 * layout holding a message view and an animated image. The animation starts in the constructor and
 * keeps running until dismiss() closes the dialog.
 */
package cn.zj.pay.chinamobile.com.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_ProgressBar {
    private Context context;
    private android.app.ProgressDialog pd;
    private TextView titleView;
    private ImageView zjchinamobilepay_progressbar_img;
    public ZJ_CHINAMOBILE_PAY_ProgressBar(Context context) {
        this.context = context;
        pd =  new ProgressDialog(context);
        pd.setCancelable(false);
        // Shown first so getWindow returns a live window whose content the custom layout can
        // replace.
        pd.show();
        Window window = pd.getWindow();
        window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_progressbar"));
        titleView = (TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_progressbar_msg"));
        // The loading animation is looked up by resource name and started on this image at once,
        // so the indicator moves from the moment the dialog appears.
        zjchinamobilepay_progressbar_img = (ImageView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_progressbar_img"));
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, MResource.getIdByName(context, "anim", "zjchinamobilepay_loading_anim"));
        // 使用ImageView显示动画
        zjchinamobilepay_progressbar_img.startAnimation(hyperspaceJumpAnimation);
    }
    /**
     * Writes to the message view in the custom layout, not to ProgressDialog's own title or
     * message, which that layout has replaced.
     */
    public void setTitle(String title){
        titleView.setText(title);
    }
    public void dismiss(){
        pd.dismiss();
    }
}
