/*
 * Shows a shake screen that animates two image halves and vibrates. onCreate inflates the layout
 * and looks up the vibrator, the image halves, the title bar and the sliding drawer with its
 * handle. It then attaches open and close listeners to the drawer and starts a ShakeDetector whose
 * listener is a ShakeCallback bound to this activity. startShakeAnimation moves the upper and
 * lower halves in opposite directions, and vibrate plays a fixed pattern. onDestroy unregisters
 * the detector so it stops reporting once the activity is gone.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.velnenia.adapter.ShakeDetector;
import com.example.businesshall.R;

public class ShakeActivity extends Activity{

	private RelativeLayout imageUp;
	private RelativeLayout imageDown;
	private SlidingDrawer drawer;
	RelativeLayout titleBar;
	Vibrator vibrator;
	ShakeDetector shakeDetector = null;
	Button handle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);
         // setContentView must run before the findViewById calls below, or every lookup returns
         // null.
         setContentView(R.layout.shake); 
         vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
         imageUp = (RelativeLayout)findViewById(R.id.shakeImgUp);
         imageDown = (RelativeLayout)findViewById(R.id.shakeImgDown);
         titleBar = (RelativeLayout) findViewById(R.id.shake_title_bar);
         drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
         handle = (Button) findViewById(R.id.handle);
         // Each listener receives this activity, so the drawer callbacks act on this instance.
         drawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
         drawer.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
         // The detector is created only after the views and the vibrator exist, so its callback
         // never meets unset fields.
         shakeDetector = new ShakeDetector(this);
         shakeDetector.setShakeListener(new ShakeCallback(this));
     }
	//摇一摇动画
	public void startShakeAnimation(){
		// Passing true makes both child animations share the set's interpolator.
		AnimationSet sAnimationSet=new AnimationSet(true);
		// The upper half first moves up by half its own height over 500 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, -0.5f); 
		translateAnimation.setDuration(500);
		TranslateAnimation translateAnimationDown = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0.5f); 
		translateAnimationDown.setDuration(500);
		// The 500 ms offset starts this downward move as the first one ends, so the whole set runs
		// for 1000 ms.
		translateAnimationDown.setStartOffset(500);
		sAnimationSet.addAnimation(translateAnimation);
		sAnimationSet.addAnimation(translateAnimationDown);
		imageUp.startAnimation(sAnimationSet);
		
		// The lower half mirrors the upper one: down by half its height, then up, on the same
		// timings.
		AnimationSet pAnimationSet=new AnimationSet(true);
		TranslateAnimation translateAnimationp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0.5f); 
		translateAnimationp.setDuration(500);
		TranslateAnimation translateAnimationDownp = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, -0.5f); 
		translateAnimationDownp.setDuration(500);
		translateAnimationDownp.setStartOffset(500);
		pAnimationSet.addAnimation(translateAnimationp);
		pAnimationSet.addAnimation(translateAnimationDownp);
		imageDown.startAnimation(pAnimationSet);
	}
	
	//震动
	public void vibrate(){
		// The array holds alternating off and on times: wait 500 ms, vibrate 200 ms, pause 500 ms,
		// vibrate 200 ms. A repeat index of -1 plays it once.
		vibrator.vibrate(new long[]{500,200,500,200}, -1);
	}
	
	//返回上一页
	public void shake_activity_back(View view) {
		finish();
	}
	
	public void linshi(View view) {
		startShakeAnimation();
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // The guard covers the field's initial null value.
        if (shakeDetector != null) {  
            shakeDetector.unregisterListener();  
        }  
	} 
}
