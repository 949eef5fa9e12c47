// Stand-in for the Weibo SDK's request listener (com.sina.weibo.sdk.net.RequestListener):
// onComplete gets a result body, onWeiboException an error.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String result);

    void onWeiboException(WeiboException error);
}
