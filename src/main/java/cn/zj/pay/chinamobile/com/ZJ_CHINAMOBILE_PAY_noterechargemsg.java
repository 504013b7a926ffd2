/*
 * Shows a confirmation screen after a successful setup, with a masked card number, masked phone
 * number and the recharge amount. The values come from static fields of other activities, not from
 * the intent. The back key, the title button and the back button all just close the screen.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_noterechargemsg extends Activity {

	private ImageButton ib_back;
	private Button zjchinamobilepay_pay_bt_noteback;
	private TextView zjchinamobilepay_tv_notecardno,zjchinamobilepay_tv_notephone,zjchinamobilepay_tv_noteamount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: InitData writes into the TextViews that InitView looks up, so
		// swapping these calls would leave those fields null.
		InitView();
		InitData();
	}

	public void InitData() {
		// When ZJ_CHINAMOBILE_PAY_noterecharge has no card, the number is taken from
		// ZJ_CHINAMOBILE_PAY_AddBankCard and cut down to its last four digits. Otherwise the
		// noterecharge value is shown as it is.
		if(ZJ_CHINAMOBILE_PAY_noterecharge.backCardNo == null){
			// Example: a stored card "6222021234567890" (length 16) gives substring(12, 16) =
			// "7890" after three masked groups. The card number must have at least 4 characters.
			zjchinamobilepay_tv_notecardno.setText("绑定银行卡号："+"****"+"   " + "****"+"   "+"****"+"   "+ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo.substring(ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo.length()-4,ZJ_CHINAMOBILE_PAY_AddBankCard.backCardNo.length()));
		}else{
			zjchinamobilepay_tv_notecardno.setText("绑定银行卡号："+"****"+"   " + "****"+"   "+"****"+"   "+ZJ_CHINAMOBILE_PAY_noterecharge.backCardNo);
		}
		// Keeps the first 3 and last 4 of an 11-digit number, so "12345678901" is shown as
		// "123****8901". accountCode needs at least 11 characters, or substring throws.
		zjchinamobilepay_tv_notephone.setText("绑定手机号码："+ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(0, 3)+"****"+ZJ_CHINAMOBILE_PAY_mainactivity.accountCode.substring(7, 11));
		zjchinamobilepay_tv_noteamount.setText("绑定充值金额："+ZJ_CHINAMOBILE_PAY_noterecharge.AutoAmount+"元");
		
	}
	
	public void InitView() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(),"layout","zjchinamobilepay_noterechargemsg"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
        TextView textView = ((TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView")));
        textView.setText("永不停机开通成功");
        ib_back=(ImageButton)findViewById((MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton")));
        ib_back.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				backKeyDown();
			}
		});
        zjchinamobilepay_tv_notecardno = (TextView)findViewById(MResource.getIdByName(getApplication(),"id","zjchinamobilepay_tv_notecardno"));
        zjchinamobilepay_tv_notephone = (TextView)findViewById(MResource.getIdByName(getApplication(),"id","zjchinamobilepay_tv_notephone"));
        zjchinamobilepay_tv_noteamount = (TextView)findViewById(MResource.getIdByName(getApplication(),"id","zjchinamobilepay_tv_noteamount"));
        zjchinamobilepay_pay_bt_noteback = (Button)findViewById(MResource.getIdByName(getApplication(),"id","zjchinamobilepay_pay_bt_noteback"));
        
        zjchinamobilepay_pay_bt_noteback.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				backKeyDown();
			}
		});
	    
	}
	
	
	/**
	 * Consumes the back key and sends it to backKeyDown, the same path as both buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {				 //判断是否点击了退回
			backKeyDown();						
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Only finishes. No other screen is opened, so the activity below it in the back stack shows
	 * again.
	 */
	public void backKeyDown(){	
		finish();																						//退出当前活动
	 }
}
