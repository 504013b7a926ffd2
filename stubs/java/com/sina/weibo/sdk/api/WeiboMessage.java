// Stand-in for the Sina Weibo SDK's WeiboMessage (not served).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
