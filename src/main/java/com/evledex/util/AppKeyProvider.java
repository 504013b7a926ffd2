package com.evledex.util;

import android.content.Context;

/**
 * Last part of the plugin server's RSA public key (the string resource "pub_rich_usercont_002");
 * empty when the app defines none.
 */
public final class AppKeyProvider {

    private AppKeyProvider() {
    }

    public static String getSecretKey(Context context) {
        int id = context.getResources().getIdentifier("pub_rich_usercont_002", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
