package com.fenneza.zjydcmcc.statistics;

import android.app.Application;
import android.content.Context;

/** The application context of the statistics module, set once at the store's start. */
public final class AppContext {

    private static Context context;

    private AppContext() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
    }

    public static Context getContext() {
        return context;
    }
}
