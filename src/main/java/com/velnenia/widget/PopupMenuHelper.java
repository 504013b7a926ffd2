/*
 * Wraps a MenuBuilder and a MenuPopupHelper anchored to a view and acts as the callback for both,
 * so menu events reach the two listener interfaces declared at the end. Callers fill getMenu(),
 * for example through getMenuInflater(), before calling show(). Item selection goes to
 * OnMenuItemClickListener, each close report goes to OnDismissListener, and a submenu with visible
 * items opens in a new popup at the same anchor. Listeners are read when events arrive, so they
 * may be set after show().
 */
package com.velnenia.widget;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    private Context context;
    private MenuBuilder menu; // 菜单视图
    private MenuPopupHelper popup; // 弹出菜单控件
    private View anchor; // 弹出点（依据位置）
    private OnMenuItemClickListener menuItemListener; // 菜单项监听事件
    private OnDismissListener dismissListener; // 菜单关闭监听事件

    public PopupMenuHelper(Context context, View anchor) {
        this(context, anchor, 0);
    }

    public PopupMenuHelper(Context context, View anchor, int horizonOffset) {
        this.context = context;
        this.menu = new MenuBuilder(context);
        this.menu.setCallback(this); // 设置中继监听器 MenuBuilder
        this.anchor = anchor;
        this.popup = new MenuPopupHelper(context, menu, anchor); // 紧跟anchor控件显示菜单
        this.popup.setHorizontalOffset(horizonOffset); // 设置与anchor控件的横向偏移
        this.popup.setCallback(this); // 设置中继监听器 MenuPopupHelper

        // 强制显示图标
        popup.setForceShowIcon(true);

    }

    public Menu getMenu() {
        return menu;
    }

    public MenuInflater getMenuInflater() {
        // Returns a new inflater on each call; inflate into getMenu() so the items belong to this
        // popup's menu.
        return new MenuInflater(context);
    }

    public void show() {
        popup.showChecked();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean allMenusAreClosing) {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem item) {
        if (menuItemListener != null) {
            return menuItemListener.onMenuItemClick(item);
        }
        // With no listener, the selection is reported as not handled.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (subMenu == null) {
            return false;
        }
        if (subMenu.hasVisibleItems()) {
            // The submenu popup gets neither the horizontal offset nor the forced icons set on the
            // main popup.
            MenuPopupHelper submenu = new MenuPopupHelper(context, subMenu, anchor);
            submenu.showChecked();
        }
        // Reports the submenu as handled even when it has no visible items, so nothing is shown in
        // that case.
        return true;
    }

    public interface OnMenuItemClickListener {
        public abstract boolean onMenuItemClick(MenuItem item);
    }

    public interface OnDismissListener {
        public abstract void onDismiss(PopupMenuHelper menu);
    }

}
