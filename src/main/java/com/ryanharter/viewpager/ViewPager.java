package com.ryanharter.viewpager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.AbsSavedState;
import android.util.AttributeSet;

import java.lang.reflect.Method;

/**
 * The pager of the guide screens. Paging, page widths (WidthPagerAdapter.getPageWidth) and the
 * page-change listener are the support ViewPager's; this class adds the members that the helpers
 * of this package use (CompleteScrollRunnable, ItemComparator, SavedStateCreator).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the scroll state (0 = idle) through the support pager, which keeps it package-private. */
    void setScrollState(int newState) {
        callSupport("setScrollState", int.class, newState);
    }

    /** Ends a running scroll at once on its final page and tells the listeners. */
    void completeScroll() {
        callSupport("completeScroll", boolean.class, true);
    }

    private void callSupport(String name, Class<?> type, Object arg) {
        try {
            Method m = android.support.v4.view.ViewPager.class.getDeclaredMethod(name, type);
            m.setAccessible(true);
            m.invoke(this, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** A page held by the pager. */
    static class ItemInfo {
        int position;
    }

    /** The pager's saved state: the current page. */
    public static class SavedState extends AbsSavedState {
        int position;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }
    }
}
