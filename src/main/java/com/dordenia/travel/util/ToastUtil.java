/*
 * Every show call ends in show(Context, String) with a short duration. The overloads without a
 * context use the application, which also resolves the string resource.
 */
package com.dordenia.travel.util;

import android.content.Context;
import android.widget.Toast;

import com.dordenia.travel.contentvalue.MyApplication;

/**
 * Short toasts; without a context the application's is used.
 */
public class ToastUtil {

	public static void show(String text) {
		show(MyApplication.getInstance(), text);
	}

	public static void show(int resId) {
		show(MyApplication.getInstance(), MyApplication.getInstance().getString(resId));
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
