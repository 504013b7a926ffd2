/*
 * Fetches recommended (guess) apps from /sdk/guess and converts them to DownloadInfo objects. The
 * nested RecommendRequest caches by appId and type. On a network failure it decodes the last
 * cached bytes instead, so getGuessApps declares no NetworkException. The decoder fills guessApps
 * from tag 1514.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.request.AdRequest;
import com.fenneza.appstore.api.response.AppItem;
import com.mellario.callback.NetworkException;
import com.mellario.codec.CachedRequest;
import com.mellario.codec.PacketDecoder;
import com.mellario.codec.FieldTag;
import com.mellario.entry.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class GuessResponse {
    @FieldTag(order = 1514)
    private List<AppItem> guessApps;

    private GuessResponse() {
    }

    public static List<DownloadInfo> getGuessApps(AdRequest request) {
        GuessResponse response = new RecommendRequest(request).fetchOrCache(request, "/sdk/guess");
        // Returns null when neither the network nor the cache yields a non-empty list.
        if (response != null && response.guessApps != null
                && response.guessApps.size() > 0) {
            List<AppItem> guessApps = response.guessApps;
            final int appNum = guessApps.size();
            List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>(
                    appNum);
            for (int i = 0; i < appNum; ++i) {
                downloadInfos.add(AppItem.toDownloadInfo(guessApps
                        .get(i)));
            }
            return downloadInfos;
        }
        return null;
    }

    private static class RecommendRequest extends CachedRequest {
        AdRequest request;

        @Override
        protected Object createResult() {
            return newResponse();
        }

        public RecommendRequest(AdRequest request) {
            this.request = request;
        }

        @Override
        protected String cacheKey() {
            // Example: appId 3 and type 1 give recommend_3_1.
            return "recommend_" + request.appId + "_"
                    + request.type;
        }

        /**
         * Only NetworkException falls back to the cache. Any exception while loading or decoding
         * the cache is printed and leaves the result null.
         */
        public GuessResponse fetchOrCache(Object param, String url) {
            GuessResponse result = null;
            try {
                result = (GuessResponse) fetch(param, url);
            } catch (NetworkException e) {
                // 读取本地缓存
                try {
                    byte[] bytes = loadCache();
                    // A fresh PacketDecoder reads the whole cached array as one GuessResponse.
                    PacketDecoder codec = new PacketDecoder();
                    result = (GuessResponse) codec.decode(bytes, 0,
                            bytes.length, GuessResponse.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return result;
        }

        protected GuessResponse newResponse() {
            return new GuessResponse();
        }
    }

}
