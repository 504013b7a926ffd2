package com.mellario.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;

/** Row holder of the list adapters: the bound item, its position and view type. */
public class ViewHolder {

    public int viewType;

    public int itemType;

    public int position;

    public Object data;

    /** Builds the row view of a holder that has no layout of its own (footer rows). */
    public View inflate(LayoutInflater inflater) {
        return new View(inflater.getContext());
    }
}
