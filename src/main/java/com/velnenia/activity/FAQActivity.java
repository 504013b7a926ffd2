/*
 * Shows a fixed FAQ page whose only action is the back control, which finishes the activity.
 */
package com.velnenia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;

/**
 * 常见问题
 *
 */
public class FAQActivity extends NetworkActivity implements View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;

	@Override
	public void initAppVersion() {
		titleText.setText("常见问题");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_faq);

	}

	@Override
	public void initListener() {
		// The back control is cast to ImageView here, so the layout must use an ImageView for that
		// id or the cast throws.
		backImage = (ImageView) findViewById(R.id.tv_commonback);
		titleText = (TextView) findViewById(R.id.tv_commontitle);
	}

	@Override
	public void initEvents() {
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		default:
			break;
		}
	}

}
