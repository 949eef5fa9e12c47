// Stand-in for a Weibo sign-in result (com.sina.weibo.sdk.auth): the token and the user's uid.
package com.sina.weibo.sdk.auth;

public class AccessToken {
    private final String token;
    private final String uid;

    AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
