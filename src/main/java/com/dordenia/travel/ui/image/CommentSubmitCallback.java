/*
 * Reacts to the result of posting a comment. On success it shows a toast, reloads the list and
 * clears the input. On failure it shows a retry toast and dismisses the loading dialog.
 */
package com.dordenia.travel.ui.image;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.dordenia.travel.util.HttpClient2;

class CommentSubmitCallback implements HttpClient2.HttpCallback {
    final CommentActivity activity;

    CommentSubmitCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Toast.makeText(activity, "评论成功！", Toast.LENGTH_SHORT).show();
        activity.reloadComments();
        activity.commentInput.setText("");
    }

    @Override
    public void onError(VolleyError error) {
        Toast.makeText(activity, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
        activity.loadingDialog.dismiss();
    }
}
