package com.ryanharter.viewpager.pinnedheaderlistview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A ListAdapter that manages a ListView consisting of sections. This holds the
 * state of what position is in what section and provides only the essential
 * methods for providing the Views required. Subclasses must still extend
 * enough to build the views themselves.
 */
public abstract class SectionedAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter {

	//section缺省Id
    private static int defaultSectionId = 0;
    //缺省ViewType
    private static int defaultItemViewType = 0;

    //数据变化时清除缓存
    @Override
    public void notifyDataSetChanged() {
        // Caches are cleared before super notifies, so the list's requery sees fresh counts.
        // Subclasses must notify after every data change, or stale positions are returned.
        this.sectionCache.clear();
        this.positionInSectionCache.clear();
        this.sectionItemCountCache.clear();
        this.cachedCount = -1;
        this.cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        this.sectionCache.clear();
        this.positionInSectionCache.clear();
        this.sectionItemCountCache.clear();
        this.cachedCount = -1;
        this.cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * Caches keyed by flat position or by section; they stay valid only until the next notify.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> positionInSectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionItemCountCache = new SparseArray<Integer>();
    /**
     * -1 means not yet computed, since 0 is a valid cached count.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    /**
     * Returns the section count of the adapter, this should be the number of
     * sections that contain some items.
     *
     * @return the section count of this adapter
     */
    public abstract int computeSectionCount();

    /**
     * Returns the item count in the section. This does not include the
     * sections header.
     *
     * @param section
     *            the section to get the item count for
     * @return the item count in this section, without the header
     */
    public abstract int getItemCountInSection(int section);

    /**
     * Returns the item that represents the position
     *
     * @param section
     *            the section the item is in
     * @param position
     *            the position in the section
     * @return the item at the position of the section
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * Returns the id for the item that represents the position
     *
     * @param section
     *            the section the item is in
     * @param position
     *            the position in the section
     * @return the item id at the position of the section
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * Returns the view for the item that represents the position
     *
     * @param section
     *            the section the item is in
     * @param position
     *            the position in the section
     * @param recycleView
     *            a recycleable view (may be null)
     * @param parent
     *            the eventual parent
     * @return the item view at the position of the section
     */
    public abstract View getItemView(int section, int position,
            View recycleView, ViewGroup parent);

    /**
     * Returns the view representing a section.
     *
     * @param section
     *            the section to get the view for
     * @param recycleView
     *            a recycleable view (may be null)
     * @param parent
     *            the eventual parent
     * @return the header view for the section
     */
    @Override
    public abstract View getSectionHeaderView(int section, View recycleView,
            ViewGroup parent);

    /**
     * Each section takes one header row plus its items. Sections with 2 and 3 items give 3 + 4 =
     * 7.
     */
    @Override
    public final int getCount() {
        if (this.cachedCount >= 0) {
            // return cached count
            return this.cachedCount;
        } else {
            int sectionCount = this.getSectionCount();
            int count = 0;
            for (int i = 0; i < sectionCount; i++) {
                // add one for the header
                count += this.getSectionItemCount(i) + 1;
            }
            this.cachedCount = count;
            return count;
        }
    }

    @Override
    public final Object getItem(int position) {
        int section = this.getSectionForPosition(position);
        int realPosition = this.getPositionInSection(position);
        return this.getSectionItem(section, realPosition);
    }

    @Override
    public final long getItemId(int position) {
        int section = this.getSectionForPosition(position);
        int realPosition = this.getPositionInSection(position);
        return this.getSectionItemId(section, realPosition);
    }

    @Override
    public final View getView(int position, View recycleView, ViewGroup parent) {
        // Flat layout for sections of 2 and 3 items: 0 is header 0, 1–2 are items 0–1, 3 is header
        // 1, and 4–6 are items 0–2.
        if (this.isSectionHeader(position)) {
            int section = this.getSectionForPosition(position);
            return this.getSectionHeaderView(section, recycleView, parent);
        } else {
            int section = this.getSectionForPosition(position);
            int realPosition = this.getPositionInSection(position);
            return this.getItemView(section, realPosition, recycleView, parent);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types start at getRowViewTypeCount plus the section id. With the defaults,
        // headers get type 1 and rows type 0, within getViewTypeCount of 2. Every returned type
        // must stay below getViewTypeCount.
        if (this.isSectionHeader(position)) {
            int section = this.getSectionForPosition(position);
            return this.getRowViewTypeCount()
                    + this.getSectionId(section);
        } else {
            int section = this.getSectionForPosition(position);
            int realPosition = this.getPositionInSection(position);
            return this.getRowViewType(section, realPosition);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return this.getSectionViewTypeCount() + this.getRowViewTypeCount();
    }

    @Override
    public final int getSectionForPosition(int position) {
        Integer value = null;
        int section = 0;
        // A position past the last section is not cached and yields section 0.
        if ((value = this.sectionCache.get(position)) == null) {
            int sectionCount = this.getSectionCount();
            int count = 0;
            for (int i = 0; i < sectionCount; i++) {
                int localCount = this.getSectionItemCount(i) + count + 1;
                if (position >= count && position < localCount) {
                    section = i;
                    this.sectionCache.put(position, i);
                    break;
                }
                count = localCount;
            }
        } else {
            section = value.intValue();
        }
        return section;
    }

    public int getPositionInSection(int position) {
        Integer value = null;
        int positionInSection = 0;
        if ((value = this.positionInSectionCache.get(position)) == null) {
            int sectionCount = this.getSectionCount();
            int count = 0;
            for (int i = 0; i < sectionCount; i++) {
                int localCount = this.getSectionItemCount(i) + count + 1;
                if (position >= count && position < localCount) {
                    // A header row maps to -1 and the first item to 0. With counts 2 and 3,
                    // position 4 gives 4 - 3 - 1 = 0.
                    positionInSection = position - count - 1;
                    this.positionInSectionCache
                            .put(position, positionInSection);
                    break;
                }
                count = localCount;
            }
        } else {
            positionInSection = value.intValue();
        }
        return positionInSection;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Walks the section start rows and stops once it has passed position. The result is not
        // cached, but item counts come from the cache.
        int sectionCount = this.getSectionCount();
        boolean isSection = false;
        int count = 0;
        for (int i = 0; i < sectionCount; i++) {
            if (position == count) {
                isSection = true;
                break;
            }
            if (position < count) {
                break;
            }
            // add one to count for the header
            count += this.getSectionItemCount(i) + 1;
        }
        return isSection;
    }

    /**
     * Returns the number of view types in each section. If this has multiple
     * view types, {@link #getRowViewType(int, int)} should be overriden to
     * return different view types per section.
     *
     * @return the view type count in rows
     */
    public int getRowViewTypeCount() {
        // A single row type unless overridden; must match the values getRowViewType returns.
        return 1;
    }

    /**
     * Returns the view type of the row. If this has multiple view
     * types, the id returned should be from 0 to {@link #getRowViewTypeCount()}.
     *
     * @param section
     *            the section the item is in
     * @param positionInSection
     *            the position in the section
     * @return the view type of the row
     */
    public int getRowViewType(int section, int positionInSection) {
        return defaultItemViewType;
    }

    /**
     * Returns the number of different views that can be used to represent
     * the different sections. See {@link #getRowViewType(int, int)}
     *
     * @return the view type count of section headers
     */
    public int getSectionViewTypeCount() {
        return 1;
    }

    /**
     * By default every section has id 0, so PinnedHeaderListView never sees an id change and
     * relies on the section index to relayout.
     */
    @Override
    public int getSectionId(int section) {
        return defaultSectionId;
    }

    /**
     * Each section's item count is fetched once and then reused until the next notify.
     */
    private int getSectionItemCount(int section) {
        Integer itemCount = null;
        if ((itemCount = this.sectionItemCountCache.get(section)) != null) {
            return itemCount;
        } else {
            itemCount = this.getItemCountInSection(section);
            this.sectionItemCountCache.put(section, itemCount);
            return itemCount;
        }
    }

    /**
     * computeSectionCount runs only once per notify cycle.
     */
    private int getSectionCount() {
        if (this.cachedSectionCount >= 0) {
            // return cached count
            return this.cachedSectionCount;
        } else {
            this.cachedSectionCount = this.computeSectionCount();
            return this.cachedSectionCount;
        }
    }

}
