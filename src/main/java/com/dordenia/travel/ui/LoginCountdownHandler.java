/*
 * Runs the resend countdown on the login screen's send-code button through message 100, which
 * reschedules itself once a second until the count runs out.
 */
package com.dordenia.travel.ui;

import android.os.Handler;
import android.os.Message;

import com.dordenia.travel.R;

class LoginCountdownHandler implements Handler.Callback {
    final LoginActivity activity;

    LoginCountdownHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // While seconds remain, each tick shows the count, disables and greys the button,
                // queues the next tick a second later and then decrements. Starting at 3 shows 3,
                // 2 and 1; the fourth tick sees 0, calls resetSendButton and stops rescheduling.
                if (activity.countdownSeconds > 0) {
                    activity.sendCodeButton.setText(activity.countdownSeconds + "s后可重发");
                    activity.handler.sendEmptyMessageDelayed(100, 1000);
                    activity.sendCodeButton.setClickable(false);
                    activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.dark_gray));
                    activity.sendCodeButton.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                    activity.countdownSeconds--;
                } else {
                    activity.resetSendButton();
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
