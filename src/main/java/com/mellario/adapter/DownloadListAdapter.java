/*
 * Keeps rows of download entries in step with download progress and package install events. The
 * constructor registers this adapter with AppState and PackageReciver, and release unregisters it.
 * In between, download messages and package callbacks find the matching on-screen row through
 * findHolder and pass it to the subclass's updateItem.
 */
package com.mellario.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.ToastUtils;
import com.mellario.cache.DownloadInfoResolver;
import com.mellario.download.AppState;
import com.mellario.entry.DownloadInfo;
import com.mellario.receiver.PackageReciver;

import java.util.List;

public abstract class DownloadListAdapter extends ImageListAdapter<DownloadInfo> implements
    AppState.DownloadListener2
{

    public DownloadListAdapter(Activity activity, List<DownloadInfo> data)
    {
        super(activity, data);
        AppState.addListener(this);
        PackageReciver.addListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDownloadMessage(Message msg)
    {
        // Updates are dropped only during a fling well inside the list, where the first visible
        // position is above 3 and the last is below count minus 3. With 50 items, a fling showing
        // rows 10 to 20 is skipped, while one showing rows 2 to 8 still updates.
        boolean isScrolling = scrollState == SCROLL_STATE_FLING && parentView != null;

        // visible positions are only queried once a parent view is known
        boolean isScrolling2 = isScrolling && getFirstVisiblePosition2() > 3
            && getLastVisiblePosition2() < (getCount() - 3);

        if (isScrolling2)
        {
            return;
        }
        DownloadInfo info = (DownloadInfo) msg.obj;
        if (info == null || info.mPackageName == null)
        {
            return;
        }

        ViewHolder holder = findHolder(info.mAppID, info.mVersionCode);

        // Entries with no attached row get no update here.
        if (holder == null || holder.data == null)
        {
            return;
        }

        // Codes 1000, 1001 and 1002 all refresh the row; 1000 also shows the text stored under
        // "info:err" when present, and any other code is ignored.
        switch (msg.what)
        {
            case 1001:
                updateItem(holder, info);
                break;
            case 1000:
                String errMsg = msg.getData().getString("info:err");
                if (null != errMsg)
                {
                    ToastUtils.showMessage(errMsg);
                }
                updateItem(holder, info);
                break;

            case 1002:
                updateItem(holder, info);
                break;
        }

    }

    protected abstract void updateItem(ViewHolder holder, DownloadInfo info);

    @Override
    public void onPackageInstalled(String packageName, int versionCode)
    {
        refreshItem(packageName, versionCode);
    }

    /**
     * Both version codes are refreshed because a row may be showing either the old version or the
     * new one.
     */
    @Override
    public void onPackageUpdated(String packageName, int oldVersionCode, int newVersionCode)
    {
        refreshItem(packageName, oldVersionCode);
        refreshItem(packageName, newVersionCode);
    }

    private void refreshItem(String packageName, int versionCode)
    {
        DownloadInfo info = DownloadInfoResolver.getInstance().find(packageName, versionCode);
        if (null != info)
        {
            ViewHolder holder = findHolder(info.mAppID, versionCode);
            if (null != holder)
            {
                updateItem(holder, info);
            }
        }
    }

    /**
     * Scans only the child views parentView currently holds and matches both app id and version
     * code; an app id of -1, or no parent yet, gives null.
     */
    protected ViewHolder findHolder(int appId, int versionCode)
    {
        if (appId == -1 || parentView == null)
        {
            return null;
        }

        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View view = parentView.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null)
            {
                continue;
            }

            DownloadInfo item = (DownloadInfo) holder.data;
            if (item == null)
            {
                continue;
            }

            if (item.mAppID == appId && item.mVersionCode == versionCode)
            {
                return holder;
            }
        }
        return null;
    }

    @Override
    public void release()
    {
        super.release();
        AppState.removeListener(this);
        PackageReciver.removeListener(this);
    }
}
