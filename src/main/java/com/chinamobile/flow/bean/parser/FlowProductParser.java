/*
 * Turns product-list JSON into a FaFlowProductList with the inherited gson instance, logging the
 * raw text first; parseJSON delegates here so base-type callers get the same result.
 */
package com.chinamobile.flow.bean.parser;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtil;
import com.chinamobile.n.flow.bean.FaFlowProductList;
import com.google.gson.JsonParseException;

public class FlowProductParser extends BaseParser {

    @Override
    public Object parseJSON(String json) throws JsonParseException {
        return parseFlowProductList(json);
    }

    /**
     * 用于解析流量产品列表
     */
    public FaFlowProductList parseFlowProductList(String json) throws JsonParseException {
        // Null input returns null unlogged; malformed JSON makes Gson throw a JsonParseException
        // subtype.
        if (json == null) {
            return null;
        }

        LogUtil.verboseWithTag("wdx", "FlowProductList:" + json);

        FaFlowProductList flowProductList = gson.fromJson(json, FaFlowProductList.class);

        return flowProductList;
    }
}
