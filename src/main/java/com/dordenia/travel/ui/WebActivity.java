/*
 * Shows a web page inside the app. Both static helpers start it with an empty title and a URL.
 * onCreate shows a loading dialog, sets up the WebView with progress and error clients, JavaScript
 * and cleared cache and history, and then loads the URL. A missing or empty URL closes the dialog
 * and finishes at once, and the return button finishes the activity.
 */
package com.dordenia.travel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dordenia.travel.R;

public class WebActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys; both helpers write the title, but only the URL is read here.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    WebView webView;
    LoadingDialog loadingDialog;

    /**
     * Opens the fixed default page with an empty title.
     */
    public static void startWithDefaultUrl(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, "http://app.example/m/mianze");
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, "");
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        // The dialog is shown before the URL check, and only the empty-URL branch dismisses it
        // here.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        String url = getIntent().getStringExtra(EXTRA_URL);

        if (!TextUtils.isEmpty(url)) {
            webView = (WebView) findViewById(R.id.web_lay);
            webView.setWebChromeClient(new ProgressChromeClient(this));
            webView.setWebViewClient(new ErrorWebViewClient(this));
            // Clearing the cache and history means each launch loads fresh and starts with an
            // empty back stack.
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            // Lets page scripts open windows without a user gesture.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.loadUrl(url);

            findViewById(R.id.bt_return).setOnClickListener(this);

            // removeJavascriptInterface exists only from API 11, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) removeJavascriptInterfaces();
        } else {
            loadingDialog.dismiss();
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void removeJavascriptInterfaces() {
        // Older WebView versions add interfaces with these names on their own; removing them stops
        // page scripts from calling into them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onClick(View v) {
        // Only bt_return is given this listener, so other ids do nothing.
        switch (v.getId()) {
            case R.id.bt_return:
                finish();
                break;
            default:
                break;
        }

    }
}
