/*
 * Builds and immediately shows a non-cancelable alert dialog with an image, a message and one
 * positive button, using a layout and view ids looked up by name through MResource. The
 * constructor does all the setup, so the dialog is already on screen once the object exists.
 * Callers then give the button a label and click handler with setPositiveButton, and close the
 * dialog with dismiss.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILENOCLOSE_AlertDialogOne {
	private AlertDialog ad;
	private ImageView zjchinamobilenoclose_alert_image;
	private TextView  zjchinamobilenoclose_alert_message;
	private Button zjchinamobilenoclose_alert_positive;
	private Context context;
	
	
	public ZJ_CHINAMOBILENOCLOSE_AlertDialogOne(Context context,int imgaeid,String message){
		this.context=context;
		ad=new AlertDialog.Builder(context).create();
		// With cancel disabled, back presses and outside taps leave the dialog open, so only
		// dismiss closes it.
		ad.setCancelable(false);
		ad.show();
		Window window=ad.getWindow();
		// The layout is set after show(), once the dialog has built its own content, so the custom
		// layout replaces that content instead of being overwritten by it.
		window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilenoclose_cancelnotere_dialogone"));
		zjchinamobilenoclose_alert_image=(ImageView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_image"));
		zjchinamobilenoclose_alert_message=(TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_message"));
		zjchinamobilenoclose_alert_positive=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_positive"));
		// imgaeid is used directly as a drawable resource id.
		zjchinamobilenoclose_alert_image.setImageResource(imgaeid);
		zjchinamobilenoclose_alert_message.setText(message);
	}
	
	/**
	 * The listener must call dismiss itself if the click should close the dialog.
	 */
	public void setPositiveButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilenoclose_alert_positive.setText(name);
		zjchinamobilenoclose_alert_positive.setOnClickListener(listener);
	}
	
	public void dismiss(){
		ad.dismiss();
	}

}
