package com.fenneza.appstore.api.model;

import com.mellario.entry.Condition;

/** Small models of the store's replies. */
public final class ApiModel {

    private ApiModel() {
    }

    /** A screenshot of an app detail; its URL is Condition's image URL (tag 2513). */
    public static class PreviewItem extends Condition {
    }
}
