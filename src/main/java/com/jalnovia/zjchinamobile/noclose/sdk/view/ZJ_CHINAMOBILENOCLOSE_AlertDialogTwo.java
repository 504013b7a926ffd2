/*
 * Shows a non-cancelable alert dialog with an image, a message and two buttons, built from a
 * layout looked up by name through MResource. Its setup matches the one-button variant: the
 * constructor shows the dialog, then swaps in the custom layout and binds its views. Callers label
 * and wire each button separately and close the dialog through dismiss. setTextCenter can center
 * the message after construction.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo {
	private AlertDialog ad;
	private ImageView  zjchinamobilenoclose_alert_image;
	private TextView  zjchinamobilenoclose_alert_message;
	private Button zjchinamobilenoclose_alert_negative;
	private Button zjchinamobilenoclose_alert_positive;
	private Context context;
	public ZJ_CHINAMOBILENOCLOSE_AlertDialogTwo(Context context,int imgaeid,String message){
		this.context=context;
		ad=new AlertDialog.Builder(context).create();
		// Cancel is disabled, so the dialog stays up until dismiss is called, usually from a
		// button listener.
		ad.setCancelable(false);
		ad.show();
		Window window=ad.getWindow();
		// The content view is set after show() so the dialog's own content does not replace it.
		window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilenoclose_cancelnotere_dialogtwo"));
		zjchinamobilenoclose_alert_image=(ImageView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_image"));
		zjchinamobilenoclose_alert_message=(TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_message"));
		zjchinamobilenoclose_alert_positive=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_positive"));
		// The view id names match the one-button dialog, but they resolve inside a different
		// layout, which also holds the negative button.
		zjchinamobilenoclose_alert_negative=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilenoclose_alert_negative"));
		zjchinamobilenoclose_alert_image.setImageResource(imgaeid);
		zjchinamobilenoclose_alert_message.setText(message);
	}
	
	public void setPositiveButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilenoclose_alert_positive.setText(name);
		zjchinamobilenoclose_alert_positive.setOnClickListener(listener);
	}
	
	/**
	 * As with the positive button, the listener decides whether the dialog closes.
	 */
	public void setNegativeButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilenoclose_alert_negative.setText(name);
		zjchinamobilenoclose_alert_negative.setOnClickListener(listener);
	}
	
	public void dismiss(){
		ad.dismiss();
	}
	
	/**
	 * Gravity.CENTER centers the message both horizontally and vertically, overriding whatever
	 * gravity the layout gives it.
	 */
	public void setTextCenter(){
		zjchinamobilenoclose_alert_message.setGravity(Gravity.CENTER);
	}
}
