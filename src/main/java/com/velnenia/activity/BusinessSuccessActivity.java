/*
 * Displays the outcome of an order from values passed in the launching Intent and offers follow-up
 * navigation. initAppVersion copies the extras into fields and then fills the text views, so it
 * relies on initListener having already found those views. The isBack extra is carried into the
 * screens opened from here. The "where" extra picks where onBackPressed goes. For market ids
 * 6010020140101003 and 6010020140101005, a tip and an extra order button are shown.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.activity.FlowMainActivity;
import com.example.businesshall.R;

public class BusinessSuccessActivity extends NetworkActivity implements
		View.OnClickListener {

	private TextView marketNameView;
	private TextView displayNameView;
	private TextView descView;
	private TextView feeView;
	private TextView tipView;

	private Button homeButton;
	private Button myBusinessButton;
	private Button orderButton;

	private String marketName;
	private String marketId;
	private String displayName;
	private String desc;
	private String fee;
	private String unit;
	private String source; 
	private boolean isBack=false;

	@Override
	public void initAppVersion() {
		Intent intent = getIntent();
		if (intent != null) {
			marketName = intent.getStringExtra("marketname");
			displayName = intent.getStringExtra("displayname");
			marketId = intent.getStringExtra("marketid");
			desc = intent.getStringExtra("desc1");
			fee = intent.getStringExtra("fee");
			unit = intent.getStringExtra("unit");
			source = intent.getStringExtra("where");
			// isBack stays false unless the Intent carries extras. The same check decides whether
			// this activity is pushed onto ActivityStack.
			if(intent.getExtras() != null) { 
				isBack = intent.getExtras().getBoolean("isBack"); 
				ActivityStack.getInstance().pushActivity(this); 
			}
			retryPendingRequests();
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_order_success);

	}

	@Override
	public void initListener() {
		marketNameView = (TextView) findViewById(R.id.textView4);
		displayNameView = (TextView) findViewById(R.id.textView6);
		descView = (TextView) findViewById(R.id.textView8);
		feeView = (TextView) findViewById(R.id.textView10);
		tipView = (TextView) findViewById(R.id.textView11);

		homeButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button1);
		myBusinessButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button2);
		orderButton = (Button) findViewById(com.fenneza.appstore.sdk.R.id.button3);

		// Texts are cleared and the order button is hidden here. retryPendingRequests then writes
		// the real values and may show the button again.
		marketNameView.setText("");
		displayNameView.setText("");
		descView.setText("");
		feeView.setText("");
		tipView.setText("");

		orderButton.setVisibility(View.GONE);
	}

	@Override
	public void initEvents() {
		homeButton.setOnClickListener(this);
		myBusinessButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.fenneza.appstore.sdk.R.id.button1:
			startActivity(new Intent(BusinessSuccessActivity.this,
					NewMainActivity.class));
			break;
		case com.fenneza.appstore.sdk.R.id.button2:
			Intent intent = new Intent(this, MyBusinessActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("isBack", isBack);
			startActivity(intent);
			// Unlike the home button, this button and the order button finish this screen after
			// starting the next one.
			finish();
			break;
		case com.fenneza.appstore.sdk.R.id.button3: 
			// Within this class, the order button is made visible only for these two ids, which
			// lead to FlowMainActivity. Any other id opens OrderActivity with the fixed market id
			// 6010020140101001.
			if(marketId.equals("6010020140101003") || marketId.equals("6010020140101005")){ 
				Intent intent1 = new Intent(this, FlowMainActivity.class);
				intent1.putExtra("categoryid", "1001");
				intent1.putExtra("isBack", isBack);
				startActivity(intent1);
			}else{
				Intent intent1 = new Intent(this, OrderActivity.class);
				intent1.putExtra("categoryid", "1001");
				intent1.putExtra("marketid", "6010020140101001");
				intent1.putExtra("isBack", isBack); 
				startActivity(intent1); 
			}
			finish();
			break;
		}
	}

	// 显示订购结果
	private void retryPendingRequests() {
		marketNameView.setText(marketName);
		displayNameView.setText(displayName);
		descView.setText(desc);
		// Fee and unit are joined with no separator: fee "10" and unit "元" show as "10元".
		feeView.setText(fee + unit);
		if(marketId.equals("6010020140101003") || marketId.equals("6010020140101005")){ 
			tipView.setText("流量不够用？办理更高档流量包，资费更优惠");
			orderButton.setVisibility(View.VISIBLE);
		}else{
			tipView.setText("");
			orderButton.setVisibility(View.GONE);
		}
	}


	@Override
	public void onBackPressed() {
		// A source of "0" reopens NewMainActivity, and "1" reopens OrderActivity for the same
		// market id with isBack. Any other value just finishes.
		if(source.equals("0")){
			startActivity(new Intent(BusinessSuccessActivity.this,
					NewMainActivity.class));
		}else if(source.equals("1")){
			Intent intent = new Intent(this, OrderActivity.class);
			intent.putExtra("marketid", marketId);
			intent.putExtra("isBack", isBack);
			startActivity(intent);
		}

		finish();
	}

	/*返回键：需要时回到首页，并关闭本页*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true. For this key the screen goes home only when
		// isBack is true, and otherwise simply finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isBack){ 
				startActivity(new Intent(BusinessSuccessActivity.this,NewMainActivity.class)); 
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
