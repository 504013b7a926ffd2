/*
 * Plays a four-step overlay guide over the main flow screen, placing each step's close icon beside
 * a view whose on-screen position FlowMainInitTask stored in FlowMainActivity's static location
 * arrays. A close icon or next button hides its step and shows the next one. The last step records
 * completion in the "guide" preferences, so the guide is not launched again. Pressing back before
 * the end writes nothing, also closes the main flow screen, and leaves the guide to show on the
 * next visit.
 */
package com.chinamobile.flow.activity2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

public class FlowGuideActivity extends NetworkActivity implements OnClickListener{
	private RelativeLayout guide1,guide2,guide3,guide4;
	private ImageView close1,close2,close3,close4;
	private Button next1,next2,next22,next3,end;
	private ImageView arrow2,arrow22;
	private TextView tv_2,tv_22;
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_guide);
	}
	
	@Override
	public void initListener() {
		guide1=(RelativeLayout) findViewById(R.id.rl_1);
		guide2=(RelativeLayout) findViewById(R.id.rl_2);
		guide3=(RelativeLayout) findViewById(R.id.rl_3);
		guide4=(RelativeLayout) findViewById(R.id.rl_4);
		close1=(ImageView) findViewById(R.id.iv_1_c);
		close2=(ImageView) findViewById(R.id.iv_2_c);
		close3=(ImageView) findViewById(R.id.iv_3_c);
		close4=(ImageView) findViewById(R.id.iv_4_c);
		next1=(Button)findViewById(R.id.btn_1);
		next3=(Button)findViewById(R.id.btn_3);
		end=(Button)findViewById(R.id.btn_4);
		arrow2=(ImageView) findViewById(R.id.iv_2_a);
		arrow22=(ImageView) findViewById(R.id.iv_22_a);
		next2=(Button) findViewById(R.id.btn_2);
		next22=(Button) findViewById(R.id.btn_22);
		tv_2=(TextView) findViewById(R.id.tv_2);
		tv_22=(TextView) findViewById(R.id.tv_22);

	}
	
	/**
	 * Each margin is a stored position shifted by a fraction of the screen; on a 1080×1920 screen
	 * step one sits 137 px below its target, step two 120 px above, step three 137 px above, and
	 * step four 54 px left and 106 px above.
	 */
	@Override
	public void initAppVersion() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutParams params1=(LayoutParams) close1.getLayoutParams();
		params1.leftMargin=FlowMainActivity.startLocation[0];
		params1.topMargin=FlowMainActivity.startLocation[1]+dm.heightPixels/14;
		System.out.println("params1"+params1.leftMargin+"  "+params1.topMargin);
		// Screens 1200 px high or less swap in the alternate arrow, button and text of step two;
		// btn_22 advances the guide just as btn_2 does.
		if(dm.heightPixels<=1200){
			arrow2.setVisibility(View.GONE);
			arrow22.setVisibility(View.VISIBLE);
			
			next2.setVisibility(View.GONE);
			next22.setVisibility(View.VISIBLE);
			tv_2.setVisibility(View.GONE);
			tv_22.setVisibility(View.VISIBLE);
		}
		LayoutParams params2=(LayoutParams) close2.getLayoutParams();
		params2.leftMargin=FlowMainActivity.endLocation[0];
		params2.topMargin=FlowMainActivity.endLocation[1]-dm.heightPixels/16;
		System.out.println("params2"+params2.leftMargin+"  "+params2.topMargin);
		LayoutParams params3=(LayoutParams) close3.getLayoutParams();
		params3.leftMargin=FlowMainActivity.pointLocation[0];
		params3.topMargin=FlowMainActivity.pointLocation[1]-dm.heightPixels/14;
		System.out.println("params3"+params3.leftMargin+"  "+params3.topMargin);
		LayoutParams params4=(LayoutParams) close4.getLayoutParams();
		params4.leftMargin=FlowMainActivity.anchorLocation[0]-dm.widthPixels/20;
		params4.topMargin=FlowMainActivity.anchorLocation[1]-dm.heightPixels/18;
		System.out.println("params4"+params4.leftMargin+"  "+params4.topMargin);
	}
	
	@Override
	public void initEvents() {
		close1.setOnClickListener(this);
		close2.setOnClickListener(this);
		close3.setOnClickListener(this);
		close4.setOnClickListener(this);
		next1.setOnClickListener(this);
		next2.setOnClickListener(this);
		next3.setOnClickListener(this);
		end.setOnClickListener(this);
		next22.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// On every step the close icon and the next button share a case, so either one advances
		// the guide.
		switch (v.getId()) {
		case R.id.iv_1_c:
		case R.id.btn_1:
			guide1.setVisibility(View.GONE);
			guide2.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_2_c:
		case R.id.btn_2:
		case R.id.btn_22:
			guide2.setVisibility(View.GONE);
			guide3.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_3_c:
		case R.id.btn_3:
			guide3.setVisibility(View.GONE);
			guide4.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_4_c:
		case R.id.btn_4:
			// Completion is stored only here; FlowMainInitTask opens the guide only while this
			// value is empty.
			PreferenceUtils.putString(this, "guide", "flowguide", "flowguide");
			finished = true;
			finish();
			break;
		}

	}
	
	/**
	 * Set only when the last step completes, letting onKeyDown tell a finished guide from one left
	 * early.
	 */
	private boolean finished=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// leaving the guide before its end also closes the main flow screen
			if(!finished){
				((Activity) FlowMainActivity.appContext).finish();
			}
			
			finish();
			// Back is consumed here, so the default handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
