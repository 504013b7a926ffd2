/*
 * Shows one contact's name and number from the "name" and "phoneNumber" intent extras and offers
 * two actions. One calls the number through ACTION_CALL with a fixed prefix; the other opens
 * SafeNumMessageActivity with the same extras and isResult false. initListener binds the views
 * before initEvents attaches handlers, and the shared header's number area is hidden on this page.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;

public class SafeNumSingleActivity extends NetworkActivity implements
		View.OnClickListener {

	private LinearLayout msgLayout;
	private LinearLayout callLayout;
	private TextView singleNameView;
	private TextView singleNumView;	
	
	private String name;
	private String phoneNumber;
	
	private ImageView backButton = null;	
	private TextView titleView = null;
	private View headView = null;
	private LinearLayout headLayout = null;

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				finish();
			break;
			case R.id.ly_call:
				String locNumber = "";
				Uri uri;
				// The prefix is added only when the number lacks it, so it is never doubled.
				// phoneNumber must be non-null here, because startsWith on a missing extra throws;
				// ACTION_CALL dials directly and needs the CALL_PHONE permission.
				if(phoneNumber.startsWith("12590209")){
					uri = Uri.parse("tel:"+ phoneNumber);
				}else{
					locNumber = "12590209" + phoneNumber;
					uri = Uri.parse("tel:"+ locNumber);
				}
				startActivity(new Intent(Intent.ACTION_CALL, uri));
		
				break;
			case R.id.ly_msg:
				Intent intent = new Intent(SafeNumSingleActivity.this,SafeNumMessageActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("phoneNumber", phoneNumber);
				intent.putExtra("isResult", false);
				startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_safenum_single);
	}

	@Override
	public void initListener() {
		singleNameView = (TextView) findViewById(R.id.singlename);
		singleNumView = (TextView) findViewById(R.id.singlenum);

		msgLayout = (LinearLayout) findViewById(R.id.ly_msg);
		callLayout = (LinearLayout) findViewById(R.id.ly_call);
		
		headView = findViewById(R.id.in_safe_num_head);
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		titleView = (TextView) headView.findViewById(R.id.page_title);
		titleView.setText("通话详情");
		
		headLayout = (LinearLayout) headView.findViewById(R.id.ll_num_head);
		headLayout.setVisibility(View.GONE);		
	}

	@Override
	public void initEvents() {
		callLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phoneNumber = intent.getStringExtra("phoneNumber");
		// Each label keeps its layout text when its extra is null or empty.
		if (name != null && !"".equals(name)){
			singleNameView.setText(name);
		}
		if (phoneNumber != null && !"".equals(phoneNumber)) {
			singleNumView.setText(phoneNumber);
		}
	}
}
