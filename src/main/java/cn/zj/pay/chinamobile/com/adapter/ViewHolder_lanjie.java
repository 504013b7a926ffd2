/*
 * Caches the same set of row views as ViewHolder_01 (two image views, two labels, a radio button
 * and a delete button), so a recycled row needs no repeated view lookups.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

	//列表项控件的缓存

	    class ViewHolder_lanjie {
	        public ImageView zjchinamobilepay_imageView_01;
	        public ImageView zjchinamobilepay_imageView_02;
	        public TextView zjchinamobilepay_textview_01,zjchinamobilepay_textview_02;
	        public RadioButton zjchinamobilepay_imageView_03 ;
	        public ImageButton ib_delete;
	    }
