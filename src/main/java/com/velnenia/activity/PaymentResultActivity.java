/*
 * Shows the outcome of a payment and offers a link to the charge history. initData sets the
 * layout, initListener looks up the result text views and the history row, and initEvents wires
 * that row to onClick, which opens ChargeRecordActivity.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.example.businesshall.R;

/**
 * 缴费结果界面
 */

public class PaymentResultActivity extends NetworkActivity implements OnClickListener{

	private TextView resultText;
	private TextView resultDescText;
	private TextView nameText;
	private TextView amountText;
	private TextView payAmountText;
	private TextView remainAmountText;
	private TextView remainAmountText1;
	
	private RelativeLayout chargeHistoryLayout;
	
	@Override
	public void initAppVersion() {

	}

	@Override
	public void initData() {
		// The content view must be set before initListener runs, because each findViewById there
		// searches this layout and would otherwise return null.
		setContentView(R.layout.activity_payment_result);

	}

	@Override
	public void initListener() {
		
		resultText = (TextView) findViewById(R.id.textView_result);
		resultDescText = (TextView) findViewById(R.id.textView_result_desc);
		nameText = (TextView) findViewById(R.id.textView_name);
		amountText = (TextView) findViewById(R.id.textView_amount);
		payAmountText = (TextView) findViewById(R.id.textView_pay_amount);
		remainAmountText = (TextView) findViewById(R.id.textView_amount_remain);
		remainAmountText1 = (TextView) findViewById(R.id.textView_amount_remain_1);
		
		chargeHistoryLayout = (RelativeLayout) findViewById(R.id.relativeLayout_view_charge_history);

	}

	@Override
	public void initEvents() {
		
		// The history row is the only view this class registers with onClick, so the switch below
		// only sees its id.
		chargeHistoryLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		
		// The history row starts ChargeRecordActivity with no extras and does not finish this
		// screen, so back returns here.
		switch(v.getId()){
		
		case R.id.relativeLayout_view_charge_history:
			intent = new Intent(PaymentResultActivity.this, ChargeRecordActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

}
