package com.fenneza.appstore.bean;

import java.io.Serializable;

/** An app version whose update the user chose to ignore (stored under "pref_ingore_update"). */
public class IgnoredUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    public String packageName;
    public int versionCode;

    public IgnoredUpdate(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }
}
