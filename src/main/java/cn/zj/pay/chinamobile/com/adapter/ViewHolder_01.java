/*
 * Caches one bank-card row's views for listview_adapter_01: an icon, two labels, the selection
 * radio button and the delete button, kept as the row view's tag.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

	//列表项控件的缓存

	    class ViewHolder_01 {
	        public ImageView zjchinamobilepay_imageView_01;
	        public ImageView zjchinamobilepay_imageView_02;
	        public TextView zjchinamobilepay_textview_01,zjchinamobilepay_textview_02;
	        public RadioButton zjchinamobilepay_imageView_03 ;
	        public ImageButton ib_delete;
	    }
