/*
 * Links a tap on the left section list of ServerFragment2 to the right pinned-header list. The
 * tapped section becomes the only expanded section in the fragment's shared expandedFlags, or is
 * collapsed if it was already expanded. The pinned list is then scrolled to that section's header
 * row. The row index is computed from the per-section item counts of the right adapter.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.velnenia.adapter.ServiceLeftAdapter;
import com.velnenia.adapter.ServiceRightAdapter;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
    final ServerFragment2 fragment;
    final ServiceLeftAdapter sectionAdapter;
    final ServiceRightAdapter itemAdapter;

    SectionItemClickListener(ServerFragment2 fragment,
                             ServiceLeftAdapter sectionAdapter, ServiceRightAdapter itemAdapter) {
        this.fragment = fragment;
        this.sectionAdapter = sectionAdapter;
        this.itemAdapter = itemAdapter;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.initialSelection = false;
        boolean needUpdate = false;
        // Every other section is collapsed. Indices at or beyond the size of the left adapter's
        // viewCache are left unchanged.
        for (int i = 0; i < fragment.leftList.getCount(); i++) {
            if (i < sectionAdapter.viewCache.size()) {
                if (i == position) {
                    if (!fragment.expandedFlags[i]) {
                        fragment.expandedFlags[i] = true;
                        needUpdate = true;
                    } else {
                        fragment.expandedFlags[i] = false;
                    }
                } else {
                    fragment.expandedFlags[i] = false;
                }
            }
        }
        // The left adapter receives the flags only when a section was newly expanded; collapsing
        // the tapped section alone does not push them.
        if (needUpdate) {
            sectionAdapter.setSelectedFlags(fragment.expandedFlags);
        }

        // 计算所选分类在右侧列表中的位置（每个分类含一行标题）
        int height = 0;
        // Each earlier section takes its items plus one header row. With sections of 3 and 2
        // items, a tap on section 2 gives (3+1)+(2+1)=7, the header row of section 2.
        for (int i = 0; i < position; i++) {
            height += itemAdapter.getItemCountInSection(i) + 1;
        }

        // This scroll happens whether the section was expanded or collapsed.
        fragment.pinnedList.setSelection(height);
    }
}
