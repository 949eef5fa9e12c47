package com.dordenia.travel.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.ui.LoginActivity;

/**
 * Checks that a user is logged in before a screen that needs one.
 */
public class FormValidator {

	public static boolean isLoggedIn(Context context) {
		// Logged in means only that a non-empty user id is stored; logout in settings writes an
		// empty one.
		return !TextUtils.isEmpty(SettingsPrefs.getUserId());
	}

	/**
	 * True when logged in; otherwise opens the login screen and gives false.
	 */
	public static boolean validate(Activity activity) {
		if (isLoggedIn(activity)) {
			return true;
		}
		// The caller has to stop its own action on false; nothing here resumes it after login.
		LoginActivity.start(activity);
		return false;
	}
}
