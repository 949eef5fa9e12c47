// Stand-in for the Weibo SDK's error type, under the name the app uses (com.sina.weibo.sdk.d.c).
package com.sina.weibo.sdk.d;

public class c extends Exception {
    public c(String message, Throwable cause) {
        super(message, cause);
    }
}
