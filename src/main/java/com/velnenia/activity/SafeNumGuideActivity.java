/*
 * Shows a swipeable three-page introduction whose page images and dot style depend on a
 * "guidetype" extra, either "appguide" or "safenumguide". The extra is read into guideType when
 * the layout is set. initListener then inflates the three page layouts with backgrounds for that
 * type, fills pageViews and hands them to GuidePagerAdapter. Each page change calls
 * onPageSelected, which redraws the dot row for the new position. The last page holds the enter
 * button that initEvents wires to SafeNumGuideClickListener, and a back press ends the guide with
 * RESULT_CANCELED.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.LogUtil;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.ryanharter.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SafeNumGuideActivity extends NetworkActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    /**
     * Defaults to "appguide"; the intent extra replaces it, and both initListener and updateDots
     * compare it case-insensitively against "appguide" and "safenumguide".
     */
    String guideType="appguide";
    /**
     * Owns the inflated page views for the pager's whole life. The adapter attaches and detaches
     * these same instances rather than inflating new ones, and the list size sets both the page
     * count and the number of dots.
     */
    private List<View> pageViews = new ArrayList<View>();
    private ImageView enterButton = null;
    private LinearLayout dotsLayout = null;

    private GuidePagerAdapter adapter;
    @Override
    public void onPageScrollStateChanged(int state) {    }
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {}
    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }
    @Override
    public void onBackPressed() {
        // SafeNumMainActivity treats this cancelled result, for request code 10, as a cue to
        // finish itself too.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    @Override
    public void initData() {
        setContentView(R.layout.safenumguide);
        // Must run before initListener, because the page set and dot drawables are chosen from
        // guideType.
        retryPendingRequests();
    }

    private void retryPendingRequests() {
        try{
            Intent i =getIntent();
            if(i!=null){
                guideType =i.getStringExtra("guidetype");
            }
        }catch(Exception e){
            LogUtil.error("getIntentData="+e.toString());
        }
    }
    private void updateDots(int position) {
        try{
            if(pageViews!=null){
                int maxPos=pageViews.size();
                if(maxPos>0){
                    // The whole dot row is rebuilt on every call, so old dots are dropped before
                    // maxPos new ones are added.
                    dotsLayout.removeAllViews();
                    // Wraps the position onto the page count, e.g. position 4 with 3 pages gives
                    // dot 1; for the adapter's positions 0 to 2 it equals the position itself.
                    int index = position % maxPos;
                    for (int i = 0; i < maxPos; i++) {
                        MyTextView dot = new MyTextView(this);
                        // Each dot is 18 by 18 pixels with a 30-pixel gap to its right, except the
                        // last, so three dots span 3*18 + 2*30 = 114 pixels.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(18, 18);
                        if (i != maxPos -1)
                        {
                            lp.rightMargin = 30;
                        }
                        dot.setLayoutParams(lp);
                        // Only the dot at index gets the selected drawable for the current guide
                        // type; a guideType matching neither name leaves the dot without a
                        // background.
                        if (i == index) {
                            if("appguide".equalsIgnoreCase(guideType)){
                                dot.setBackgroundResource(R.drawable.guide_point_sel);
                            }else if("safenumguide".equalsIgnoreCase(guideType)){
                                dot.setBackgroundResource(R.drawable.safe_guide_point_sel);
                            }
                        }else{
                            if("appguide".equalsIgnoreCase(guideType)){
                                dot.setBackgroundResource(R.drawable.guide_point_normal);
                            }else if("safenumguide".equalsIgnoreCase(guideType)){
                                dot.setBackgroundResource(R.drawable.safe_guide_point_normal);
                            }
                        }
                        dotsLayout.addView(dot);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        dotsLayout = (LinearLayout)findViewById(R.id.ll_guide_dots);
        pager=(ViewPager)findViewById(com.fenneza.appstore.sdk.R.id.pager);
        // Both guide types use the same three layouts and differ only in background images; only
        // the third layout holds btn_enter, which initEvents needs.
        if("appguide".equalsIgnoreCase(guideType)){
            View  v=  LayoutInflater.from(this).inflate(R.layout.safenumguidepage1,	null);
            v.setBackgroundResource(R.drawable.logo_appguide1);
            pageViews.add(v);
            v =  LayoutInflater.from(this).inflate(R.layout.safenumguidepage2,	null);
            v.setBackgroundResource(R.drawable.logo_appguide2);
            pageViews.add(v);
            v =  LayoutInflater.from(this).inflate(R.layout.safenumguidepage4,	null);
            v.setBackgroundResource(R.drawable.logo_appguide3);
            enterButton = (ImageView)v.findViewById(R.id.btn_enter);
            // Only the app guide replaces the enter button's background; the safe-number guide
            // keeps the one from the layout.
            enterButton.setBackgroundResource(R.drawable.appguide_btn_start);
            pageViews.add(v);
        } else  if("safenumguide".equalsIgnoreCase(guideType)){
            View  v=  LayoutInflater.from(this).inflate(R.layout.safenumguidepage1,	null);
            v.setBackgroundResource(R.drawable.safenumguide1);
            pageViews.add(v);
            v =  LayoutInflater.from(this).inflate(R.layout.safenumguidepage2,	null);
            v.setBackgroundResource(R.drawable.safenumguide2);
            pageViews.add(v);
            v =  LayoutInflater.from(this).inflate(R.layout.safenumguidepage4,	null);
            v.setBackgroundResource(R.drawable.safenumguide3);
            enterButton = (ImageView)v.findViewById(R.id.btn_enter);
            pageViews.add(v);
        }
        adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // Draws the dot row for page 0 right away, so the indicator shows before any swipe.
        updateDots(0);
    }
    @Override
    public void initEvents() {
        // enterButton is assigned only in initListener, so this needs initListener to have run
        // first.
        enterButton.setOnClickListener(new SafeNumGuideClickListener(SafeNumGuideActivity.this));
    }
    private class GuidePagerAdapter extends com.ryanharter.viewpager.WidthPagerAdapter {
        public GuidePagerAdapter() {}
        @Override
        public int getCount() {
            return pageViews.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching leaves the view in pageViews, so instantiateItem can add the same instance
            // again later.
            container.removeView((View)object);
        }
    }
    @Override
    public void initAppVersion() {
    }
}
