package com.dordenia.travel.ui;

import android.widget.Toast;

import com.dordenia.travel.util.HttpClient2;

import java.util.HashMap;

class SmsVerifyTask implements Runnable {
    final LoginActivity activity;
    private final int event;
    private final Object data;

    SmsVerifyTask(LoginActivity activity, int event, Object data) {
        this.activity = activity;
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        if (event == -1) {
            Toast.makeText(activity.getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("mobile", activity.phoneNumber);
            HttpClient2.getInstance().postRequest("http://app.example/m/user/mobilelogin", params, new LoginServerCallback(this));
        } else {
            ((Throwable) data).printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "验证失败", Toast.LENGTH_SHORT).show();
            activity.loadingDialog.dismiss();
        }
    }
}
