// Stand-in for the vendor SDK's entry point (com.vendor.sdk.ski.SdkEntry), a plain stand-in: init
// only notes that it was called; it makes or reads no licence, key or trial file.
package com.vendor.sdk.ski;

import android.content.Context;
import android.util.Log;

public class SdkEntry {
    private SdkEntry() {
    }

    public static void init(Context context) {
        Log.d("SdkEntry", "init");
    }
}
