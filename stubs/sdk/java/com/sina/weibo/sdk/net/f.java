// Stand-in for the Weibo SDK's request listener, under the name the app uses (com.sina.weibo.sdk.net.f):
// a(String) gets a result body, a(c) an error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.d.c;

public interface f {
    void a(String result);

    void a(c error);
}
