/*
 * Adapter callback that keeps PluginManageActivity's two lists in step with an item's state. State
 * 1 marks the item downloaded and moves it to installedList. State 2 clears downloaded and
 * installed and moves it back to uninstalledList. Any other state moves nothing but still redraws
 * and applies the expansion rule.
 */
package com.plugin;

import com.plugin.bean.Plun;
import com.plugin.manager.PluginListAdapter;

/**
 * @Description: 插件下载，安装，更新状态监听类
 */
class PluginStateListener implements PluginListAdapter.ItemActionListener {
    final PluginManageActivity pluginManageActivity;

    PluginStateListener(PluginManageActivity pluginManageActivity) {
        this.pluginManageActivity = pluginManageActivity;
    }

    @Override
    public void onItemStateChanged(Plun.PlunItem plunItem, int state) {
        if (state == 1) {// 移入已安装列表
            plunItem.setDownloaded(true);
            this.pluginManageActivity.installedList.add(plunItem);
            // remove(Object) drops the first element equal to this item, if there is one.
            this.pluginManageActivity.uninstalledList.remove(plunItem);

        } else if (state == 2) {// 移回未安装列表
            plunItem.setDownloaded(false);
            plunItem.setInstalled(false);
            this.pluginManageActivity.uninstalledList.add(plunItem);
            this.pluginManageActivity.installedList.remove(plunItem);

        }
        // The adapter has to be given the lists again after every move, or the view keeps showing
        // the old grouping.
        this.pluginManageActivity.adapter.setItems(this.pluginManageActivity.uninstalledList, this.pluginManageActivity.installedList);
        // Both groups expand only when both lists have items; otherwise group 0 alone holds
        // whichever list is left.
        if (this.pluginManageActivity.uninstalledList.size() > 0 && this.pluginManageActivity.installedList.size() > 0) {
            // 分别展开两组数组
            this.pluginManageActivity.expandableListView.expandGroup(0);
            this.pluginManageActivity.expandableListView.expandGroup(1);
        } else {
            // 单独展开已安装或者未安插件组
            this.pluginManageActivity.expandableListView.expandGroup(0);
        }

    }
}
