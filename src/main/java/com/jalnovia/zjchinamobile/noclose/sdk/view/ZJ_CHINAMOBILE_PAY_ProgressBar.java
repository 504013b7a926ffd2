/*
 * Shows a non-cancelable progress dialog whose content is replaced by a custom layout holding a
 * message and an animated image. Both the layout and the animation are looked up by name through
 * MResource. The animation starts in the constructor, so it is already running when the object
 * exists. Callers set the message text and later close the dialog with dismiss.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_ProgressBar {
	private ProgressDialog pd;
	private ImageView zjchinamobilepay_progressbar_img;
	private Context context;
	private TextView titleView;
	public ZJ_CHINAMOBILE_PAY_ProgressBar(Context context) {
		this.context=context;
		pd=new ProgressDialog(context);
		pd.setCancelable(false);
		pd.show();
		Window window=pd.getWindow();
		// Replacing the content after show() discards ProgressDialog's built-in spinner and text
		// in favor of this layout.
		window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_progressbar"));
		titleView=(TextView)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_progressbar_msg"));
		zjchinamobilepay_progressbar_img =(ImageView)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_progressbar_img"));
		// The animation resource is resolved by name at run time and started immediately on the
		// image.
		Animation anim=AnimationUtils.loadAnimation(context, MResource.getIdByName(context, "anim", "zjchinamobilepay_loading_anim"));
		zjchinamobilepay_progressbar_img.startAnimation(anim);
	}
	
	public void setTitle(String str){
		titleView.setText(str);
	}
	
	public void dismiss(){
		pd.dismiss();
	}

}
