/*
 * Lists the four main tabs, each with its index, title string, and normal and selected icons.
 */
package com.velnenia.enterance;

import com.example.businesshall.R;

public enum MainTab {
    HOME(0, R.string.tab_home, R.drawable.tab_home_normal, R.drawable.tab_home_selected),
    SEVER(1, R.string.tab_server, R.drawable.tab_server_normal, R.drawable.tab_server_selected),
    FIND(2, R.string.tab_find, R.drawable.tab_find_normal, R.drawable.tab_find_selected),
    ME(3, R.string.tab_me, R.drawable.tab_me_normal, R.drawable.tab_me_selected);

    /**
     * index matches the declaration order 0 to 3 but has no getter here; the other three fields
     * are Android resource ids read by the getters.
     */
    private int index;
    private int titleRes;
    private int normalIconRes;
    private int selectedIconRes;

    MainTab(int index, int titleRes, int normalIconRes, int selectedIconRes) {
        this.index = index;
        this.titleRes = titleRes;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }
}
