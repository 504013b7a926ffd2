/*
 * A list that keeps a section title floating over its rows. A subclass supplies the header layout
 * id and the text view inside it. setAdapter takes the position-to-title map from the adapter, and
 * each onScroll calls updateHeader. That sets the title of the nearest section at or above the
 * first visible row and lays the header out either pinned at the top or pushed up by the next
 * section. dispatchDraw paints the header over the rows, and touches inside a drawn header are
 * consumed, with a release sent to the header click listener. The header is measured only while
 * the adapter has rows.
 */
package com.mellario.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellario.adapter.BaseDataAdapter;

import java.util.HashMap;

/**
 * 带悬浮分组标题的列表
 */
public class FloatingListView extends ListView implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private final static int STATE_PINNED = 1;
    private final static int STATE_PUSHED = 2;
    /**
     * Static, so the value left here is the one from the most recently constructed instance.
     */
    public static int headerLayoutId;
    private ViewGroup headerView;
    protected int visibleItemCount;
    protected int firstVisibleItem;
    protected BaseDataAdapter<?> adapter;
    private int scrollState;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, String> sectionMap;
    private int headerWidth;
    private int headerHeight;
    /**
     * Start at 0, so before the first updateHeader the header is laid out with zero height and
     * isInHeader matches nothing.
     */
    private int headerTop;
    private int headerBottom;
    private int headerState;
    private int currentSection;
    private TextView headerText;
    private OnClickListener clickListener;
    /** Whether the last draw showed the header; only then do touches count as header touches. */
    private boolean headerShown;

    public FloatingListView(Context context) {
        this(context, null);
    }

    public FloatingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerLayoutId = getHeaderLayoutId();
        // A layout id of 0 or less leaves headerView null, which turns off all header measuring,
        // drawing and touch handling.
        if (headerLayoutId > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            headerView = (ViewGroup) inflater.inflate(headerLayoutId, this, false);
            headerView.setId(headerLayoutId);
            headerText = findHeaderText(headerView);
            requestLayout();
        }
        scrollState = SCROLL_STATE_IDLE;
        setOnScrollListener(this);
        setFadingEdgeLength(0);
        setCacheColorHint(0x00000000);
    }

    protected int getHeaderLayoutId() {
        return -1;
    }

    protected TextView findHeaderText(View header) {
        return null;
    }

    public void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a non-null BaseDataAdapter; any other ListAdapter fails this cast,
        // and null fails at getImageKeys on the next line.
        this.adapter = (BaseDataAdapter<?>) adapter;
        sectionMap = this.adapter.getImageKeys();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 根据第一个可见项更新悬浮标题的文字和位置
     *
     * @param currentItem 第一个可见项
     */
    private void updateHeader(int currentItem) {
        if (headerText != null && adapter != null && adapter.getCount() > 0) {
            // 当前要显示的标题
            String title = getSectionText(currentItem);
            if (title != null) {
                headerText.setText(title);
                View firstItem = this.getChildAt(0);
                if (firstItem != null) {
                    int bottom = firstItem.getBottom();
                    // 下一项是新分组且已顶到标题时，标题被推上去
                    if (currentItem + 1 < adapter.getCount()
                            && getSectionAt(currentItem + 1) != null
                            && bottom < headerHeight) {
                        headerState = STATE_PUSHED;
                    } else {// 标题固定在顶部
                        headerState = STATE_PINNED;
                    }
                    switch (headerState) {
                        case STATE_PINNED:
                            headerTop = 0;
                            headerBottom = headerHeight;
                            headerView.layout(0, headerTop, headerWidth, headerBottom);
                            break;

                        case STATE_PUSHED:
                            headerTop = bottom - headerHeight;
                            headerBottom = bottom;
                            headerView.layout(0, headerTop, headerWidth, headerBottom);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Cached for scrollToSection and drawHeader, which read them between scroll callbacks.
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
        updateHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Every touch inside a drawn header is consumed, so rows beneath it never see it; only the
        // release calls the click listener.
        if (isInHeader(x, y)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
                case MotionEvent.ACTION_UP:
                    if (clickListener != null && headerView != null) {
                        clickListener.onClick(headerView);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 指定位置靠近可见区域底部时，向下滚动使其可见
     *
     * @param pos 目标位置
     */
    public void scrollToSection(int pos) {
        boolean isTopPosition = false;
        if (adapter != null && sectionMap != null && visibleItemCount > 0) {
            // Acts only when pos is near the bottom of the visible rows. E.g. first 10, visible 8
            // and pos 16 give i = 6, within 6..8. With two section starts among positions 10..16,
            // the list selects 11 at −2 × headerHeight, or 12 if pos is the last of more rows than
            // fit.
            int i = pos - firstVisibleItem;
            if (i >= visibleItemCount - 2 && i <= visibleItemCount) {
                int hasHead = 0;
                int count = adapter.getCount();
                for (int j = firstVisibleItem; j <= pos; j++) {
                    if (sectionMap.containsKey(j)) {
                        hasHead++;
                    }
                }
                if (pos == count - 1) {
                    if (count > visibleItemCount) {
                        isTopPosition = true;
                    }

                }
                if (isTopPosition) {
                    setSelectionFromTop(firstVisibleItem + 2, -hasHead
                            * headerHeight);
                } else {
                    setSelectionFromTop(firstVisibleItem + 1, -hasHead
                            * headerHeight);
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the header covers them.
        super.dispatchDraw(canvas);
        drawHeader(canvas);
    }

    /**
     * 绘制悬浮的分组标题
     *
     * @param canvas 画布
     */
    protected void drawHeader(Canvas canvas) {
        // Reset on every draw so a header hidden now no longer catches touches.
        headerShown = false;
        if (headerView != null && headerView.getVisibility() == View.VISIBLE
                && adapter != null && adapter.getCount() > 0) {
            View firstItem = getChildAt(0);
            // 列表在顶部且第一项未滚动时不显示标题
            if (firstVisibleItem == 0 && firstItem.getTop() > 0) {
                headerShown = false;
            } else {
                headerShown = true;
                drawChild(canvas, headerView, getDrawingTime());
            }
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are laid out always, so rows of cleared data are removed; the header only with rows.
        super.onLayout(changed, l, t, r, b);
        // Reapplies the coordinates stored by updateHeader so a list layout pass does not move the
        // header.
        if (adapter != null && adapter.getCount() > 0) {
            if (headerView != null && adapter.getCount() > 0) {
                headerView.layout(0, headerTop, headerWidth, headerBottom);
            }
        }
    }

    @SuppressLint("WrongCall")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null && adapter != null && adapter.getCount() > 0) {
            // Measured with the list's own specs; with no rows the last measured size is kept.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            this.headerWidth = headerView.getMeasuredWidth();
            this.headerHeight = headerView.getMeasuredHeight();
        }
    }

    private boolean isInHeader(int x, int y) {
        // headerBottom stays 0 until updateHeader runs, so before that no touch counts as a header
        // touch; nor does one while the header is not drawn.
        return headerShown && (x > 0) && (x < headerWidth) && (y > 0) && (y < headerBottom);
    }

    protected String getSectionText(int pos) {
        String title = null;
        // Walks back to the nearest section start, e.g. starts at 0 and 5 with pos 7 check 7, 6, 5
        // and return the title at 5. currentSection is updated only when a title is found.
        for (int i = pos; i >= 0; i--) {
            title = sectionMap.get(i);
            if (title != null) {
                currentSection = i;
                break;
            }
        }
        return title;
    }

    public int getCurrentSection() {
        return currentSection;
    }

    /**
     * Matches only an exact section start, with no walk back.
     */
    private String getSectionAt(int pos) {
        String res = null;
        if (adapter != null && sectionMap != null) {
            res = sectionMap.get(pos);
        }

        return res;
    }

    /**
     * The section-changing methods do nothing before an adapter is set.
     */
    public void putSection(Integer index, String title) {
        if (sectionMap != null) {
            sectionMap.put(index, title);
        }
    }

    public void putAllSections(HashMap<Integer, String> sections) {
        if (sectionMap != null) {
            sectionMap.putAll(sections);
        }
    }

    public void clearSections() {
        if (sectionMap != null) {
            sectionMap.clear();
        }
    }

    public void setHeaderClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
