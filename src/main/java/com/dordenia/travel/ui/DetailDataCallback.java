/*
 * Handles the scenic-spot detail response. A body whose status is 1 is cached under the
 * detail-page key for the current scenic id and then parsed into the activity. Any other status,
 * malformed JSON or a network error posts message 1001 to the activity's handler, and
 * DetailMessageHandler turns that into a toast and closes the screen.
 */
package com.dordenia.travel.ui;

import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.contentvalue.MyApplication;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

class DetailDataCallback implements HttpClient2.HttpCallback {
    final DetailActivity activity;

    DetailDataCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String result) {
        try {
            JSONObject object = new JSONObject(result);
            int status = object.optInt("status");
            // optInt gives 0 when status is missing, so such a body counts as a failure.
            if (status == 1) {
                PageKeys keys = new PageKeys();
                // The scenic id is read from the application when the response arrives, and the
                // raw body is stored before parsing starts.
                keys.key = PageKeys.detailPage(MyApplication.getInstance().scenicId);
                keys.content = result;
                DetailCache.getInstance().save(keys);
                activity.parseDetail(result);
            } else {
                activity.handler.sendEmptyMessage(1001);
            }
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onError(final com.android.volley.VolleyError error) {
        activity.handler.sendEmptyMessage(1001);
    }
}
