package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.adapter.holder.ViewHolder;

/** An app row or card: icon, tag, title, text, download count, size and download button. */
public class ItemViewHolder extends ViewHolder {
    public ImageView icon;
    public ImageView tagIcon;
    public TextView titleText;
    public TextView contentText;
    public TextView downloadCountText;
    public TextView sizeText;
    public TextRectProgress downloadButton;
}
