// Stand-in for the Weibo SDK's error type (com.sina.weibo.sdk.exception.WeiboException).
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
