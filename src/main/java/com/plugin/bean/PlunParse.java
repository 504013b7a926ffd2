/*
 * Parses the plugin list response into a Plun with the inherited Gson instance, logging the raw
 * body first; null input yields null, and malformed JSON throws JsonParseException to the caller.
 */
package com.plugin.bean;

import com.velnenia.model.parser.BaseParser;
import com.velnenia.utils.LogUtil;
import com.google.gson.JsonParseException;

public class PlunParse extends BaseParser<Plun> {
    @Override
    public Plun parseJSON(String result) throws JsonParseException {
        Plun plun = null;
        if (result != null) {
            LogUtil.debug("PlunParse插件报文:" + result);
            plun = gson.fromJson(result, Plun.class);
        }
        return plun;
    }
}
