/*
 * Provides a list adapter that keeps a filtered item list, binds rows through a holder pattern and
 * pages in more data through a background loader. Items rejected by isValidItem are set aside in
 * hiddenItems, and items with a non-empty getItemKey have their index recorded in imageKeys. When
 * getView binds a row within five of the end, it asks loadMore to run the loader. The loader
 * obtains a page through loadData and hands it back through handleMessage to addLoadedData, which
 * appends the page, advances the page when it was full and refreshes the view. release detaches
 * the loader from this adapter.
 */
package com.mellario.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AsyncLoader;
import com.mellario.entry.Condition;
import com.mellario.receiver.PackageChangeListener;
import com.mellario.task.ImageTaskQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public abstract class BaseDataAdapter<T> extends BaseAdapter implements OnClickListener,
    OnScrollListener, OnItemClickListener, OnItemLongClickListener, OnItemSelectedListener,
    PackageChangeListener
{

    private static final int TYPE_UNKNOWN = 0;

    private static final int TYPE_LIST = 1;

    private static final int TYPE_GRID = 2;

    private static final int TYPE_OTHER = 3; // other parent views

    protected ViewGroup parentView;

    /**
     * Static, so one page size is shared by every adapter; a delivered page with at least this
     * many entries counts as full and moves the loader to its next page.
     */
    public static int pageSize = 20;

    protected List<T> items;

    public Context context;

    protected int firstVisibleItem;

    protected int visibleItemCount;

    protected int scrollState;

    protected LayoutInflater inflater;

    protected int totalCount;

    /**
     * Maps an index in items to that item's non-empty image key; only the constructor and
     * addLoadedData fill it, and the add and remove methods leave it unchanged.
     */
    protected HashMap<Integer, String> imageKeys = new HashMap<Integer, String>(25);

    /**
     * Items rejected by isValidItem, keyed by their position among all received items; they are
     * left out of items but still counted by getTotalCount.
     */
    protected Map<Integer, T> hiddenItems = new HashMap<Integer, T>(100);

    /**
     * Kind of parentView, worked out once by detectListType and then reused.
     */
    private int listType = TYPE_UNKNOWN;

    protected AsyncLoader loader = new AdapterLoader<T>(this);

    /**
     * Static nested class, so the loader reaches the adapter only through the adapter field; once
     * release clears it, every callback returns null or does nothing.
     */
    private static final class AdapterLoader<T> extends AsyncLoader
    {
        private BaseDataAdapter<T> adapter;

        AdapterLoader(BaseDataAdapter<T> adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public Object loadData(Condition condition, Handler asyncHandler) throws Exception
        {
            return adapter == null ? null : adapter.loadData(condition, asyncHandler);
        }

        @Override
        public void handleMessage(Message msg)
        {
            if (adapter != null)
            {
                adapter.addLoadedData(result);
            }
        }

        @Override
        public Message buildMessage()
        {
            return adapter == null ? null : adapter.buildMessage();
        }

        @Override
        public void release()
        {
            adapter = null;
            super.release();
        }
    }

    /**
     * Filters the given list in place: invalid items are moved out of it into hiddenItems, and
     * that same list object becomes items. isValidItem and getItemKey run here, before any
     * subclass constructor body has run, so overrides must not rely on subclass fields.
     */
    public BaseDataAdapter(Activity activity, List<T> items)
    {
        this.context = activity;

        if (items != null)
        {
            int size = items.size();
            for (int position = 0; position < size; position++)
            {
                T item = items.get(position);
                if (!isValidItem(item))
                {
                    // Keyed by original index; for example, invalid items at 1 and 4 of a six-item
                    // list are stored under 1 and 4, and the other four items stay in the list.
                    hiddenItems.put(position, item);
                }
            }// end of for

            // Removal waits until the scan is done so indices do not shift under the loop; each
            // call removes the first element equal to the hidden item.
            for (T item : hiddenItems.values())
            {
                items.remove(item);
            }

            this.items = items;
            int count = this.items.size();
            // Keys are indexed by position in the filtered list, the same positions getItem uses.
            for (int i = 0; i < count; i++)
            {
                String key = getItemKey(this.items.get(i));
                if (!TextUtils.isEmpty(key))
                {
                    imageKeys.put(i, key);
                }
            }
        }
        else
        {
            // items为空则构建一个25长度的List
            this.items = new ArrayList<T>(25);
        }

        scrollState = OnScrollListener.SCROLL_STATE_IDLE;

        inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    /**
     * Appends one page delivered by the loader. A null or empty result ends paging through
     * onNoMoreData. Otherwise valid items are appended with their image keys and invalid ones are
     * set aside. A page of pageSize or more entries moves the loader on to its next page; a
     * shorter page is still shown but does not advance it.
     */
    @SuppressWarnings("unchecked")
    protected void addLoadedData(Object result)
    {
        if (result != null)
        {
            // The loader's result must be a List of T; any other type fails this cast with
            // ClassCastException.
            List<T> list = (List<T>) result;
            int size = list.size();

            if (size > 0)
            {
                int startIndex = items.size();

                for (int i = 0; i < size; i++)
                {
                    T item = list.get(i);
                    if (isValidItem(item))
                    {
                        items.add(item);

                        String imageKey = getItemKey(item);
                        if (!TextUtils.isEmpty(imageKey))
                        {
                            // Position is the item's index in items once it has been added.
                            imageKeys.put(items.size() - 1, imageKey);
                        }
                    }
                    else
                    {
                        // The key is the count of all entries received so far, kept plus hidden;
                        // with 18 kept and 2 hidden, the next hidden entry is stored under 20.
                        hiddenItems.put(items.size() + hiddenItems.size(), item);
                    }
                }

                // Counts the whole delivered page, invalid entries included, so a page of 20 with
                // 3 invalid entries still counts as full at the default pageSize.
                if (list.size() >= pageSize)
                {
                    loader.nextPage();
                }

                notifyDataSetChanged();

                return;
            }
        }

        onNoMoreData();
    }

    /** 处理加载下一页没有新数据时要做的处理 */
    protected void onNoMoreData()
    {
    }

    protected Object loadData(Condition condition, Handler asyncHandler) throws Exception
    {
        return null;
    }

    protected Message buildMessage()
    {
        return null;
    }

    /**
     * Starts the loader only when it is neither running nor finished, and returns whether it did,
     * so the repeated calls getView makes while a page is loading return false. totalCount takes a
     * snapshot of kept plus hidden items before the load starts.
     */
    public boolean loadMore()
    {
        boolean loadable = !loader.isRunning() && !loader.isFinished();
        if (loadable)
        {
            totalCount = getTotalCount();
            ImageTaskQueue.execute(loader);
        }
        return loadable;
    }

    protected int getTotalCount()
    {
        return items.size() + hiddenItems.size();
    }

    private boolean isListView()
    {
        detectListType();
        return listType == TYPE_LIST;
    }

    private boolean isAbsListView()
    {
        detectListType();
        return listType == TYPE_LIST || listType == TYPE_GRID;
    }

    /**
     * Once set, the type is never recomputed; a parentView that is neither a ListView nor a
     * GridView, including one that is still null, fixes it as TYPE_OTHER.
     */
    private void detectListType()
    {
        if (listType != TYPE_UNKNOWN)
            return;

        if (parentView instanceof ListView)
        {
            listType = TYPE_LIST;
        }
        else if (parentView instanceof GridView)
        {
            listType = TYPE_GRID;
        }
        else
        {
            listType = TYPE_OTHER;
        }
    }

    /**
     * Only a ListView reports header views; for grids and other parents this returns 0.
     */
    protected int getHeaderCount()
    {
        return isListView() ? ((ListView) parentView).getHeaderViewsCount() : 0;
    }

    protected boolean isValidItem(T item)
    {
        return true;
    }

    protected String getItemKey(T item)
    {
        return null;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    public void addItem(T item)
    {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Each add method appends to items and notifies once; none of them calls isValidItem or
     * updates imageKeys.
     */
    public void addItems(Collection<? extends T> src)
    {
        Iterator<? extends T> iterator = src.iterator();
        while (iterator.hasNext())
        {
            T item = iterator.next();
            items.add(item);
        }

        notifyDataSetChanged();
    }

    public void addItems(T... src)
    {
        for (T item : src)
        {
            items.add(item);
        }

        notifyDataSetChanged();
    }

    public void removeItem(T item)
    {
        if (items != null)
        {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    public void insertItem(T item, int position)
    {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int position)
    {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removeItems(List<T> list)
    {
        int size = list.size();
        for (int position = 0; position < size; position++)
        {
            items.remove(list.get(position));
        }

        notifyDataSetChanged();
    }

    public List<T> getItems()
    {
        return items;
    }

    public void clearItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        //For Subclass
    }

    /**
     * Final so the holder lifecycle stays fixed: parentView is taken from the parent passed in, a
     * recycled view supplies its holder from its tag, and a new view gets a fresh holder that is
     * tagged onto it before onHolderCreated runs.
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        parentView = parent;

        int viewType = getItemViewType(position);
        ViewHolder holder;

        if (convertView != null)
        {
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            holder = createHolder();
            // viewType is set before createView so that createView can choose a layout for it.
            holder.viewType = viewType;
            convertView = createView(position, parent, holder);
            convertView.setTag(holder);

            onHolderCreated(holder);
        }

        // Holder fields are set again on every call, because a recycled view may have shown
        // another position or type.
        holder.viewType = viewType;
        holder.position = position;
        holder.data = items.get(position);
        bindView(holder);

        int total = getCount();
        if (supportsLoadMore() && null != loader && !loader.isStopped())
        {
            // Prefetch window of five rows: with 40 items, binding position 35 or later calls
            // loadMore.
            if (holder.position + 5 >= total)
            {
                loadMore();
            }
        }

        return convertView;
    }

    public boolean isLoadMoreEnabled()
    {
        return supportsLoadMore();
    }

    protected boolean supportsLoadMore()
    {
        return false;
    }

    protected void onHolderCreated(ViewHolder holder)
    {
        //for subclass 
    }

    public AsyncLoader getLoader()
    {
        return loader;
    }

    /**
     * After this the loader is null, so getView no longer starts paging.
     */
    public void release()
    {
        if (loader != null)
        {
            loader.release();
            loader = null;
        }

        context = null;
    }

    public HashMap<Integer, String> getImageKeys()
    {
        return imageKeys;
    }

    /**
     * Returns 0 when parentView is neither a ListView nor a GridView.
     */
    protected int getFirstVisiblePosition2()
    {
        return isAbsListView() ? ((AbsListView) parentView).getFirstVisiblePosition() : 0;
    }

    protected int getLastVisiblePosition2()
    {
        return isAbsListView() ? ((AbsListView) parentView).getLastVisiblePosition() : 0;
    }

    public abstract View createView(int position, ViewGroup parent, ViewHolder holder);

    protected abstract ViewHolder createHolder();

    protected abstract void bindView(ViewHolder holder);

    /**
     * Scroll callbacks only record the state and the visible window; subclasses read scrollState
     * to skip work while a fling is in progress.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        this.scrollState = scrollState;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount)
    {
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onPackageInstalled(String packageName, int versionCode)
    {
    }

    @Override
    public void onPackageUpdated(String packageName, int oldVersionCode, int newVersionCode)
    {
    }
}
