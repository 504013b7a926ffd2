/*
 * Shows a non-cancelable dialog with a title and a positive and a negative button, built from a
 * layout looked up by name through MResource. The constructor shows the dialog and binds its
 * views. Callers then set the title and wire each button's label and listener. The dialog stays up
 * until dismiss is called, typically from one of those listeners.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogTwo {
	private AlertDialog ad;
	private TextView titleView;
	private Button zjchinamobilepay_alert_positive;
	private Button zjchinamobilepay_alert_negative;
	private LinearLayout zjchinamobilepay_alert_linearlayout;
	private Context context;
	public ZJ_CHINAMOBILE_PAY_AlertDialogTwo(Context context){
		this.context=context;
		ad=new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		Window window=ad.getWindow();
		// The layout is set on the window after show() so that it replaces the dialog's default
		// content.
		window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialogtwo"));
		titleView=(TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
		zjchinamobilepay_alert_positive=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_positive"));
		zjchinamobilepay_alert_negative=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_negative"));
		zjchinamobilepay_alert_linearlayout=(LinearLayout)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
	}
	
	public void setTitle(int resId){
		titleView.setText(resId);
	}
	
	/**
	 * Unlike the one-button dialog there is no null fallback here, so str must be non-null. Titles
	 * over 14 characters become vertically centered and left-aligned. For example, 15 characters
	 * switches the gravity, while 14 keeps the layout's gravity.
	 */
	public void setTitle(String str){
		titleView.setText(str);
		if(str.length()>14){
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	public void setPositiveButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilepay_alert_positive.setText(name);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);
	}
	
	/**
	 * The negative button only closes the dialog if its listener calls dismiss.
	 */
	public void setNegativeButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilepay_alert_negative.setText(name);
		zjchinamobilepay_alert_negative.setOnClickListener(listener);
	}
	
	/**
	 * Drops any horizontal centering, so the title starts at the left edge.
	 */
	public void setTextLeft(){
		titleView.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void dismiss(){
		ad.dismiss();
	}
}
