/*
 * Memoizes findViewById results for each parent view in a SparseArray stored as that parent's tag,
 * so repeated lookups skip the view-tree search.
 */
package com.velnenia.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
    public static <T extends View> T findCachedView(View parentView, int viewResId) {
        // The cast requires the tag to be unset or such a SparseArray; any other tag object throws
        // ClassCastException.
        SparseArray<View> viewCache = (SparseArray<View>) parentView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<View>();
            parentView.setTag(viewCache);
        }
        View foundView = viewCache.get(viewResId);
        // A missing id caches null, so that id is searched again on the next call.
        if (foundView == null) {
            foundView = parentView.findViewById(viewResId);
            viewCache.put(viewResId, foundView);
        }
        return (T) foundView;
    }
}
