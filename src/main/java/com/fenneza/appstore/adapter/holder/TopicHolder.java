package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.adapter.holder.ViewHolder;

public class TopicHolder extends ViewHolder {
    public ImageView imageView;
    public TextView titleView;
}
