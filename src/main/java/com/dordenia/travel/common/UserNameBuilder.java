package com.dordenia.travel.common;

import android.text.TextUtils;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.ImageUriHelper;
import com.dordenia.travel.util.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app server's side of the user: the user id for a WeChat login, and the avatar upload.
 */
public class UserNameBuilder {

	private static final String LOGIN_URL = "http://app.example/m/user/wxlogin";
	private static final String AVATAR_URL = "http://service.example/m/user/uploadavatar";
	private static final String PIC_BASE = "http://app.example/";

	/**
	 * Logs the WeChat user in to the app server (found or created by union id) and gives the app's
	 * user id, or "" when the server refuses or cannot be reached. Blocks.
	 */
	public static String login(String unionId, String nickname) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("unionid", unionId));
		params.add(new BasicNameValuePair("nickname", nickname));
		try {
			JSONObject reply = new JSONObject(SyncHttp.post(LOGIN_URL, params));
			JSONObject user = reply.optJSONObject("userinfo");
			// An id comes back only with status 1 and a userinfo object. A missing id field also
			// gives "", which looks the same as failure.
			if (reply.optInt("status") == 1 && user != null) {
				return user.optString("id");
			}
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return "";
	}

	/**
	 * Uploads the cropped avatar (ImageUriHelper's crop file) for the logged-in user on a worker
	 * thread; once the server has it, the stored user picture points to it.
	 */
	public static void uploadAvatar() {
		// The id and file are fixed before the thread starts, so later changes to the settings do
		// not affect this upload.
		final String userId = SettingsPrefs.getUserId();
		final File avatar = new File(ImageUriHelper.getCropUri().getPath());
		// Checked on the calling thread. With no user or no crop file there is no request and no
		// thread.
		if (TextUtils.isEmpty(userId) || !avatar.isFile()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> fields = new ArrayList<NameValuePair>();
				fields.add(new BasicNameValuePair("id", userId));
				try {
					JSONObject reply = new JSONObject(SyncHttp.postMultipart(AVATAR_URL, fields,
							Collections.singletonMap("avatar", avatar)));
					if (reply.optInt("status") == 1) {
						SettingsPrefs.setUserPic(PIC_BASE + reply.optString("wpic"));
					}
				} catch (IOException e) {
					Logger.logError(e);
				} catch (JSONException e) {
					Logger.logError(e);
				}
			}
		}, "avatar-upload").start();
	}
}
