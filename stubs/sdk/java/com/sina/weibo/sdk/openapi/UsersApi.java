// Stand-in for the Weibo SDK's user API (com.sina.weibo.sdk.openapi): fetches the user's JSON from
// http://api.weibo.com/2/users/show.json on a worker thread (the JVM http proxy sends it to the
// server replacement) and hands the body, or the failure, to the listener on the main thread.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UsersApi {
    private final AccessToken token;

    public UsersApi(AccessToken token) {
        this.token = token;
    }

    public void show(final String uid, final RequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get("http://api.weibo.com/2/users/show.json?access_token="
                            + URLEncoder.encode(token.getToken(), "UTF-8")
                            + "&uid=" + URLEncoder.encode(uid, "UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(new WeiboException("users/show failed: " + e.getMessage(), e));
                        }
                    });
                }
            }
        }, "weibo-users-show").start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
