package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.adapter.holder.ViewHolder;

public class GuessLikeHolder extends ViewHolder {
    public TextView nameView;
    public ImageView iconView;
    public TextRectProgress downloadButton;
}
