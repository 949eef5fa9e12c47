/*
 * Runs on a worker thread and exchanges a WeChat authorization code for an access token and a user
 * profile. It saves the token, user id, nickname and avatar URL through SettingsPrefs, then
 * reports the outcome to WXEntryActivity's handler. The result reaches the activity only as
 * MSG_AUTH_SUCCESS or MSG_AUTH_FAILED. WXEntryMessageHandler handles both on the handler's thread
 * and finishes the activity.
 */
package com.dordenia.travel.wxapi;

import android.text.TextUtils;
import android.util.Log;

import com.dordenia.travel.common.UserNameBuilder;
import com.dordenia.travel.common.WeChatApiClient;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.model.UserInfo;

import org.json.JSONObject;

class AccessTokenTask implements Runnable {
    /**
     * Package-private so run can post to activity.handler.
     */
    final WXEntryActivity activity;
    private final String code;

    AccessTokenTask(WXEntryActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        WeChatApiClient client = new WeChatApiClient();
        JSONObject jsonObject = client.fetchAccessToken(code);
        if (jsonObject != null) {
            // optString returns a default instead of throwing when a key is missing, so an absent
            // token reaches the isEmpty check below.
            String accessToken = jsonObject.optString("access_token");
            String openId = jsonObject.optString("openid");
            // The token is stored before it is checked, so an empty value is written too.
            SettingsPrefs.setWeixinToken(accessToken);
            // The profile is fetched with the token and openid before the token is checked.
            UserInfo userInfo = client.fetchUserInfo(accessToken, openId);
            if (!TextUtils.isEmpty(accessToken)) {
                // The union id and nickname are passed to login, and the id it returns is saved as
                // the user id.
                String userId = UserNameBuilder.login(userInfo.getUnionId(), userInfo.getNickname());
                SettingsPrefs.setUserId(userId);
                SettingsPrefs.setUserName(userInfo.getNickname());
                SettingsPrefs.setUserPic(userInfo.getHeadImgUrl());
                Log.e("sai", "image ---------------" + userInfo.getHeadImgUrl());
                activity.handler.sendEmptyMessage(WXEntryActivity.MSG_AUTH_SUCCESS);
            } else {
                activity.handler.sendEmptyMessage(WXEntryActivity.MSG_AUTH_FAILED);
            }
        } else {
            activity.handler.sendEmptyMessage(WXEntryActivity.MSG_AUTH_FAILED);
        }
    }
}
