package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellario.adapter.holder.ViewHolder;

/** A row of the download queue. */
public class DownloadingHolder extends ViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView progressNumView;
    public ProgressBar progressBar;
    public TextView speedView;
    public TextView progressSizeView;
    public TextView finishedView;
    public TextView downloadButton;
}
