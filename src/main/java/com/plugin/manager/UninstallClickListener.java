/*
 * Asks for confirmation before removing a plugin row. The removal itself runs in
 * UninstallConfirmListener, which is given this listener to reach the adapter and the item.
 */
package com.plugin.manager;

import android.app.AlertDialog;
import android.view.View;

import com.plugin.bean.Plun;

class UninstallClickListener implements View.OnClickListener {
    final PluginListAdapter adapter;
    final Plun.PlunItem item;

    UninstallClickListener(PluginListAdapter adapter, Plun.PlunItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
        dialog.setTitle("警告，你确定要移除么？");
        dialog.setMessage("警告，你确定要移除" + item.getName() + "么？");
        dialog.setNegativeButton("移除", new UninstallConfirmListener(this));
        // The cancel button has no listener, so pressing it only closes the dialog.
        dialog.setNeutralButton("取消", null);
        dialog.show();

    }
}
