/*
 * Adds image display to the paged adapter: each bound row shows its cached bitmap, or a
 * placeholder plus an image request when the bitmap is missing or recycled. Requests are held back
 * during a fling; when scrolling goes idle, loadVisibleImages walks the attached rows to fill in
 * or request the images that were skipped. A message with code 0 in handleMessage3 makes
 * refreshImageAt apply the cached bitmap to the row at arg1, if that row is still visible.
 * resolveCondition lets subclasses choose which Condition supplies the image key.
 */
package com.mellario.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ViewFlipper;

import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.AppIconUtil;
import com.mellario.cache.BitmapCache;
import com.mellario.callback.ImageCallback;
import com.mellario.callback.ImageLoader;
import com.mellario.callback.MessageListener;
import com.mellario.entry.Condition;

import java.util.List;

public abstract class ImageListAdapter<T extends Condition> extends BaseDataAdapter<T> implements
    MessageListener
{
    protected BitmapCache imageCache;

    public ImageListAdapter(Activity activity, List<T> data)
    {
        super(activity, data);
        imageCache = BitmapCache.getInstance(activity.getApplicationContext());
    }

    /**
     * By default returns the item itself; every image lookup and request in this class goes
     * through it.
     */
    protected Condition resolveCondition(Condition source)
    {
        return source;
    }

    private void applyImage(View view, Condition item, int position)
    {
        Bitmap image = null;
        String imageKey = resolveCondition(item).getImageKey();
        if (imageKey != null)
        {
            image = (Bitmap) imageCache.get(imageKey);
        }
        else
        {
            AppIconUtil.log("图片key为空:" + position + ":" + resolveCondition(item).toString());
        }
        // A recycled bitmap is treated as missing, because drawing a recycled bitmap fails.
        if (image != null && !image.isRecycled())
        {
            setBackground(view, new BitmapDrawable(image));
        }
        else
        {
            setBackground(view, context.getResources().getDrawable(getPlaceholderResId()));
            // During a fling only the placeholder is set; loadVisibleImages requests the image
            // once scrolling stops.
            if (scrollState != SCROLL_STATE_FLING)
            {
                requestImage(position, resolveCondition(item));
            }
        }
    }

    protected void requestImage(int position, Condition item)
    {
        // The position must be below the item count plus the header count; with 30 items and 1
        // header, positions 0 to 30 pass.
        if (parentView != null && position < items.size() + getHeaderCount())
        {
            ImageLoader.getInstance().loadImage(
                item,
                new ImageCallback(this, position));
        }
    }

    /**
     * Applies an already cached bitmap to a visible row; it sets no placeholder and makes no new
     * request. Positions outside the visible window are ignored unless parentView is a
     * ViewFlipper.
     */
    private void refreshImageAt(int position)
    {
        if (parentView == null)
        {
            return;
        }

        int firstVisiblePosition = getFirstVisiblePosition2() - getHeaderCount();
        int lastVisiblePosition = getLastVisiblePosition2();

        if ((position < firstVisiblePosition) || (position > lastVisiblePosition))
        {
            if (parentView instanceof ViewFlipper)
            {
            }
            else
            {
                return;
            }
        }
        View view;
        if (parentView instanceof ViewFlipper)
        {
            // For a ViewFlipper the position is used directly as the child index.
            view = parentView.getChildAt(position);
        }
        else
        {
            // For other parents the child index is the position minus the first visible position
            // plus the header count.
            view = parentView.getChildAt(position - getFirstVisiblePosition2() + getHeaderCount());
        }

        if (null != view)
        {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null)
            {
                T item = (T) holder.data;
                Bitmap image = null;
                String imageKey = resolveCondition(item).getImageKey();
                if (imageKey != null)
                {
                    image = (Bitmap) imageCache.get(imageKey);
                }
                else
                {
                    AppIconUtil.log("图片key为空:" + position + ":" + resolveCondition(item).toString());
                }
                if (image != null && !image.isRecycled())
                {
                    View v = getItemView(holder);
                    setBackground(v, new BitmapDrawable(image));
                }
            }
        }
    }

    /** Resource id of the placeholder shown until the image is loaded. */
    protected abstract int getPlaceholderResId();

    protected abstract View getItemView(ViewHolder holder);

    protected void setBackground(View view, Drawable drawable)
    {
        if (view != null)
        {
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressWarnings("unchecked")
    protected void bindView(ViewHolder holder)
    {
        applyImage(getItemView(holder), (T) holder.data, holder.position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        super.onScrollStateChanged(view, scrollState);
        // The idle state is when rows skipped during the fling get their images.
        if (scrollState == SCROLL_STATE_IDLE)
        {
            loadVisibleImages();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount)
    {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void loadVisibleImages()
    {
        if (parentView == null || getCount() == 0)
        {
            return;
        }
        int headerCount = getHeaderCount();
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = parentView.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null)
            {
                continue;
            }
            T item = (T) holder.data;
            item = (T) resolveCondition(item);
            if (item == null)
            {
                continue;
            }

            Bitmap image = null;
            String imageKey = item.getImageKey();
            if (imageKey != null)
            {
                image = (Bitmap) imageCache.get(item.getImageKey());
            }
            else
            {
                AppIconUtil.log("图片key为空:" + holder.position + ":" + item.toString());
            }
            if (image != null && !image.isRecycled())
            {
                View v = getItemView(holder);
                setBackground(v, new BitmapDrawable(image));
            }
            else
            {
                // Converts the child index to an adapter position: child 2, with 1 header and
                // first visible position 10, gives 2 - 1 + 10 = 11.
                int position = i - headerCount + getFirstVisiblePosition2();
                requestImage(position, item);
            }
        }
    }

    @Override
    public void release()
    {
        super.release();
    }

    @Override
    public void handleMessage3(Message msg)
    {
        // Only code 0 is handled; any other code is ignored.
        switch (msg.what)
        {
            case 0:
                int position = msg.arg1;
                refreshImageAt(position);
                break;
        }
    }
}
