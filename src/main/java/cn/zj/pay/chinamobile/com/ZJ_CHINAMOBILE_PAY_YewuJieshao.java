/*
 * Shows an introduction screen that passes the payment data it received on to another screen. The
 * button forwards the "tongyi", "qianyue", "bankdata" and "test" extras to
 * ZJ_CHINAMOBILE_NOCLOSE_MainActivity. The title's back button either just closes or goes to
 * ZJ_CHINAMOBILE_PAY_noterecharge, depending on the "isPay" extra.
 */
package cn.zj.pay.chinamobile.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.noclose.sdk.util.MResource;

public class ZJ_CHINAMOBILE_PAY_YewuJieshao extends Activity{

	private ImageButton ib_back;
	private Button zjchinamobilepay_pay_kaitong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitView();
	}
	
	public void InitView() {
		// Must come before setContentView, which comes before setFeatureInt, or the custom title
		// layout cannot be applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(MResource.getIdByName(getApplication(),"layout","zjchinamobilepay_yewujieshao"));
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(getApplication(), "layout", "zjchinamobilepay_theme"));
        TextView textView = ((TextView)findViewById(MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleCenterView")));
        textView.setText("业务介绍");
        ib_back=(ImageButton)findViewById((MResource.getIdByName(getApplication(), "id", "zjchinamobilepay_titleLeftButton")));
        ib_back.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				backKeyDown();
			}
		});
        zjchinamobilepay_pay_kaitong = (Button)findViewById(MResource.getIdByName(getApplication(),"id","zjchinamobilepay_pay_kaitong"));
        // Copies this screen's extras onto the new intent and adds isYewujieshao=true so the next
        // screen knows where it was opened from.
        zjchinamobilepay_pay_kaitong.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ZJ_CHINAMOBILE_PAY_YewuJieshao.this,ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
				intent.putExtra("tongyi", getIntent().getStringExtra("tongyi"));
				intent.putExtra("qianyue", getIntent().getStringExtra("qianyue"));
				intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
				intent.putExtra("isYewujieshao", true);
				intent.putExtra("test", getIntent().getStringExtra("test"));
				startActivity(intent);																					//执行页面跳转
				finish();																						//退出当前活动
			}
		});			//注册点击事件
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
	
	//回退方法
	public void backKeyDown(){	
		// With isPay true this screen closes and the caller shows again. Otherwise the recharge
		// screen is opened with the same three extras.
		if(getIntent().getBooleanExtra("isPay", false)){
			finish();
		}else{
			Intent intent=new Intent();
			intent.setClass(ZJ_CHINAMOBILE_PAY_YewuJieshao.this,ZJ_CHINAMOBILE_PAY_noterecharge.class);
			intent.putExtra("tongyi", getIntent().getStringExtra("tongyi"));
			intent.putExtra("qianyue", getIntent().getStringExtra("qianyue"));
			intent.putExtra("bankdata", getIntent().getStringExtra("bankdata"));
			intent.putExtra("isYewujieshao", true);
			startActivity(intent);	
			finish();																						//退出当前活动
		}
	 }
}
