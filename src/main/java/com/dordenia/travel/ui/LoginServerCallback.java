/*
 * Handles the app server's reply to the mobile-number login started by SmsVerifyTask, reaching the
 * login activity through that task. Status 1 saves the user id, nickname and picture path prefixed
 * with the server base, then sets the logged-in result. Any reply finishes the activity and closes
 * its loading dialog, while a network error only closes the dialog and shows a toast.
 */
package com.dordenia.travel.ui;

import android.util.Log;
import android.widget.Toast;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

class LoginServerCallback implements HttpClient2.HttpCallback {
    final SmsVerifyTask task;

    LoginServerCallback(SmsVerifyTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("login", "-------" + result);
        // Unparseable text leaves this empty object in place, so status reads 0 and the screen
        // closes without a result.
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int status = object.optInt("status");
        if (status == 1) {
            JSONObject obj = object.optJSONObject("userinfo");
            SettingsPrefs.setUserId(obj.optString("id"));
            // There is no fallback here, so an empty wpic still gets the prefix.
            SettingsPrefs.setUserPic("http://app.example/" + obj.optString("wpic"));
            SettingsPrefs.setUserName(obj.optString("nickname"));
            task.activity.setResult(LoginActivity.RESULT_LOGGED_IN);
        }
        task.activity.finish();
        task.activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        task.activity.loadingDialog.dismiss();
        Toast.makeText(task.activity.getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
    }
}
