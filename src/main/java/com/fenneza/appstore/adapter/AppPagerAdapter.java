/*
 * Drives the three-tab download pager and links its fragments through static state. Each fragment
 * made in getItem is also stored in a static listener list, and removeDownloadItem and refreshAll
 * send events to every stored listener. The static downloadQueue is a copy built in the
 * constructor, and it is the list removeDownloadItem changes. Listeners are static and only ever
 * added, so clearListeners has to be called when the pager goes away, or old fragments keep
 * receiving events.
 */
package com.fenneza.appstore.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenneza.appstore.FennezaApplication;
import com.fenneza.appstore.fragment.AllAppsFragment;
import com.fenneza.appstore.fragment.AppUpdateFragment;
import com.fenneza.appstore.fragment.TaskCenterFragment2;
import com.fenneza.appstore.util.Logger;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @title AppPagerAdapter.java
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = AppPagerAdapter.class.getSimpleName();

    /**
     * The titles fix the page count at three; positions 0, 1 and 2 map to the queue, update and
     * all-apps fragments.
     */
    private final String[] titles = { "下载队列", "应用升级", "全部应用" };
    private Context context;

    public static List<DownloadInfo> downloadQueue;
    /**
     * Static, so entries outlive any single adapter instance.
     */
    private static List<Listener> listeners = new ArrayList<Listener>();

    public AppPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        // A snapshot of FennezaApplication.downloadQueue is taken when the adapter is built. Later
        // changes to either list are not mirrored.
        downloadQueue = new ArrayList<DownloadInfo>();
        if (FennezaApplication.downloadQueue != null) {
            for (DownloadInfo info : FennezaApplication.downloadQueue) {
                downloadQueue.add(info);
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = Fragment.instantiate(context, TaskCenterFragment2.class.getName());
                // The cast requires each fragment class to implement Listener; otherwise getItem
                // throws ClassCastException.
                listeners.add((TaskCenterFragment2) fragment);
                break;
            }
            case 1: {
                fragment = Fragment.instantiate(context, AppUpdateFragment.class.getName());
                listeners.add((AppUpdateFragment) fragment);
                break;
            }
            case 2: {
                fragment = Fragment.instantiate(context, AllAppsFragment.class.getName());
                listeners.add((AllAppsFragment) fragment);
                break;
            }
            // Positions outside 0..2 fall back to the first tab's fragment.
            default:
                fragment = Fragment.instantiate(context, TaskCenterFragment2.class.getName());
                listeners.add((TaskCenterFragment2) fragment);
                break;
        }
        return fragment;
    }

    // 4.x 更新列表时会自动清除之前。 >= 4.0
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int sdk = Build.VERSION.SDK_INT;
        Logger.error(TAG, "SDK = " + sdk);
        // On API 14 and above super is skipped, so the base class never detaches the fragment and
        // every page stays in the FragmentManager.
        if (sdk < 14) {
            super.destroyItem(container, position, object);
        }
    }

    public static void removeDownloadItem(int position, DownloadInfo item) {
        // Removes by equality from the static copy, then passes the same position and item to
        // every listener.
        downloadQueue.remove(item);
        dispatchItemChanged(position, item);
    }

    public static void onDownloadAdded(DownloadInfo item) {
    }
    
    private static void dispatchItemChanged(int position, DownloadInfo item) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onItemUpdated(position, item);
            }
        }
    }

    public static void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public static void refreshAll() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onRefresh();
            }
        }
    }

    /**
     * Implemented by each tab fragment so the adapter can push item and refresh events to it.
     */
    public interface Listener {

        public void onItemUpdated(int position, DownloadInfo item);

        public void onItemAdded(DownloadInfo item);

        public void onRefresh();

        public void onClear();

    }

}
