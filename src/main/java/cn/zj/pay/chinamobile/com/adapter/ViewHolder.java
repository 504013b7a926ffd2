/*
 * Caches the icon, label and radio button of one payment-method row, so a recycled row skips
 * findViewById.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

//列表项控件的缓存

class ViewHolder {
	public ImageView zjchinamobilepay_imageView_01;
	public TextView zjchinamobilepay_textview_01;
	public RadioButton zjchinamobilepay_imageView_03 ;
}
