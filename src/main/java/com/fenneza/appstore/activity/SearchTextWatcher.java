package com.fenneza.appstore.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** Typing in the search field shows suggestions for the text, or the history when it is empty. */
class SearchTextWatcher implements TextWatcher {

    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        if (activity.cleanButton != null) {
            activity.cleanButton.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
        }
        if (!activity.suggestEnabled) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            activity.showHistory();
        } else {
            activity.onQueryChanged(keyword);
        }
    }
}
