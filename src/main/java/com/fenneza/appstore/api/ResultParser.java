package com.fenneza.appstore.api;

import android.text.TextUtils;

import com.fenneza.appstore.api.model.SearchResult2;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the JSON reply of /sdk/search: {"total":n,"apps":[...]} with apps as in ResponseListParser. */
public final class ResultParser {

    private ResultParser() {
    }

    public static SearchResult2 parseSearchResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            return new SearchResult2(ResponseListParser.parseApps(o.optJSONArray("apps")), o.optInt("total"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
