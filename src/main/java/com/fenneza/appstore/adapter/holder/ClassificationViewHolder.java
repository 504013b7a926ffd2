package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.adapter.holder.ViewHolder;

public class ClassificationViewHolder extends ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView contentText;
}
