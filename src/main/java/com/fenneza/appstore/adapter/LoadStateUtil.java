package com.fenneza.appstore.adapter;

/** Which page of a paged list is being loaded: pageLoaded(0) after the first one. */
final class LoadStateUtil {

    private static int page;

    private LoadStateUtil() {
    }

    static boolean isFirstPage() {
        return page == 0;
    }

    static void pageLoaded(int index) {
        page = index;
    }
}
