/*
 * Help and feedback menu. initListener finds the title, the back button and three rows, and
 * initEvents registers this activity as their click listener. onClick sends each row to
 * FAQActivity, FeedBackActivity or AboutUsActivity, and back finishes the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;

/**
 * 帮助与反馈界面
 * 
 */
public class HelpFeedBackActivity extends NetworkActivity implements View.OnClickListener {

	private TextView titleText = null;
	private ImageView backButton = null;
	
	private RelativeLayout questionLayout = null;
	private RelativeLayout feedbackLayout = null;
	private RelativeLayout aboutUsLayout = null;
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_helpfeedback);
	}

	@Override
	public void initListener() {
		titleText = (TextView)findViewById(R.id.tv_commontitle);
		backButton = (ImageView)findViewById(R.id.tv_commonback);
		
		questionLayout = (RelativeLayout)findViewById(R.id.question_layout);
		feedbackLayout = (RelativeLayout)findViewById(R.id.feedback_layout);
		aboutUsLayout = (RelativeLayout)findViewById(R.id.aboutus_layout);
		
		titleText.setText("帮助与反馈");
		
	}

	@Override
	public void initEvents() {
		// Relies on the views looked up in initListener, so that method must run first.
		backButton.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		

	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.tv_commonback:
				finish();
				break;
			case R.id.question_layout:
				// Each row opens a new screen on top and leaves this one open, so back returns
				// here.
				startActivity(new Intent(HelpFeedBackActivity.this, FAQActivity.class));
				break;
				
			case R.id.feedback_layout:
				startActivity(new Intent(HelpFeedBackActivity.this, FeedBackActivity.class));
				break;
				
			case R.id.aboutus_layout:
				startActivity(new Intent(HelpFeedBackActivity.this, AboutUsActivity.class));
				break;
		}
	}
	
}
