/*
 * Handles the app server's login reply on the login screen. Status 1 stores the returned user id,
 * nickname and picture in settings, falling back to the Weibo nickname and avatar held on the
 * activity when the server sends none, and sets the logged-in result. Any reply finishes the
 * activity, while a network error keeps it open and shows a toast.
 */
package com.dordenia.travel.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements HttpClient2.HttpCallback {
    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Log.e("login", "-------" + result);
        // Starting from an empty object means unparseable text leaves status at 0, so the screen
        // just finishes without the logged-in result.
        JSONObject object = new JSONObject();
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int status = object.optInt("status");
        if (status == 1) {
            JSONObject obj = object.optJSONObject("userinfo");
            String id = obj.optString("id");
            SettingsPrefs.setUserId(id);
            String nickName = obj.optString("nickname");
            String pic = obj.optString("wpic");
            if (TextUtils.isEmpty(nickName)) nickName = activity.weiboNickname;
            // A server picture is a relative path joined to the server base, while the Weibo
            // fallback is used unchanged as a full URL.
            if (TextUtils.isEmpty(pic)) pic = activity.weiboAvatarUrl;
            else pic = "http://app.example/" + pic;
            SettingsPrefs.setUserName(nickName);
            SettingsPrefs.setUserPic(pic);
            activity.setResult(LoginActivity.RESULT_LOGGED_IN);
        }
        // These run for every reply that reaches onSuccess, whatever its status.
        activity.finish();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(com.android.volley.VolleyError error) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
    }
}
