package com.mellario.buried;

/** Switches of the buried-point (statistics) framework. */
public final class BuriedFlags {

    public static boolean debugEnabled = false;

    private BuriedFlags() {
    }
}
