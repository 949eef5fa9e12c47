/*
 * Reacts on the UI thread to SMS SDK events. A submit-code event passes its result and data to the
 * activity's postToUi, and a completed request-code event shows a code-sent toast. On failure it
 * shows the "detail" text from the error's JSON message, or a generic error toast when none can be
 * read.
 */
package com.dordenia.travel.ui;

import android.text.TextUtils;
import android.widget.Toast;

import cn.smssdk.SMSSDK;
import cn.smssdk.UserInterruptException;
import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

class SmsEventTask implements Runnable {
    final SmsEventHandler handler;
    private final int event;
    private final int result;
    private final Object data;

    SmsEventTask(SmsEventHandler handler, int event, int result, Object data) {
        this.handler = handler;
        this.event = event;
        this.result = result;
        this.data = data;
    }

    // event 3: code submitted, event 2: code requested; result -1: success
    @Override
    public void run() {
        // This branch does not return, so a submit event's result also goes through the checks
        // below.
        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码结果
            handler.activity.postToUi(result, data);
        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
        }
        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                Toast.makeText(handler.activity.getApplicationContext(), "验证码已经发送", Toast.LENGTH_SHORT).show();
            }
        } else if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE || data == null || !(data instanceof UserInterruptException)) {
            try {
                ((Throwable) data).printStackTrace();
                Throwable throwable = (Throwable) data;
                // Null data, data that is not a Throwable, or a message that is not JSON ends up
                // in the catch and falls through to the generic toast.
                JSONObject object = new JSONObject(throwable.getMessage());
                String des = object.optString("detail");
                if (!TextUtils.isEmpty(des)) {
                    Toast.makeText(handler.activity.getApplicationContext(), des, Toast.LENGTH_SHORT).show();
                    // Returning here keeps the generic toast from also showing.
                    return;
                }
            } catch (Exception e) {
                SMSLog.getInstance().w(e);
            }
            Toast.makeText(handler.activity.getApplicationContext(), "错误", Toast.LENGTH_SHORT).show();
        }
    }
}
