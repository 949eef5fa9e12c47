/*
 * Receives the result of sending feedback from the no-detail screen. On success it shows a
 * confirmation toast and records the activity's reportId as reported in settings. On error it only
 * shows a network-error toast, so the id stays unmarked.
 */
package com.dordenia.travel.ui;

import android.widget.Toast;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;

class FeedbackCallback implements HttpClient2.HttpCallback {
    final NoDetailActivity activity;

    FeedbackCallback(NoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Toast.makeText(activity.getApplicationContext(), "已经收到您的建议，我们会尽快处理", Toast.LENGTH_SHORT).show();
        SettingsPrefs.markReported(activity.reportId);
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
    }
}
