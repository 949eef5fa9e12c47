// Stand-in for Baidu's logging class: hands on to android.util.Log.
package com.baidu.android.common.logging;

public final class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
