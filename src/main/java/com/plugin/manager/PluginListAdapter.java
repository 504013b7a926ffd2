/*
 * Backs an expandable list of plugins with up to two groups, downloadable and installed, and each
 * group appears only when its list is non-empty. Binding a child row attaches a
 * DownloadClickListener or an UninstallClickListener. startDownload marks the item, records its
 * package name and reports through DownloadCallback and DownloadProgressListener to the
 * InstallHandler. Install, reinstall and uninstall run in AsyncTasks whose finish steps clear the
 * in-progress markers, delete the cached APK and report to the ItemActionListener. Each item's APK
 * lives at external storage/BS1/name.apk, a path built in four places that must stay identical.
 */
package com.plugin.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.utils.ImageLoader2;
import com.velnenia.utils.ToastUtil;
import com.mellario.widget.CycleProgress;
import com.custom.view.MyImageView;
import com.custom.view.MyProgressBar;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.plugin.bean.Plun;
import com.plugin.download.FileDownloader;
import com.plugin.registry.PluginRegistry;
import com.evledex.b.PluginFileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginListAdapter extends BaseExpandableListAdapter {


    /**
     * Package names with a download or install in progress. They are added in startDownload and
     * removed on download failure and in the install and uninstall finish steps.
     */
    public List<String> pendingPackages = new ArrayList<String>();
    /**
     * The rows of the downloadable and installed groups. setItems replaces them wholesale with the
     * caller's own list objects, which are not copied.
     */
    List<Plun.PlunItem> downloadableItems, installedItems;
    Context context;
    ItemActionListener listener;
    /**
     * Created with the adapter, so every listener and task posts to the same handler. The message
     * codes sent from this code are 1, 2, 3, 4 and 6.
     */
    Handler handler = new InstallHandler(this);

    public PluginListAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        downloadableItems = new ArrayList<Plun.PlunItem>();
        installedItems = new ArrayList<Plun.PlunItem>();
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Counts one group for each non-empty list, giving 0, 1 or 2. Example: 3 downloadable and
        // 0 installed gives 1 group, and 0 downloadable with 2 installed also gives 1, with the
        // installed list then at index 0.
        return (downloadableItems.size() == 0 ? 0 : 1) + (installedItems.size() == 0 ? 0 : 1);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 means downloadableItems only when that list has rows; otherwise every group
        // index maps to installedItems. getGroupView and getChildView use the same test, and the
        // three must stay in step.
        if (groupPosition == 0 && downloadableItems.size() > 0) {
            return downloadableItems.size();
        } else {
            return installedItems.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group and child objects are just their indices; the row content is read from the lists
        // directly.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which shift whenever setItems changes the lists.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View headView = LayoutInflater.from(context).inflate(R.layout.list_pluginmanager_header,
                null);
        MyTextView marker = (MyTextView) headView.findViewById(R.id.list_pluginmanager_header_marker);
        MyTextView headTextView = (MyTextView) headView
                .findViewById(R.id.list_pluginmanager_header_tv);
        if (groupPosition == 0 && downloadableItems.size() > 0) {
            headTextView.setText(context.getResources().getString(R.string.plugin_uninstall));
            marker.setBackgroundColor(context.getResources().getColor(R.color.plugin_uninstall));
        } else {
            headTextView.setText(context.getResources().getString(R.string.plugin_installed));
            marker.setBackgroundColor(context.getResources().getColor(R.color.plugin_installed));
        }
        headView.setClickable(true);
        return headView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Both branches inflate the same layout and fill the same holder, so a view recycled from
        // either group can be rebound by the other.
        if (groupPosition == 0 && downloadableItems.size() > 0) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_pluginmanager_item, null);
                holder.icon = (MyImageView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkicon);
                holder.name = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkname);
                holder.desc = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkdes);
                holder.divider = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_divider);
                holder.actionButton = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_uninstallBtn);
                holder.progressBar = (MyProgressBar) convertView
                        .findViewById(R.id.list_pluginmanager_item_pb);
                holder.roundProgressBar = (CycleProgress) convertView
                        .findViewById(R.id.list_pluginmanager_item_roundpb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Hides the divider under the last row of the group.
            if (childPosition == downloadableItems.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.name.setText(downloadableItems.get(childPosition).getName());
            holder.desc.setText(downloadableItems.get(childPosition).getDesc());
            holder.actionButton.setBackgroundResource(R.drawable.plugin_progressbtn_bg);
            holder.actionButton.setTextColor(context.getResources().getColor(
                    R.color.plugin_uninstall_text));
            holder.actionButton.setText("下载");
            loadIcon(downloadableItems.get(childPosition).getIcon(), holder.icon);
            // Precedence: downloading shows the round progress, otherwise installing shows the
            // bar, otherwise the button shows. Exactly one of the three views is visible.
            if (downloadableItems.get(childPosition).downloading) {
                holder.roundProgressBar.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            } else if (downloadableItems.get(childPosition).installing) {
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }
            // A new listener is attached on every bind, so a recycled view always acts on its
            // current childPosition.
            holder.actionButton.setOnClickListener(new DownloadClickListener(this, childPosition, holder));
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.list_pluginmanager_item, null);
                holder.icon = (MyImageView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkicon);
                holder.name = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkname);
                holder.desc = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_apkdes);
                holder.divider = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_divider);
                holder.actionButton = (MyTextView) convertView
                        .findViewById(R.id.list_pluginmanager_item_uninstallBtn);
                holder.progressBar = (MyProgressBar) convertView
                        .findViewById(R.id.list_pluginmanager_item_pb);
                holder.roundProgressBar = (CycleProgress) convertView
                        .findViewById(R.id.list_pluginmanager_item_roundpb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (childPosition == installedItems.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The item object itself is captured, so the uninstall listener keeps the same object
            // even if the indices change later.
            final Plun.PlunItem plunItem = installedItems.get(childPosition);
            holder.name.setText(plunItem.getName());
            holder.desc.setText(plunItem.getDesc());
            loadIcon(installedItems.get(childPosition).getIcon(), holder.icon);
            holder.actionButton.setText("移除");
            holder.actionButton.setBackgroundResource(R.drawable.plugin_downloadedbg);
            holder.actionButton.setTextColor(context.getResources().getColor(
                    R.color.plugin_installed_text));
            // Installed rows always show the button and hide both progress views, because no
            // download or install state is read in this branch.
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.roundProgressBar.setVisibility(View.INVISIBLE);

            holder.actionButton.setOnClickListener(new UninstallClickListener(this, plunItem));
        }

        return convertView;
    }

    /**
     * Serializable so that the holder can be put into Bundle messages with putSerializable;
     * getChildView fills its view fields.
     */
    public class ViewHolder implements Serializable {
        MyImageView icon;
        MyTextView name;
        MyTextView desc;
        MyTextView divider;
        MyTextView actionButton;
        MyProgressBar progressBar;
        CycleProgress roundProgressBar;
    }

    public interface ItemActionListener {
        /**
         * The newState values passed in this code are 1, after an install or uninstall task
         * finishes with isChange set, and 2, after a removal in UninstallConfirmListener.
         */
        void onItemStateChanged(Plun.PlunItem plunItem, int newState);
    }


    /**
     * Downloads url for the item at position, taken from downloadableItems when flag is true and
     * from installedItems otherwise. It records the package in both in-progress sets and sets
     * downloading before posting message 3, so a second tap already sees the item as busy.
     * DownloadCallback gets flag and position so it can reset that same row when the download
     * ends.
     */
    public void startDownload(final String url, final int position, final ViewHolder holder, final boolean flag, final boolean changeFlag) {
        Plun.PlunItem item;
        if (flag) {
            item = downloadableItems.get(position);
        } else {
            item = installedItems.get(position);
        }
        // installingPackages is static, so the entry is visible to every adapter instance;
        // DownloadClickListener checks it before anything else.
        PluginRegistry.installingPackages.add(item.getPackagename());
        pendingPackages.add(item.getPackagename());
        item.downloading = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("holder", holder);
        Message message = new Message();
        message.setData(bundle);
        message.what = 3;
        handler.sendMessage(message);
        // Example: an item named Maps saves to external storage/BS1/Maps.apk, the same file
        // getApkPath looks for later.
        String savePath = Environment.getExternalStorageDirectory()
                .toString() + "/BS1/" + item.getName() + ".apk";
        Plun.PlunItem plunItem = item;
        FileDownloader fileDownloader = new DownloadCallback(this, flag, position, plunItem, holder);
        fileDownloader.download(url, savePath);
        fileDownloader.setListener(new DownloadProgressListener(this, changeFlag, plunItem, holder, flag));

    }

    /**
     * Each call uses a new ImageLoader2 and a new IconLoadListener tied to this ImageView.
     */
    private void loadIcon(String url, ImageView img) {
        new ImageLoader2().load(context, url, new IconLoadListener(this, img));
    }


    /**
     * Installs the downloaded APK through PluginFileUtil and returns true only when
     * PluginFileUtil.installPlugin returns 1. Synchronized on the adapter, so installs and
     * uninstalls run one at a time. The finally block returns ret == 1, which overrides every
     * earlier return and discards exceptions. A disconnected service, a thrown error or any result
     * other than 1 therefore all give false.
     */
    public synchronized boolean installPlugin(final Plun.PlunItem item) {
        boolean result = false;
        String path = getApkPath(item);
        // An empty path means there is no APK on disk, so a toast is shown and false is returned.
        if (!TextUtils.isEmpty(path)) {
            int ret = 0;
            try {
                item.installing = true;
                if (!PluginFileUtil.isConnected()) {
                    return false;
                }
                ret = PluginFileUtil.installPlugin(path);
                item.installing = false;
                // The item is marked installed only on success; otherwise its installed state is
                // left as it was.
                if (ret == 1) {
                    item.setInstalled(true);
                }
                result = ret == 1;
            } catch (Exception e) {
                e.printStackTrace();
                result = ret == 1;
            } finally {
                result = ret == 1;
                return result;
            }
        } else {
            ToastUtil.showToast("找不到安装文件");
        }
        return result;

    }

    /**
     * Removes the plugin by its package name. ret becomes 1 as soon as removePlugin returns
     * without throwing, so the result is true unless the package name is empty, the service is not
     * connected or removePlugin throws. As in installPlugin, the finally block decides the value
     * returned.
     */
    private synchronized boolean uninstallPlugin(final Plun.PlunItem item) {
        boolean result = false;
        String packageName = item.getPackagename();
        if (!TextUtils.isEmpty(packageName)) {
            int ret = 0;
            try {
                item.installing = true;
                if (!PluginFileUtil.isConnected()) {
                    return false;
                }
                PluginFileUtil.removePlugin(packageName);
                ret = 1;
                item.installing = false;
                if (ret == 1) {
                    item.setInstalled(false);
                }
                result = ret == 1;
            } catch (Exception e) {
                e.printStackTrace();
                result = ret == 1;
            } finally {
                result = ret == 1;
                return result;
            }
        } else {
            ToastUtil.showToast("找不到安装文件");
        }
        return result;
    }

    /**
     * Runs uninstallPlugin off the main thread and finishes on it. runUninstall stores !result as
     * the installed state, so a failed removal leaves the item marked installed.
     */
    class UninstallTask extends AsyncTask<Plun.PlunItem, Void, Plun.PlunItem> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Plun.PlunItem doInBackground(Plun.PlunItem... item) {
            return runUninstall(item);
        }

        @Override
        protected void onPostExecute(Plun.PlunItem plunItem) {
            finishUninstall(plunItem);
        }

        protected Plun.PlunItem runUninstall(final Plun.PlunItem[] item) {
            boolean result = uninstallPlugin(item[0]);
            item[0].setInstalled(!result);
            return item[0];
        }

        protected void finishUninstall(final Plun.PlunItem item) {
            // AsyncTask's own onPostExecute does nothing, so this call does not affect the
            // outcome.
            super.onPostExecute(item);
            item.installing = false;
            PluginRegistry.installingPackages.remove(item.getPackagename());
            pendingPackages.remove(item.getPackagename());
            // The cached APK is deleted only if the item is still marked installed after the task.
            if (item.isInstalled()) {
                String savePath = Environment.getExternalStorageDirectory()
                        .toString() + "/BS1/" + item.getName() + ".apk";
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // The installed version is copied from the item's version whatever the outcome.
            item.setInstalledVersion(item.getVersion());
            // When isChange is set, the listener receives state 1. Otherwise ViewNodeHelper is
            // called with the item's fields, and context must be a NetworkActivity for the cast to
            // succeed.
            if (item.isChange()) {
                listener.onItemStateChanged(item, 1);
            } else {
                ViewNodeHelper.handleViewClickWithId((NetworkActivity) context, item.getNeed_login(), "4", item.getPackagename(), item.getName(), item.getUrl(), item.getFilesize()
                        , item.getInstalledVersion(), "", "", 2, 0);
            }

        }
    }


    /**
     * Runs installPlugin off the main thread. Back on the main thread it clears the in-progress
     * markers, deletes the APK once the item is installed and reports the result. ReinstallTask
     * inherits onPostExecute, so it also finishes through finishInstall.
     */
    class InstallTask extends AsyncTask<Plun.PlunItem, Void, Plun.PlunItem> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Plun.PlunItem doInBackground(Plun.PlunItem... item) {
            return runInstall(item);
        }

        @Override
        protected void onPostExecute(Plun.PlunItem plunItem) {
            finishInstall(plunItem);
        }

        protected Plun.PlunItem runInstall(final Plun.PlunItem[] item) {
            boolean result = installPlugin(item[0]);
            // installPlugin already sets installed on success; this line also writes false on
            // failure.
            item[0].setInstalled(result);


            return item[0];
        }

        protected void finishInstall(final Plun.PlunItem item) {
            super.onPostExecute(item);
            item.installing = false;
            PluginRegistry.installingPackages.remove(item.getPackagename());
            pendingPackages.remove(item.getPackagename());
            // After a successful install the downloaded file is no longer kept on disk.
            if (item.isInstalled()) {
                String savePath = Environment.getExternalStorageDirectory()
                        .toString() + "/BS1/" + item.getName() + ".apk";
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            item.setInstalledVersion(item.getVersion());

            if (item.isChange()) {
                listener.onItemStateChanged(item, 1);
            } else {
                ViewNodeHelper.handleViewClickWithId((NetworkActivity) context, item.getNeed_login(), "4", item.getPackagename(), item.getName(), item.getUrl(), item.getFilesize()
                        , item.getInstalledVersion(), "", "", 2, 0);
            }
        }
    }

    /** Installs a newer version of an installed plugin over it, then finishes as InstallTask does. */
    class ReinstallTask extends InstallTask {
        @Override
        protected Plun.PlunItem doInBackground(Plun.PlunItem... item) {
            // Path and connection are checked together, so an empty path or a disconnected service
            // leaves result false and shows no toast. installing is reset on every path, including
            // after a caught exception, before the installed state is written.
            boolean result = false;
            String path = getApkPath(item[0]);
            try {
                item[0].installing = true;
                if (!TextUtils.isEmpty(path) && PluginFileUtil.isConnected()) {
                    result = PluginFileUtil.upgradePlugin(path) == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            item[0].installing = false;
            item[0].setInstalled(result);
            return item[0];
        }
    }

    // Returns the path of the downloaded APK, or an empty string if it does not exist.
    public String getApkPath(Plun.PlunItem item) {
        String result = "";
        try {
            // An item without a URL always yields an empty string, even when a file with its name
            // exists.
            if (!TextUtils.isEmpty(item.getUrl())) {
                String temp = item.getName() + ".apk";
                if (!TextUtils.isEmpty(temp)) {
                    String path = Environment.getExternalStorageDirectory().toString()
                            + "/BS1/" + temp;
                    result = path;
                    File check = new File(result);
                    // The path is returned only if the file exists at call time, and
                    // DownloadClickListener treats a non-empty result as a finished download.
                    if (!check.exists()) {
                        result = "";
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions and other Throwables are swallowed, which leaves the empty string.
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return result;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the given lists by reference and redraws. Positions held by pending DownloadCallbacks
     * then index the new lists.
     */
    public void setItems(List<Plun.PlunItem> downloadableItems, List<Plun.PlunItem> installedItems) {
        this.downloadableItems = downloadableItems;
        this.installedItems = installedItems;
        notifyDataSetChanged();
    }
}
