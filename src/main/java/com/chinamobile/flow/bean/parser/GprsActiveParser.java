/*
 * Turns flow-usage JSON into a FaGPRSActive with the inherited gson instance, logging the raw text
 * first; parseJSON delegates here.
 */
package com.chinamobile.flow.bean.parser;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtil;
import com.chinamobile.n.flow.bean.FaGPRSActive;
import com.google.gson.JsonParseException;

public class GprsActiveParser extends BaseParser {

    @Override
    public Object parseJSON(String json) throws JsonParseException {
        return parseGprsActive(json);
    }

    /**
     * 用于解析流量使用信息
     */
    public FaGPRSActive parseGprsActive(String json) throws JsonParseException {
        // Null input returns null unlogged; malformed JSON makes Gson throw a JsonParseException
        // subtype.
        if (json == null) {
            return null;
        }

        LogUtil.verboseWithTag("wdx", "FaGPRSActive:" + json);

        FaGPRSActive faGPRSActive = gson.fromJson(json, FaGPRSActive.class);

        return faGPRSActive;
    }
}
