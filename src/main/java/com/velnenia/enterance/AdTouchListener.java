/*
 * Decides what a finished touch on the advert overlay does. The down position is kept between
 * events. On release the gesture is sorted into a close-button press, a swipe, or a tap that
 * follows the stored web or native link. Every other outcome plays the type 2 pull-up animation
 * that hides the ad.
 */
package com.velnenia.enterance;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.utils.PreferenceUtils;
import com.custom.view.MyImageView;
import com.example.businesshall.R;

class AdTouchListener implements View.OnTouchListener {

    final NewMainActivity activity;

    /**
     * Down and up coordinates persist across onTouch calls, so an UP is measured against the last
     * DOWN seen by this listener.
     */
    private float downY;
    private float upY;
    private float downX;//手指起始位置

    AdTouchListener(NewMainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Link data is reread from the "advert" preferences on every event, so changes saved
            // elsewhere apply to the next touch.
            String beingNativeUrl = PreferenceUtils.getString(activity,"advert", "beingNativeUrl", "");
            String beingNativeArgs = PreferenceUtils.getString(activity,"advert", "beingNativeArgs", "");
            String beingWebUrl = PreferenceUtils.getString(activity,"advert", "beingWebUrl", "");
            String beingWebName = PreferenceUtils.getString(activity,"advert", "beingWebName", "");
            String beingWebArgs = PreferenceUtils.getString(activity,"advert", "beingWebArgs", "");
            String beingPDLogin = PreferenceUtils.getString(activity,"advert", "beingPDLogin", "1");
            int nn3=PreferenceUtils.getInt(activity,"advert","beingGesture",0);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    upY = event.getY();
                    int[] ll = new int[2];//0:x，1:y
                    // The close button view is looked up once and cached on the activity for later
                    // touches.
                    if(activity.closeAdView==null){
                        activity.closeAdView=(MyImageView) activity.findViewById(R.id.close_ad);
                    }
                    activity.closeAdView.getLocationInWindow(ll);
                    int[] vl = new int[2];
                    v.getLocationInWindow(vl);
                    int adbottom=v.getBottom();
                    // This is the close button's left edge relative to the ad view. For example,
                    // an ad at window x 0 with the close button at x 600 gives 600, so a press
                    // starting at x 650 and y 40, above a bottom of 300, collapses the ad.
                    int adright=ll[0]-vl[0];
                    if(downX>=adright&&downY<=adbottom) {
                        //手指按在关闭按钮区域，收起广告
                        activity.playAdAnimation(2, R.anim.newpull_up);
                    }else{
                        //当滑动距离超过ScaledTouchSlop，判断为滑动,否则判断为点击事件。
                        if (Math.abs(downY - upY) > ViewConfiguration.get(activity).getScaledTouchSlop()) {
                            activity.playAdAnimation(2, R.anim.newpull_up);
                        } else if (beingWebUrl != null && !"".equals(beingWebUrl)) {
                            //是否有点击Url数据
                            ViewNodeHelper.handleViewClickPos(activity,beingPDLogin,"2",null,null,beingWebUrl,beingWebName,beingWebArgs,Integer.MAX_VALUE,nn3);
                        } else if (beingNativeUrl != null && !"".equals(beingNativeUrl)) {
                            // Reached only when no web URL is stored; native links go through the
                            // same helper with type "1" and the web fields left null.
                            ViewNodeHelper.handleViewClickPos(activity,beingPDLogin,"1",beingNativeUrl,beingNativeArgs,null,null,null,Integer.MAX_VALUE,nn3);
                        } else {
                            activity.playAdAnimation(2, R.anim.newpull_up);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a close view that cannot be found, is printed and the event
            // still reports unhandled.
            e.printStackTrace();
        }
        return false;//返回false，所有依附于该控件上的点击事件都会响应。
    }

}
