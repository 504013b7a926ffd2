// Stand-in for the Sina Weibo SDK's WeiboShareException (not served).
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends RuntimeException {
    public WeiboShareException(String message) {
        super(message);
    }
}
