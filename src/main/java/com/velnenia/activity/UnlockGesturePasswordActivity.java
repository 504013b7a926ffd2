/*
 * Gesture-password check screen: setup loads the remaining attempts and, from the stored lock
 * time, decides whether to block input with a non-cancelable lock dialog. Pattern input goes to a
 * GesturePatternListener and delayed clearing to a GesturePatternClearRunnable, both built with
 * this activity. Back closes the screen; "forget" opens CheckGestureSecurityActivity with type
 * changeGesture and closes this one.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.widget.LockPatternView;
import com.velnenia.widget.SimConfirmDialog;
import com.example.businesshall.R;

/**
 * 验证手势密码
 */
public class UnlockGesturePasswordActivity extends NetworkActivity implements View.OnClickListener
{
	private View backButton,
		titleView,
		forgetButton;
	LockPatternView lockPatternView;
	TextView hintText;
	Animation shakeAnimation;
	private Toast toast;
	SimConfirmDialog lockDialog = null;
	private CountDownTimer countDownTimer = null;
	private Handler handler10 = new Handler();
	Runnable delayRunnable = new GesturePatternClearRunnable(this);
	String gestureType;
	
	/**
	 * Static, so every instance shares one value; reloaded from preferences in initAppVersion.
	 */
	public static int remainingAttempts;
	protected LockPatternView.LockPatternListener patternListener = new GesturePatternListener(this); 
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.gesturepwd_unlock_forget:
			Intent intent = new Intent(UnlockGesturePasswordActivity.this, CheckGestureSecurityActivity.class);
			intent.putExtra("type", "changeGesture");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * One Toast is reused so a new message replaces the text instead of queueing another toast.
	 */
	void showToast(CharSequence message)
	{
		if (this.toast == null) {
			this.toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		}
		else {
			this.toast.setText(message);
		}
		this.toast.show();
	}
	
	@Override 
	protected void onResume() 
	{    
		super.onResume();
	}
	
	@Override
	public void initData()
	{
		setContentView(R.layout.activity_unlock_gesture);
	}

	@Override
	public void initListener()
	{
		backButton = findViewById(R.id.tv_commonback);
		titleView = findViewById(R.id.tv_commontitle);
		forgetButton = findViewById(R.id.gesturepwd_unlock_forget);
		
		lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		hintText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
	}

	@Override
	public void initEvents()
	{
		backButton.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
		
		lockPatternView.setOnPatternListener(patternListener);
		lockPatternView.setTactileFeedbackEnabled(true);
	}

	@Override
	public void initAppVersion()
	{
		remainingAttempts = PreferenceUtils.getTryGesture();
		long time = retryPendingRequests();
		// time is ms since locking. Under one hour (3,600,000 ms) stays locked; past that, with
		// the reset flag set it stays locked under one day and both values are cleared past one
		// day, while without the flag the lock is simply cleared. A negative time, a lock time in
		// the future, also shows the dialog.
		if(PreferenceUtils.getLockTime(this) > 0 && time > 0){
			if(time < 1000 * 60 * 60){//小于1小时
				showLockDialog(0);
			}else{
				if(PreferenceUtils.hasReset(this)){
					if(time < 1000 * 60 * 60 * 24){//小于1天
						showLockDialog(0);
					}else if(time > 1000 * 60 * 60 * 24){//大于1天
						PreferenceUtils.setLockTime(this, 0L);
						PreferenceUtils.setHasReset(this, false);
					}
				}else{
					PreferenceUtils.setLockTime(this, 0L);
				}
			}
		}else if(time < 0)
			showLockDialog(0);
		
		gestureType = getIntent().getStringExtra("type");
		// A missing type becomes an empty string so later comparisons need no null check.
		gestureType = gestureType == null ? "" : gestureType;
		((TextView)this.titleView).setText("验证手势密码");
		
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}
	
	void showLockDialog(int type){
		switch (type) {
		case 0:
			lockDialog = new SimConfirmDialog(this, "手势密码已被锁定");
			lockDialog.setConfirmListener(new GestureDismissFinishListener(this));
			break;
		case 1:
			lockDialog = new SimConfirmDialog(this, "多次输入错误，请1小时后再试。");
			lockDialog.setConfirmListener(new GestureResetFinishListener(this));
			break;
		default:
			break;
		}
		// With cancel hidden and back or outside touches ignored, only the confirm listener closes
		// the dialog.
		lockDialog.setCancelHidden(true);
		lockDialog.setCanceledOnTouchOutside(false);
		lockDialog.setCancelable(false);
		lockDialog.show();
	}
	
	// 距离锁定时间已过去的毫秒数
	private long retryPendingRequests(){
		// An unset lock time of 0 returns the current epoch ms, which initAppVersion excludes by
		// checking the lock time first.
		return System.currentTimeMillis() - PreferenceUtils.getLockTime(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer may be null if none was started; cancelling stops ticks after the activity is
		// gone.
		if(countDownTimer != null)
			countDownTimer.cancel();
	}
}
