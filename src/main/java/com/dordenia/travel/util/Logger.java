package com.dordenia.travel.util;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class Logger {

	private static final String TAG = "dordenia";

	public static void log(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logError(Throwable t) {
		// Gives text even when the throwable has no message.
		Log.e(TAG, String.valueOf(t.getMessage()), t);
	}
}
