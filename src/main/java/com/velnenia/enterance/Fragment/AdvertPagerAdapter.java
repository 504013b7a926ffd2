/*
 * Pages a ViewPager through one inflated view per advert item, and those views are all built once
 * when the constructor calls initViews. Each view's logo gets its background from the item's image
 * string, but only when that string is non-empty. With more than two items the pager reports
 * Integer.MAX_VALUE pages, and instantiateItem folds each position back onto the view list by
 * modulo, so swiping never reaches an end. destroyItem does nothing, so a page view stays in the
 * container until instantiateItem detaches it for reuse.
 */
package com.velnenia.enterance.Fragment;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.model.NewAdvertCommon;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter {
    /**
     * Pre-built pages. Every pager position that maps to the same index gets this same View
     * object, not a copy.
     */
    private List<View> views =new ArrayList<View>();
    private List<NewAdvertCommon.NewAdvertCommonItem> items=null;
    private Activity activity=null;

    public AdvertPagerAdapter(Activity activity, List<NewAdvertCommon.NewAdvertCommonItem> items) {
        super();
        this.items=items;
        this.activity=activity;
        initViews();
    }


    // 初始化功能
    private void initViews() {
        LayoutInflater layoutInflater;
        View view;
        TextView logoTextView;
        String tempImage;
        try {
            if (this.items != null) {
                // Clearing first means a repeated initViews call rebuilds the list instead of
                // appending a second set of pages.
                this.views.clear();
                int i = 0;
                while (i < this.items.size()) {
                    layoutInflater = this.activity.getLayoutInflater();
                    if (layoutInflater != null) {
                        view = layoutInflater.inflate(R.layout.choicepage_photoitem, null);
                        logoTextView = (TextView) view.findViewById(R.id.logo);
                        tempImage = this.items.get(i).getImage();
                        if ((tempImage != null) && (tempImage.length() > 0)) {
                            // If the image string is null or empty, the logo keeps whatever
                            // background the layout gives it.
                            ViewNodeHelper.setViewBackgroundRes(logoTextView, tempImage, R.drawable.ad_bg);
                        }
                        this.views.add(view);
                    } else {
                        LogUtil.debug("initViews.inflater==null");
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getCount() {
        int resultInt=0;
        int count=items.size();
        // Example: 3 items give Integer.MAX_VALUE pages so the modulo in instantiateItem can
        // cycle, while 2 items give exactly 2 pages.
        if (count >2) {
            resultInt=Integer.MAX_VALUE;
        } else {
            resultInt=count;
        }
        return resultInt;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view==object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {}
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            int newPosition=0;
            // Example: with 3 views, position 7 maps to 7 % 3 = 1, so the second advert is shown.
            newPosition=position%this.views.size();
            view=this.views.get(newPosition);
            // With few views, the same View can still sit in the pager for another position. It is
            // detached first because a View may have only one parent.
            if(null!=view.getParent()){
                ((ViewPager) view.getParent()).removeView(view);
            }
        }catch (Exception e) {
            LogUtil.error("instantiateItem="+e.toString());
        }finally{
            container.addView(view, 0);
        }
        return view;
    }
}
