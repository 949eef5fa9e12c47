/*
 * Acts on the result of submitting the SMS verification code. On success it shows a toast and
 * posts the activity's phone number to the server's mobile login endpoint, and LoginServerCallback
 * handles the reply and finishes the screen. On failure it prints the error, shows a failure toast
 * and closes the loading dialog, leaving the activity open.
 */
package com.dordenia.travel.ui;

import android.widget.Toast;

import com.dordenia.travel.util.HttpClient2;

import java.util.HashMap;

import cn.smssdk.SMSSDK;

class SmsVerifyTask implements Runnable {
    final LoginActivity activity;
    private final int result;
    private final Object data;

    SmsVerifyTask(LoginActivity activity, int result, Object data) {
        this.activity = activity;
        this.result = result;
        this.data = data;
    }

    @Override
    public void run() {
        if (result == SMSSDK.RESULT_COMPLETE) {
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
