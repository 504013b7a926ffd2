/*
 * Fills a service grid that always has at least 8 cells and a cell count rounded up to a multiple
 * of 4. Cells past the end of the service list are left blank. Each cell's height is fixed by the
 * constructor's itemHeight, and its icon is set through ViewNodeHelper with app_icon as the
 * default.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.NewService;
import com.example.businesshall.R;

import java.util.List;

public class ServiceGridAdapter extends BaseAdapter {
	private Context context;
	private List<NewService.NewServiceItem> services = null;

	private int itemHeight = 0;
	private String category = "";

	private LayoutInflater inflater;

	public ServiceGridAdapter(Context context, List<NewService.NewServiceItem> services, int itemHeight, String myCategory) {
		this.context = context;
		this.services = services;
		this.itemHeight = itemHeight;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.category = myCategory;
	}

	@Override
	public int getCount() {
		// The services list must be non-null.
		int size = services.size();
		if (size <= 8) {
			size = 8; // GridView最小数量为8
		}
		// Pads to full rows of 4. For example, 3 services give 8 cells, 9 give ceil(2.25)*4 = 12,
		// and 12 stay 12.
		return (int) (Math.ceil(size / 4.0d) * 4.0d);
	}

	@Override
	public Object getItem(int position) {
		// Padding positions at or past the list size have no service, so this call throws for
		// them.
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_server_queryitem, null);
		}
		RelativeLayout item = (RelativeLayout) view.findViewById(R.id.ll_item);
		// Width matches the parent and height is the fixed itemHeight. The params are rebuilt on
		// each call so recycled cells keep the same size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.itemHeight);
		item.setGravity(Gravity.CENTER);
		item.setLayoutParams(params);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_img1); // 图标
		TextView name = (TextView) view.findViewById(R.id.tv_name); // 名称
		TextView mRedPoint = (TextView) view.findViewById(R.id.red_point);

		try {
			// A padding cell clears icon, name and red point, because a recycled view may still
			// show a service.
			if (position > services.size() - 1) {
				icon.setBackgroundDrawable(null);
				name.setText("");
				mRedPoint.setVisibility(View.INVISIBLE);
			} else {
				NewService.NewServiceItem myItem = services.get(position);
				String mImgUrl = myItem.getImage();
				String mName = myItem.getName();
				// ViewNodeHelper loads the image from mImgUrl, with app_icon as the default
				// resource.
				ViewNodeHelper.setViewBackgroundRes(icon, mImgUrl, R.drawable.app_icon);
				name.setText(mName);
			}

		} catch (Exception e) {
		}

		return view;
	}
}
