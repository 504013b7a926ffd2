/*
 * List that, after bindScrollView, drives an outer NedScrollView during drags. Pulling down at the
 * list's top scrolls the outer view back, pushing up scrolls it toward maxScroll, and release
 * snaps it to either end when it is near. Until a view is bound, touches go straight to the list.
 */
package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnenia.utils.LogUtil;
import com.custom.view.MyListView;
import com.custom.view.ScreenUtil;

public class NedListView extends MyListView
{
	public NedListView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public NedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public NedListView(Context context) {
		super(context);
	}
	
	/**
	 * 0 means no anchor yet; the first MOVE after DOWN or UP sets it.
	 */
	float downY = 0;
	private Object lock = new Object();
	float currentScrollY = 0;
	NedScrollView scrollView = null;
    private int maxScroll = 0;
    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(scrollView==null)
			return super.onTouchEvent(ev);
		synchronized (lock) {
			switch(ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				downY = 0;
				currentScrollY = scrollView.getScrollY();
				break;
			case MotionEvent.ACTION_MOVE:	//头部处理
				{
					// That first MOVE only records the anchor and consumes the event, so the list
					// does not move.
					if(downY==0){
						downY = ev.getY();
						currentScrollY = scrollView.getScrollY();
						return true;
					}else{
						currentScrollY = scrollView.getScrollY();
						float dy = downY-ev.getY();
						float newY =currentScrollY+dy; 
						LogUtil.debugWithTag("nedlist", "dy:"+dy+"-curr:"+currentScrollY+"-newY:"+newY+"-max:"+maxScroll);
						// Drives the outer view only while it is under maxScroll or the move lands
						// at or below it; otherwise the anchor resets and the list scrolls itself.
						if(currentScrollY<maxScroll||newY<=maxScroll)
						{
							if(dy<0){
								//列表在顶部时才滚动外层视图
								if(getCurrScrollY()==0){
									currentScrollY = currentScrollY+dy;
									scrollView.smoothScrollBy(0, (int) dy);
									return true;
								}else{
									downY = ev.getY();
								}
							}else{
								// Example: with maxScroll 300, current 250 and dy 80, dy becomes
								// 50 and the target is 300.
								if(currentScrollY+dy>maxScroll){
									dy = maxScroll-currentScrollY;
									currentScrollY = maxScroll;
								}else{
									currentScrollY = currentScrollY+dy;
								}
								//滑动距离较大时直接滚动到最大位置
								if(dy>ScreenUtil.dp(60)){
									currentScrollY = maxScroll;
									scrollView.smoothScrollTo(0, maxScroll);
								}else
									scrollView.smoothScrollBy(0, (int) dy);
								return true;
							}
							
						}else{
							downY = ev.getY();
						}
					}
					break;
				}
			case MotionEvent.ACTION_UP:
				float dy = downY-ev.getY();
				currentScrollY = scrollView.getScrollY();
				// An upward drag ending within 20dp of maxScroll snaps to it, and a downward one
				// leaving the outer view under 30dp snaps to 0.
				if(dy>=0){
					if(currentScrollY<maxScroll){
						if(maxScroll-currentScrollY<ScreenUtil.dp(20))
							scrollView.smoothScrollTo(0, maxScroll);
					}
				}
				if(dy<=0){
					if(currentScrollY<ScreenUtil.dp(30)){
						scrollView.smoothScrollTo(0, 0);
					}
				}
				downY = 0;
				currentScrollY = scrollView.getScrollY();
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
	
	/**
	 * Assumes every row has the first visible row's height; for example, position 3 with top -20
	 * and height 100 gives 320.
	 */
	public int getCurrScrollY() {  
        View c = getChildAt(0);  
        if (c == null) {  
            return 0;  
        }  
        int firstVisiblePosition = getFirstVisiblePosition();  
        int top = c.getTop();  
        return -top + firstVisiblePosition * c.getHeight() ;  
    }

	public void bindScrollView(NedScrollView nedScrollView , int expandHeight) {
		this.scrollView = nedScrollView;
		this.maxScroll = expandHeight;
	}
}
