package com.fenneza.appstore.fragment;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a category list row opens the app (or topic) it shows. */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (fragment.getActivity() != null) {
            MPUtils.openItem(fragment.getActivity(), item);
        }
    }
}
