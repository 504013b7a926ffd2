/*
 * Shows a non-cancelable dialog with a title text and one positive button, built from a layout
 * looked up by name through MResource. The constructor shows the dialog and binds the views. The
 * title can then be set from a string resource id or from a plain string, and its color, size and
 * gravity adjusted through small setters. The button's listener is expected to call dismiss.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_AlertDialogOne {
	private AlertDialog ad;
	private TextView titleView;
	private Button zjchinamobilepay_alert_positive;
	private LinearLayout zjchinamobilepay_alert_linearlayout;
	private Context context;
	public ZJ_CHINAMOBILE_PAY_AlertDialogOne(Context context){
		this.context=context;
		ad=new AlertDialog.Builder(context).create();
		ad.setCancelable(false);
		ad.show();
		Window window=ad.getWindow();
		window.setContentView(MResource.getIdByName(context, "layout", "zjchinamobilepay_layout_dialogone"));
		titleView=(TextView) window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_title"));
		zjchinamobilepay_alert_positive=(Button)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_positive"));
		zjchinamobilepay_alert_linearlayout=(LinearLayout)window.findViewById(MResource.getIdByName(context, "id", "zjchinamobilepay_alert_linearlayout"));
	}
	
	public void setTitle(int resId){
		titleView.setText(resId);
	}
	
	/**
	 * A null title is replaced by a fixed fallback string. Titles longer than 14 characters switch
	 * to CENTER_VERTICAL, so they start at the left edge. For example, a 20-character message is
	 * left-aligned, while a 10-character one keeps the layout's own gravity.
	 */
	public void setTitle(String str){
		if(str==null){
			str="\u03f5\u0373\ufffd\ufffd";
		}
		titleView.setText(str);
		if(str!=null&&str.length()>14){
			titleView.setGravity(Gravity.CENTER_VERTICAL);
		}
	}
	
	
	public void setTitleText(){
		// Applies one fixed color, #468CCA, to the title.
		titleView.setTextColor(Color.parseColor("#468CCA"));
	}
	
	/**
	 * TextView.setTextSize(float) reads the value in scaled pixels (sp).
	 */
	public void setTitleSize(int size){
		titleView.setTextSize(size);
	}

	
	public void setPositiveButton(String name,android.view.View.OnClickListener listener){
		zjchinamobilepay_alert_positive.setText(name);
		zjchinamobilepay_alert_positive.setOnClickListener(listener);
	}
	
	/**
	 * CENTER_VERTICAL has no horizontal flag, so the title text starts from the left.
	 */
	public void setTextLeft(){
		titleView.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void dismiss(){
		ad.dismiss();
	}
}
