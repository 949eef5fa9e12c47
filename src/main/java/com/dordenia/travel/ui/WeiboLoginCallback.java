/*
 * Receives the Weibo user-info response during login. A non-empty body is parsed into avatar URL,
 * uid and nickname, which are stored on the login activity before loginToServerWithWeibo runs. An
 * empty body or a Weibo exception only closes the loading dialog.
 */
package com.dordenia.travel.ui;

import android.text.TextUtils;

import com.dordenia.travel.common.weibo.UserInfo;

class WeiboLoginCallback implements com.sina.weibo.sdk.net.RequestListener {
    final LoginActivity activity;

    WeiboLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String result) {
        if (!TextUtils.isEmpty(result)) {
            UserInfo info = UserInfo.parse(result);
            activity.weiboAvatarUrl = info.avatarUrl;
            activity.weiboUid = info.uid;
            activity.weiboNickname = info.nickname;
            // The fields are set first because LoginResponseCallback falls back to weiboNickname
            // and weiboAvatarUrl.
            activity.loginToServerWithWeibo();
        } else {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {
        activity.loadingDialog.dismiss();
    }
}
