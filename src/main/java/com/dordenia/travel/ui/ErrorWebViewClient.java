/*
 * Handles a page load error for WebActivity by showing a short toast with the error description,
 * dismissing the activity's loading dialog and then finishing the activity.
 */
package com.dordenia.travel.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ErrorWebViewClient extends WebViewClient {
    final WebActivity activity;

    ErrorWebViewClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
        activity.loadingDialog.dismiss();
        activity.finish();
    }
}
