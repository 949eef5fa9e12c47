/*
 * Routes splash messages: MSG_JUMP opens MainActivity and MSG_GUIDE opens GuideActivity, and
 * either case finishes the splash screen so it leaves the back stack.
 */
package com.dordenia.travel.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dordenia.travel.ui.main.MainActivity;

class SplashHandler implements Handler.Callback {
	final SplashActivity activity;

	SplashHandler(SplashActivity splashActivity) {
		activity = splashActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Intent intent = null;
		switch(msg.what) {
		default:
			break;

		case SplashActivity.MSG_JUMP:
			intent = new Intent(activity, MainActivity.class);
			break;

		case SplashActivity.MSG_GUIDE:
			intent = new Intent(activity, GuideActivity.class);
			break;
		}
		if(intent != null) {
			activity.startActivity(intent);
			activity.finish();
		}
		// Returns true for every message, so unknown codes are consumed without any action.
		return true;
	}

}
