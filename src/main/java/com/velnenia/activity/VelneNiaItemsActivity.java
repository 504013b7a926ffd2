/*
 * Builds a list of halls from the shared static LocationActivity.hallInfos. Each row shows a
 * number and name, the distance from LocationActivity.latitude and longitude, the opening hours
 * and the address, plus a map button and a call button. The back and map buttons in the title bar
 * both just finish the activity.
 */
package com.velnenia.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.HallInfos;
import com.example.businesshall.R;

public class VelneNiaItemsActivity extends NetworkActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView backButton;
	private ImageView mapButton;
	private ScrollView scrollView = null;
	private LinearLayout listContainer = null;

	@Override
	public void initAppVersion() {
		titleView.setText("");
		// Reads static state from LocationActivity, so that list and its coordinates must be
		// filled before this screen opens.
		for (int i = 0; i < LocationActivity.hallInfos.size(); i++) {
			HallInfos.HallInfo item = LocationActivity.hallInfos.get(i);
			RelativeLayout listitem = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_location_viewpager, null);
			listitem.setBackgroundColor(Color.WHITE);

			TextView name = (TextView) listitem.findViewById(R.id.tv_name);
			TextView distance = (TextView) listitem.findViewById(R.id.tv_distance);
			TextView time = (TextView) listitem.findViewById(R.id.tv_time);
			TextView addr = (TextView) listitem.findViewById(R.id.tv_addr);
			ImageView map = (ImageView) listitem.findViewById(R.id.im_go);
			ImageView phone = (ImageView) listitem.findViewById(R.id.im_phone);

			// Rows are numbered from 1, for example "1:" followed by the hall name.
			name.setText((i + 1) + ":" + item.getName());
			// Double.valueOf throws NumberFormatException if a stored coordinate is not numeric.
			double hallLatitude = Double.valueOf(item.getBdLatitude());
			double hallLongitude = Double.valueOf(item.getBdLongitude());
			// The computed distance from the current location is shown with a trailing "m".
			distance.setText(LocationActivity.calcDistanceMeters(LocationActivity.latitude, LocationActivity.longitude, hallLatitude, hallLongitude) + "m");
			time.setText(item.getBusinessTime());
			addr.setText(item.getAddress());

			map.setOnClickListener(new HallMapClickListener(this, hallLatitude, hallLongitude));

			// The call button works only for a non-empty number. Otherwise it shows the no-phone
			// icon and ignores taps.
			if (null != item.getTelnumber() && item.getTelnumber().length() > 0) {
				phone.setOnClickListener(new HallCallClickListener2(this, item));
			} else {
				phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_icon_no_phone));
				phone.setClickable(false);
			}

			// An empty 35-pixel spacer is added before each hall row.
			RelativeLayout view = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.height = 35;
			view.setLayoutParams(params);
			listContainer.addView(view);

			listContainer.addView(listitem);
		}

	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_velnenia_items);
	}

	@Override
	public void initListener() {
		backButton = (ImageView) findViewById(R.id.im_commonback);
		mapButton = (ImageView) findViewById(R.id.im_map);
		titleView = (TextView) findViewById(R.id.tv_commontitle);
		scrollView = (ScrollView) findViewById(R.id.slv_bottom);
		listContainer = (LinearLayout) findViewById(R.id.rl_ltems);
	}

	@Override
	public void initEvents() {
		backButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.im_commonback:
			finish();
			break;
		case R.id.im_map:
			// The map button also just finishes, returning to the previous screen.
			finish();
			break;
		default:
			break;
		}
	}

}
