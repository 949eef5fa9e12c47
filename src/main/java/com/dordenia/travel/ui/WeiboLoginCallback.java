package com.dordenia.travel.ui;

import android.text.TextUtils;

import com.dordenia.travel.common.weibo.UserInfo;

class WeiboLoginCallback implements com.sina.weibo.sdk.net.f {
    final LoginActivity activity;

    WeiboLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String result) {
        if (!TextUtils.isEmpty(result)) {
            UserInfo info = UserInfo.parse(result);
            activity.weiboToken = info.avatarUrl;
            activity.weiboUid = info.uid;
            activity.weiboNickname = info.nickname;
            activity.loginToServerWithWeibo();
        } else {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.d.c error) {
        activity.loadingDialog.dismiss();
    }
}
