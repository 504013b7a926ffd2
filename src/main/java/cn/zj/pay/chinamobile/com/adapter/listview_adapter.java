/*
 * Shows payment methods, one row per map in data, with a single selection. getView inflates or
 * reuses a row, fills its icon and label from the map and colours the label by method name.
 * Checking a row's radio button stores its position in clickposition, tells the supplied Handler
 * and redraws, so only the row whose position equals clickposition stays checked.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 支付方式ListView适配器
 */
public class listview_adapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Starts at 0, so the first method shows as selected until the user picks another.
	 */
	public  int clickposition = 0;
	Handler handler;
	ArrayList<HashMap<String, Object>> data;
	public listview_adapter(Context mcontext,
			ArrayList<HashMap<String, Object>> mdata,Handler mhandler) {
		super();
		context = mcontext;
		data = mdata;
		handler = mhandler;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated, its three views
		// are looked up once and kept in the tag; otherwise the tag already holds them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(MResource.getIdByName(context,
					"layout", "zjchinamobilepay_list_item"), null);
			holder.zjchinamobilepay_imageView_01 = (ImageView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_imageView_01"));
			holder.zjchinamobilepay_textview_01 = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_textview_01"));
			holder.zjchinamobilepay_imageView_03 = (RadioButton) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"zjchinamobilepay_imageView_03"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon entry must hold an Integer drawable resource id; the cast unboxes it and throws
		// on null or on another type.
		holder.zjchinamobilepay_imageView_01.setBackgroundResource((int)data.get(position).get("zjchinamobilepay_imageView_01"));
		holder.zjchinamobilepay_textview_01.setText((String)data.get(position).get("zjchinamobilepay_textview_01"));
		String s = (String)data.get(position).get("zjchinamobilepay_textview_01");
	    // Four known labels get their own colour; any other label keeps whatever text colour the
	    // view already had.
	    if("支付宝支付".equals(s)){
	    	holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242, 148,40));
	    }else if("和包支付".equals(s)){
	    	holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(242, 0, 121));
	    }
	    else if("微信支付".equals(s)){
	    	holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(61, 167, 55));
	    }
	    else if("银行卡支付".equals(s)){
	    	holder.zjchinamobilepay_textview_01.setTextColor(Color.rgb(88, 220, 251));
	    }

		// Set on every bind because a reused view still carries the listener, and so the captured
		// position, of the row it showed before.
		holder.zjchinamobilepay_imageView_03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
	        		   clickposition = position;
	        		   // 银行卡支付发送 0，其他支付方式发送 1
	        		   if("银行卡支付".equals(data.get(position).get("zjchinamobilepay_textview_01"))){
		        		   handler.sendEmptyMessage(0);
		        		   
		        	   }else{
		        		   handler.sendEmptyMessage(1);
		        	   }
	        		   // Redrawing rebinds every visible row, and the check below then leaves only
	        		   // the new clickposition row checked.
	        		   notifyDataSetChanged();
				}
				
			}
		});
		if(clickposition == position ){
			holder.zjchinamobilepay_imageView_03.setChecked(true);
		}else {
			holder.zjchinamobilepay_imageView_03.setChecked(false);
		}

		return convertView;
	}

}
