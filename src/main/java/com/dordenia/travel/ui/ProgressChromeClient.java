/*
 * Mirrors WebView load progress onto the host activity, scaling 0–100 to the activity's 0–10000
 * progress range (40 becomes 4000), and dismisses its loading dialog once progress reaches 100.
 */
package com.dordenia.travel.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebActivity activity;

    ProgressChromeClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.loadingDialog.dismiss();
        }
    }
}
