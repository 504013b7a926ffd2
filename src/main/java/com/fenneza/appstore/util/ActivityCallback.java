package com.fenneza.appstore.util;

/** Marks the store's screens; flowEnabled switches the statistics upload at the store's start. */
public interface ActivityCallback {

    boolean flowEnabled = true;
}
