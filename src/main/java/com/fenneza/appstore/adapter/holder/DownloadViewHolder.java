package com.fenneza.appstore.adapter.holder;

/** A row of a download list (same views as an app row). */
public class DownloadViewHolder extends ItemViewHolder {
}
