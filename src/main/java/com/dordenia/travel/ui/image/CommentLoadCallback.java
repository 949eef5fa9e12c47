/*
 * Handles the response to a comment-list request. It parses the JSON body's info array into
 * ViewRecord objects, appends them to the activity's commentList, then refreshes the activity and
 * notifies its adapter. The success path and the error path both end by dismissing the activity's
 * loading dialog.
 */
package com.dordenia.travel.ui.image;

import android.util.Log;

import com.android.volley.VolleyError;
import com.dordenia.travel.model.ViewRecord;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentLoadCallback implements HttpClient2.HttpCallback {

    final CommentActivity activity;

    CommentLoadCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject respJson = new JSONObject(response);
            // optJSONArray yields null when info is absent or is not an array. In that case
            // nothing is added, but the refresh below still runs.
            JSONArray arr = respJson.optJSONArray("info");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject commentJson = (JSONObject) arr.get(i);
                    ViewRecord vr = new ViewRecord();
                    // optString returns an empty string for a missing key, so a partial entry
                    // still becomes a record with blank fields.
                    vr.recordId = commentJson.optString("id");
                    vr.userId = commentJson.optString("user_id");//userId
                    vr.nickname = commentJson.optString("nickname");//nickname
                    vr.headPic = commentJson.optString("headpic");//headpic
                    vr.content = commentJson.optString("comment");
                    vr.time = commentJson.optString("ctime");
                    activity.commentList.add(vr);
                }
            }
            activity.refreshComments();
            activity.commentAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Log.e("sai", e.getMessage());
        }
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadingDialog.dismiss();
    }
}
