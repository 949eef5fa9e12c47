// Stand-in for Weibo's sign-in service (com.sina.weibo.sdk.auth), a plain stand-in: it always
// signs in one made-up account (uid "1001") with a fresh random token.
package com.sina.weibo.sdk.auth;

import android.content.Context;

import java.util.UUID;

public class WeiboAuth {
    /**
     * appKey is ignored in this stub; the Weibo SDK sends it to Weibo with the sign-in request.
     */
    public WeiboAuth(Context context, String appKey) {
    }

    public AccessToken authorize() {
        return new AccessToken(UUID.randomUUID().toString().replace("-", ""), "1001");
    }
}
