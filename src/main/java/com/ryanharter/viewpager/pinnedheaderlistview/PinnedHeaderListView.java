package com.ryanharter.viewpager.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.custom.view.MyListView;

/**
 * List that draws the current section's header over the rows and pushes it up as the next header
 * arrives. It can also drive a bound NedScrollView.
 */
public class PinnedHeaderListView  extends MyListView implements
		AbsListView.OnScrollListener {
	/**
	 * The adapter that will backs this list view
	 */
	private PinnedHeaderAdapter adapter;

	/**
	 * The section id for the current pinned header
	 */
	private int headerSection = 0;

	/**
	 * The layout mode of the this list view
	 */
	private int widthMode;
	private int heightMode;

	/**
	 * The actual header view (will be drawn on top)
	 */
	private View headerView;

	/**
	 * The pinned header will be shifted up by setting the Y-value of the header
	 * view
	 */
	private float headerOffset;

	/**
	 * Decide if this list view should use a pinned header or not
	 */
	private boolean pinHeaders = true;

	/**
	 * the position of the header view in the adapter
	 */
	private int headerPosition = 0;

	/**
	 * the first visible item reported by the last scroll event
	 */
	private int firstVisibleItem = 0;

	private AbsListView.OnScrollListener scrollListener;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers through super because the override below only stores an outside listener. This
		// list stays the real listener and forwards both callbacks.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/**
	 * Should we use a pinned header or not?
	 */
	public void setPinHeaders(boolean pinHeaders) {
		this.pinHeaders = pinHeaders;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerView = null;
		// The adapter must implement PinnedHeaderAdapter, or the cast throws ClassCastException.
		// headerView is reset so a header from the old adapter is never drawn.
		this.adapter = (PinnedHeaderAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		// compute the position of the view in the adapter
		int adapterPosition = firstVisibleItem - getHeaderViewsCount();
		// No pinned header while list header views show, the adapter is empty, or pinning is off.
		// Visible rows are made visible again, since an earlier pass may have hidden one.
		if (adapter == null || adapter.getCount() == 0 || !pinHeaders
				|| firstVisibleItem < getHeaderViewsCount()) {
			headerView = null;
			headerOffset = 0;
			for (int i = firstVisibleItem; i < firstVisibleItem
					+ visibleItemCount; i++) {
				View cv = getChildAt(i - firstVisibleItem);
				if(cv != null) {
					cv.setVisibility(View.VISIBLE);
				}
			}
			return;
		}

		// get the section of the current view
		int section = adapter.getSectionForPosition(adapterPosition);
		int sectionId = adapter.getSectionId(section);
		// A new section id discards the old view, so obtainHeaderView gets null and fetches and
		// lays out a fresh header.
		if (this.headerSection != sectionId) {
			headerView = null;
		}
		headerView = obtainHeaderView(section, headerView);
		layoutHeader(headerView);
		this.headerSection = sectionId;
		headerOffset = 0.0f;

		// update the header offset and the visibility of visible section headers
		for (int i = adapterPosition; i < adapterPosition + visibleItemCount; i++) {
			if (adapter.isSectionHeader(i)) {
				View child = getChildAt(i - adapterPosition);
				float top = child.getTop();
				float height = headerView.getMeasuredHeight();
				child.setVisibility(View.VISIBLE);
				if (height >= top && top > 0) {
					headerOffset = top - child.getHeight();
				} else if (top <= 0) {
					child.setVisibility(View.INVISIBLE);
				}
			}
		}

		// force draw on the next layout pass
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// forward to any listeners
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private View obtainHeaderView(int section, View recycler) {
		boolean layout = false;
		// Forces a layout when the section changed or there is no view to recycle.
		if (section != headerPosition || recycler == null) {
			layout = true;
		}

		// obtain the header view from the adapter
		View view = adapter.getSectionHeaderView(section, recycler, this);

		// force layout?
		if (layout) {
			layoutHeader(view);
			headerPosition = section;
		}
		return view;
	}

	private void layoutHeader(View view) {
		// Measures only when the view asks for layout, using the width mode saved in onMeasure. A
		// positive LayoutParams height is used exactly; otherwise the height is left unspecified
		// so the header takes its natural height.
		if (view.isLayoutRequested()) {
			int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
					widthMode);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			int heightSpec = 0;
			if (layoutParams != null && layoutParams.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height,
						MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			view.measure(widthSpec, heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (adapter != null && pinHeaders && headerView != null) {
			// Drawn after the children so it sits on top. It is shifted by headerOffset and
			// clipped to its own height.
			int saveCount = canvas.save();
			canvas.translate(0, headerOffset);
			canvas.clipRect(0, 0, getWidth(), headerView.getMeasuredHeight());
			headerView.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; the list keeps itself registered and forwards events to it.
		this.scrollListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// save mode flags for later
		widthMode = MeasureSpec.getMode(widthMeasureSpec);
		heightMode = MeasureSpec.getMode(heightMeasureSpec);
	}
	
	float downY = 0;
	private Object lock = new Object();
	NedScrollView scrollView = null;
    private int maxScroll = 0;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a bound scroll view, this is a plain list.
		if(scrollView==null)
			return super.onTouchEvent(ev);
		synchronized (lock) {
			switch(ev.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:
	        	downY = 0;
	            break;
	        case MotionEvent.ACTION_MOVE:	//头部处理
	        	{
	        		// First MOVE after DOWN records the anchor and is consumed.
	        		if(downY==0){
	        			downY = ev.getY();
	        			return true;
	        		}else{
	        			float currentScrollY = scrollView.getScrollY();
	        			float dy = downY-ev.getY();
	        			float newY =currentScrollY+dy; 
	        			int offset = (int) headerOffset;
	        			// Positions the outer view directly only while the first item is at the
	        			// top and no pinned header is shifted.
	        			if((newY<=maxScroll||currentScrollY<maxScroll)&&firstVisibleItem==0&&offset==0)
	        			{
	        				//不超过最大滚动距离
	        				if(newY>maxScroll)
	        					newY = maxScroll;
	        				//滑动超过一半就直接滚到最大位置
	        				if(dy>maxScroll/2){
	        					// Snaps on a long drag. With maxScroll 200, dy 120 goes to 200 and
	        					// dy -120 goes to 0. maxScroll/2 uses integer division.
	        					newY = maxScroll;
	        				}
	        				if(dy<-maxScroll/2){
	        					newY = 0;
	        				}
	        				newY = newY<0?0:newY;
	        				scrollView.smoothScrollTo(0, (int) newY);
	        				return true;
	        			}else{
	        				//外层滚动视图还未滚到最大位置
	        				if((currentScrollY<maxScroll)){
	        					// Outside that case, an upward drag still moves the outer view
	        					// until maxScroll. Otherwise the anchor resets and the list
	        					// scrolls.
	        					if(dy>0){
		        					downY = ev.getY();
		        					scrollView.smoothScrollBy(0, (int) Math.min(dy, maxScroll - currentScrollY));
		        					return true;
		        				}
	        				}
	        				downY = ev.getY();
	        			}
	        		}
	        		break;
	        	}
	        case MotionEvent.ACTION_UP:
	        	downY = 0;
	            break;
	        }
			return super.onTouchEvent(ev);
		}
	}
	
	/**
	 * Same estimate as NedListView: row index times first-child height minus its top.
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

	/**
	 * expandHeight becomes maxScroll, the farthest the outer view is moved.
	 */
	public void bindScrollView(NedScrollView nedScrollView , int expandHeight) {
		this.scrollView = nedScrollView;
		this.maxScroll = expandHeight;
	}
	
	/**
	 * An adapter that returns real views for the section headers
	 */
	public interface PinnedHeaderAdapter {

		/**
		 * Returns the section for the item at the specified adapter
		 * position.
		 * 
		 * @param position
		 *            the adapters position to get the section for
		 */
		int getSectionForPosition(int position);

		/**
		 * Returns true if the specified adapter position is a section header.
		 * 
		 * @param position
		 *            the adapters position to check
		 */
		boolean isSectionHeader(int position);

		/**
		 * Returns the header view for the specified section.
		 * 
		 * The view may be recycled if not null.
		 * 
		 * @param section
		 *            the section to get the header view for
		 * @param convertView
		 *            the view to be recycled
		 * @param parent
		 *            the eventual parent of the view
		 */
		View getSectionHeaderView(int section, View convertView,
				ViewGroup parent);

		/**
		 * Returns the section id for the specifed section. This need not the be
		 * the same id as the section, but should be unique per section.
		 * 
		 * @param section
		 *            the section to get the real id for
		 */
		int getSectionId(int section);

		/**
		 * Returns the number of items in this adapter. This should be the sum
		 * of all items plus how many headers this adapter contains.
		 */
		int getCount();

	}
}
