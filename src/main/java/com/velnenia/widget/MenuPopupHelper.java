/*
 * Shows a MenuBuilder's items in a modal ListPopupWindow anchored to a view, acting as the menu's
 * presenter. Construction registers the helper with the menu. tryShow builds a fresh popup on each
 * call, hooks layout and attach listeners on the anchor, and sizes the popup from a cached
 * measured width. The inner adapter lists visible items, or only non-action items when
 * overflowOnly is set, while hiding the menu's expanded item. Dismissal closes the menu and
 * unhooks the listeners; a sub-menu opens in a new helper sharing the same anchor and callback.
 */
package com.velnenia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.view.menu.ListMenuItemView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.example.businesshall.R;

import java.util.ArrayList;

public class MenuPopupHelper implements android.support.v7.view.menu.MenuPresenter, View.OnAttachStateChangeListener,
        View.OnKeyListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {
    private final MenuAdapter adapter;
    private android.support.v7.view.menu.MenuPresenter.Callback callback;
    private final Context context;
    /**
     * Read on every getView; set on sub-menu popups when any visible child has an icon.
     */
    boolean forceShowIcon;
    private int horizontalOffset = 0;
    private final android.support.v7.view.menu.MenuBuilder menu;
    private final boolean overflowOnly;
    private final int popupStyleAttr;
    private android.support.v7.widget.ListPopupWindow popup;
    /**
     * Upper bound for the popup's content width, fixed at construction.
     */
    private final int maxWidth;
    private final LayoutInflater inflater;
    private final View anchorView;
    /**
     * Non-null means the global layout listener is registered, which tryShow checks to avoid
     * adding it twice.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * False until measured, and reset by updateMenuView so a changed menu is remeasured on the
     * next show.
     */
    private boolean measured;
    private int contentWidth;
    /**
     * Created on first measurement and used only as the parent when inflating item views for
     * measuring.
     */
    private ViewGroup measureParent;

    public MenuPopupHelper(Context context, android.support.v7.view.menu.MenuBuilder menu, View anchorView) {
        this(context, menu, anchorView, false, com.fenneza.appstore.sdk.R.attr.popupMenuStyle);
    }

    public MenuPopupHelper(Context context, android.support.v7.view.menu.MenuBuilder menu, View anchorView,
            boolean overflowOnly, int popupStyleAttr) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.menu = menu;
        this.adapter = new MenuAdapter(menu);
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;

        Resources res = context.getResources();
        // Example: a 1080 px wide screen gives 540; if the dialog width dimension is 600 px the
        // cap is 600.
        this.maxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2,
                res.getDimensionPixelSize(R.dimen.config_prefDialogWidth));

        this.anchorView = anchorView;

        // After registration the menu calls updateMenuView, onCloseMenu and onSubMenuSelected on
        // this helper.
        menu.addMenuPresenter(this, context);
    }

    public void setForceShowIcon(boolean forceShow) {
        this.forceShowIcon = forceShow;
    }

	public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
    }

    public void showChecked()
        {
            // tryShow fails only when there is no anchor view, which this variant turns into an
            // exception.
            if (!tryShow()) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
        
    }

    public boolean tryShow() {
        // A new popup replaces any previous reference on every call, so listeners and adapter are
        // set again each time.
        this.popup = new android.support.v7.widget.ListPopupWindow(this.context, null, this.popupStyleAttr);
        this.popup.setOnDismissListener((PopupWindow.OnDismissListener) this);
        this.popup.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        this.popup.setAdapter(this.adapter);
        this.popup.setModal(true);

        View anchor = this.anchorView;
        if (anchor != null) {
            // Must be checked before overwriting the field, since the new observer is stored
            // either way.
            boolean addGlobalListener = this.viewTreeObserver == null;
            this.viewTreeObserver = anchor.getViewTreeObserver();
            if (addGlobalListener) {
                this.viewTreeObserver.addOnGlobalLayoutListener(this);
            }
            // Lets onViewDetachedFromWindow remove the layout listener when the anchor leaves its
            // window.
            anchor.addOnAttachStateChangeListener(this);
            this.popup.setAnchorView(anchor);
            this.popup.setHorizontalOffset(this.horizontalOffset);

            // Width is measured once and cached until updateMenuView marks it stale after a menu
            // change.
            if (!this.measured) {
                // Measuring inflates and measures every item, so the result is kept until the menu
                // changes.
                this.contentWidth = measureContentWidth();
                this.measured = true;
            }
            this.popup.setContentWidth(this.contentWidth);
            // 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not interact with the
            // soft keyboard.
            this.popup.setInputMethodMode(2);
            this.popup.show();
            // The list view exists only after show, so the key listener is attached afterwards.
            this.popup.getListView().setOnKeyListener(this);
            return true;
        }
        // Without an anchor the popup built above is never shown and no listeners are added.
        return false;
    }

    public void dismissPopup() {
        // dismiss fires onDismiss through the listener set in tryShow, which does the cleanup.
        if (isPopupShowing()) {
            this.popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Clearing the reference makes isPopupShowing false before the menu is closed.
        this.popup = null;
        this.menu.close();

        if (this.viewTreeObserver != null) {
            // Removing a listener from a dead observer throws IllegalStateException, so the
            // anchor's current observer is fetched first.
            if (!this.viewTreeObserver.isAlive()) {
                this.viewTreeObserver = this.anchorView.getViewTreeObserver();
            }
            this.viewTreeObserver.removeGlobalOnLayoutListener(this);
            this.viewTreeObserver = null;
        }
        this.anchorView.removeOnAttachStateChangeListener(this);
    }

    public boolean isPopupShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    @Override
    public void initForMenu(Context context, android.support.v7.view.menu.MenuBuilder menu) {
    }

    @Override
    public void updateMenuView(boolean updateChildren) {
        // Only marks the width stale; the new width is computed on the next tryShow, while the
        // adapter refresh recomputes the hidden item.
        this.measured = false;

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(android.support.v7.view.menu.MenuPresenter.Callback cb) {
        this.callback = cb;
    }

    @Override
    public boolean onSubMenuSelected(android.support.v7.view.menu.SubMenuBuilder subMenu) {
        if (subMenu.hasVisibleItems()) {
            MenuPopupHelper subPopup = new MenuPopupHelper(this.context, subMenu, this.anchorView);
            subPopup.setCallback(this.callback);

            // True when any visible child has an icon, so every row of the sub-menu keeps icon
            // spacing.
            boolean preserveIconSpacing = false;
            int count = subMenu.size();
            for (int i = 0; i < count; i++) {
                MenuItem childItem = subMenu.getItem(i);
                if (childItem.isVisible() && childItem.getIcon() != null) {
                    preserveIconSpacing = true;
                    break;
                }
            }
            subPopup.setForceShowIcon(preserveIconSpacing);

            // The callback hears about the sub-menu only when its popup actually showed; otherwise
            // false is returned.
            if (subPopup.tryShow()) {
                if (this.callback != null) {
                    this.callback.onOpenSubMenu(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCloseMenu(android.support.v7.view.menu.MenuBuilder menu, boolean allMenusAreClosing) {
        // Close events for other menus, such as a sub-menu's, are ignored here.
        if (menu == this.menu) {
            dismissPopup();
            if (this.callback != null) {
                this.callback.onCloseMenu(menu, allMenusAreClosing);
            }
        }
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public boolean expandItemActionView(android.support.v7.view.menu.MenuBuilder menu, android.support.v7.view.menu.MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(android.support.v7.view.menu.MenuBuilder menu, android.support.v7.view.menu.MenuItemImpl item) {
        return false;
    }

    @Override
    public android.support.v7.view.menu.MenuView getMenuView(ViewGroup root) {
        return null;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public android.os.Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(android.os.Parcelable state) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MenuAdapter adapter = this.adapter;
        // The click position goes through getItemAt so the hidden expanded item is skipped, e.g.
        // position 2 with checkedPosition 2 acts on item 3.
        adapter.menu.performItemAction(adapter.getItemAt(position), 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 1 is KeyEvent.ACTION_UP and 82 is KEYCODE_MENU, so releasing the menu key closes the
        // popup and consumes the key; other keys pass through.
        if (event.getAction() == 1 && keyCode == 82) {
            dismissPopup();
            return true;
        }
        return false;
    }

    private int measureContentWidth() {
        int maxAllowedWidth;
        ListAdapter adapter = this.adapter;
        // Mode 0 is UNSPECIFIED for both specs, so each item reports its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        int width = 0;
        int adapterCount = adapter.getCount();
        int previousViewType = 0;
        View itemView = null;
        for (int i = 0; i < adapterCount; i++) {
            int positionType = adapter.getItemViewType(i);
            // A view is reused only while consecutive items share a view type; a type change
            // forces a fresh inflate.
            if (positionType != previousViewType) {
                itemView = null;
                previousViewType = positionType;
            }
            if (this.measureParent == null) {
                this.measureParent = new FrameLayout(this.context);
            }
            itemView = adapter.getView(i, itemView, this.measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            maxAllowedWidth = itemView.getMeasuredWidth();
            // Stops as soon as any item reaches the cap, e.g. an item 600 px wide with a 540 px
            // cap returns 540.
            if (maxAllowedWidth >= this.maxWidth) {
                return this.maxWidth;
            }
            if (maxAllowedWidth > width) {
                width = maxAllowedWidth;
            }
        }
        // Widest item found, or 0 when the adapter is empty.
        return width;
    }

    @Override
    public void onGlobalLayout() {
        if (isPopupShowing()) {
            View anchor = this.anchorView;
            // A hidden or missing anchor dismisses the popup; otherwise show is called again so
            // the popup follows layout changes.
            if (anchor == null || !anchor.isShown()) {
                dismissPopup();
            } else if (isPopupShowing()) {
                this.popup.show();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Refetches a dead observer before removing the layout listener, then drops the attach
        // listener from the detached view.
        if (this.viewTreeObserver != null) {
            if (!this.viewTreeObserver.isAlive()) {
                this.viewTreeObserver = v.getViewTreeObserver();
            }
            this.viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
        v.removeOnAttachStateChangeListener(this);
    }

    /**
     * Presents the menu's items with the expanded item, if any, left out by shifting positions.
     */
    private class MenuAdapter extends BaseAdapter {
        private int checkedPosition;
        private android.support.v7.view.menu.MenuBuilder menu;

        public MenuAdapter(android.support.v7.view.menu.MenuBuilder menu) {
            // -1 means no item is hidden, so positions map directly to list indices.
            this.checkedPosition = -1;
            this.menu = menu;
            updateCheckedPosition();
        }

        @Override
        public int getCount() {
            ArrayList<android.support.v7.view.menu.MenuItemImpl> items = MenuPopupHelper.this.overflowOnly ? this.menu.getNonActionItems() : this.menu.getVisibleItems();
            // Example: 5 items with checkedPosition 2 give a count of 4.
            return this.checkedPosition < 0 ? items.size() : items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public android.support.v7.view.menu.MenuItemImpl getItemAt(int position) {
            ArrayList<android.support.v7.view.menu.MenuItemImpl> items = MenuPopupHelper.this.overflowOnly ? this.menu.getNonActionItems() : this.menu.getVisibleItems();
            // With checkedPosition 2, positions 0 and 1 stay put while positions 2 and 3 map to
            // indices 3 and 4.
            if (this.checkedPosition >= 0 && position >= this.checkedPosition) {
                position++;
            }
            return (android.support.v7.view.menu.MenuItemImpl) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is passed, which measureContentWidth relies on
            // when reusing views.
            if (convertView == null) {
                convertView = MenuPopupHelper.this.inflater.inflate(R.layout.popup_menu_item, parent, false);
            }
            android.support.v7.view.menu.MenuView.ItemView itemView = (android.support.v7.view.menu.MenuView.ItemView) convertView;
            // popup_menu_item must inflate a MenuView.ItemView, and a ListMenuItemView when icons
            // are forced, or these casts fail.
            if (MenuPopupHelper.this.forceShowIcon) {
                ((ListMenuItemView) convertView).setForceShowIcon(true);
            }
            itemView.initialize(getItemAt(position), 0);
            return convertView;
        }

        void updateCheckedPosition() {
            // The expanded item is searched among non-action items; checkedPosition becomes its
            // index, or -1 when there is none or it isn't found.
            android.support.v7.view.menu.MenuItemImpl curChecked = MenuPopupHelper.this.menu.getExpandedItem();
            if (curChecked != null) {
                ArrayList<android.support.v7.view.menu.MenuItemImpl> items = MenuPopupHelper.this.menu.getNonActionItems();
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i++) {
                    if (((android.support.v7.view.menu.MenuItemImpl) items.get(i)) == curChecked) {
                        this.checkedPosition = i;
                        return;
                    }
                }
            }
            this.checkedPosition = -1;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputed first so observers refreshing the list already see the adjusted count.
            updateCheckedPosition();
            super.notifyDataSetChanged();
        }
    }
}
