// Stand-in for Baidu's app update SDK (an app store). This store never has a newer version: a
// check answers "no update", the silent and UI actions find nothing to do, and install does
// nothing. Answers are posted to the main looper, as a network answer would arrive later.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null, null);
            }
        });
    }

    public static void silenceUpdateAction(Context context) {
    }

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }

    public static void cpUpdateInstall(Context context, String installPath) {
    }
}
