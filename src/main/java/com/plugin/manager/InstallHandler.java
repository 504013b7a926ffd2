/*
 * Drives a plugin row's views from messages, on the thread whose Looper this Handler was created
 * on. Each message's what code picks the step, and its Bundle carries the row's ViewHolder and,
 * for install steps, the PlunItem. Codes 1 and 6 ask PluginFileUtil.getPluginState about the
 * item's APK. They then either start the adapter's InstallTask or ReinstallTask, or clear the
 * item's installing flag and remove its package name from PluginRegistry.installingPackages and
 * the adapter's pendingPackages. Codes 2 to 5 only change progress, button and bar visibility, or
 * toast a download failure.
 */
package com.plugin.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnenia.utils.ToastUtil;
import com.plugin.bean.Plun.PlunItem;
import com.plugin.registry.PluginRegistry;

import java.lang.reflect.InvocationTargetException;

class InstallHandler extends Handler {
    /**
     * Supplies the context, APK path, task classes, pendingPackages and listener that the install
     * steps use.
     */
    final PluginListAdapter adapter;
    InstallHandler(PluginListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void handleMessage(android.os.Message msg)
    {
        super.handleMessage(msg);
        // Every case uses this holder, so each message is expected to carry a Serializable
        // ViewHolder under the key holder.
        final PluginListAdapter.ViewHolder holder = (PluginListAdapter.ViewHolder) msg.getData().getSerializable("holder");
        switch(msg.what){
            // Install step: swaps the round download progress for the plain progress bar and marks
            // the item as installing before checking its state.
            case 1: {
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                PlunItem plguplun = (PlunItem) msg.getData().getSerializable("plugItem");
                plguplun.downloading = false;
                plguplun.installing = true;
                try {
                    // The checked exceptions this state lookup declares are the reflective ones;
                    // the catch blocks below handle them by resetting the item and restoring the
                    // action button.
                    int flag = com.evledex.b.PluginFileUtil.getPluginState(adapter.context, adapter.getApkPath(plguplun));
                    // 11001 is the only state that starts an installation. The change extra, which
                    // defaults to true, is stored on the item first, and the method then returns
                    // with installing still true.
                    if (flag == 11001) {
                        plguplun.setChange(msg.getData().getBoolean("change", true));
                        adapter.new InstallTask().execute(new PlunItem[] { plguplun});
                        return;
                    } else if (flag == 11002) {
                        plguplun.installing = false;
                        PluginRegistry.installingPackages.remove(plguplun.getPackagename());
                        adapter.pendingPackages.remove(plguplun.getPackagename());
                        ToastUtil.showToast("宿主中没有包含插件的权限");
                        // The listener hears state 1 only when change is true or absent; the 11003
                        // branch instead refreshes the whole list through notifyDataSetChanged.
                        if(msg.getData().getBoolean("change", true)){
                            adapter.listener.onItemStateChanged(plguplun, 1);
                        }
                    } else if (flag == 11003) {
                        plguplun.installing = false;
                        PluginRegistry.installingPackages.remove(plguplun.getPackagename());
                        adapter.pendingPackages.remove(plguplun.getPackagename());
                        ToastUtil.showToast("插件文件不存在");
                        adapter.notifyDataSetChanged();
                    } else if (flag == 11004) {
                        plguplun.installing = false;
                        PluginRegistry.installingPackages.remove(plguplun.getPackagename());
                        adapter.pendingPackages.remove(plguplun.getPackagename());
                        ToastUtil.showToast("手机版本不支持插件最低支持版本");
                        if(msg.getData().getBoolean("change", true)){
                            adapter.listener.onItemStateChanged(plguplun, 1);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    plguplun.installing = false;
                    releaseFailedItem(holder, plguplun);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    plguplun.installing = false;
                    releaseFailedItem(holder, plguplun);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    plguplun.installing = false;
                    releaseFailedItem(holder, plguplun);
                    e.printStackTrace();
                }
            }
            break;
            // Download progress: the round bar takes the progress extra, which is 0 when absent.
            case 2: {
                int progress = msg.getData().getInt("progress");
                holder.roundProgressBar.setProgress(progress);
            }
            break;
            // Download start: the round progress bar takes the place of the action button.
            case 3: {
                holder.actionButton.setVisibility(View.INVISIBLE);
                holder.roundProgressBar.setVisibility(View.VISIBLE);
            }
            break;
            // Download failure: shows a toast, then puts the action button back in place of the
            // round bar.
            case 4: {
                ToastUtil.showToast("下载失败");
                int position = msg.getData().getInt("position", -1);
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            break;
            // Resets the row so that only the action button is visible.
            case 5: {
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }
            break;
            // Reinstall step: mirrors case 1 with the same state checks and cleanup, but hands the
            // item to ReinstallTask.
            case 6: {
                holder.roundProgressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                PlunItem reinstallItem = (PlunItem) msg.getData().getSerializable("plugItem");
                reinstallItem.downloading = false;
                reinstallItem.installing = true;

                try {
                    int flag = com.evledex.b.PluginFileUtil.getPluginState(adapter.context, adapter.getApkPath(reinstallItem));
                    if (flag == 11001) {
                        reinstallItem.setChange(msg.getData().getBoolean("change", true));
                        adapter.new ReinstallTask().execute(new PlunItem[] { reinstallItem });
                        return;
                    } else if (flag == 11002) {
                        reinstallItem.installing = false;
                        PluginRegistry.installingPackages.remove(reinstallItem.getPackagename());
                        adapter.pendingPackages.remove(reinstallItem.getPackagename());
                        ToastUtil.showToast("宿主中没有包含插件的权限");
                        if(msg.getData().getBoolean("change", true)){
                            adapter.listener.onItemStateChanged(reinstallItem, 1);
                        }
                    } else if (flag == 11003) {
                        reinstallItem.installing = false;
                        PluginRegistry.installingPackages.remove(reinstallItem.getPackagename());
                        adapter.pendingPackages.remove(reinstallItem.getPackagename());
                        ToastUtil.showToast("插件文件不存在");
                        adapter.notifyDataSetChanged();
                    } else if (flag == 11004) {
                        reinstallItem.installing = false;
                        PluginRegistry.installingPackages.remove(reinstallItem.getPackagename());
                        adapter.pendingPackages.remove(reinstallItem.getPackagename());
                        ToastUtil.showToast("手机版本不支持插件最低支持版本");
                        if(msg.getData().getBoolean("change", true)){
                            adapter.listener.onItemStateChanged(reinstallItem, 1);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    reinstallItem.installing = false;
                    releaseFailedItem(holder, reinstallItem);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    reinstallItem.installing = false;
                    releaseFailedItem(holder, reinstallItem);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    reinstallItem.installing = false;
                    releaseFailedItem(holder, reinstallItem);
                    e.printStackTrace();
                }
            }
            break;
        }

    };

    /**
     * Shared failure cleanup for the catch blocks; it does not touch the round bar, which cases 1
     * and 6 have already hidden.
     */
    private void releaseFailedItem(PluginListAdapter.ViewHolder holder, PlunItem item) {
        PluginRegistry.installingPackages.remove(item.getPackagename());
        adapter.pendingPackages.remove(item.getPackagename());
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.actionButton.setVisibility(View.VISIBLE);
    }
}
