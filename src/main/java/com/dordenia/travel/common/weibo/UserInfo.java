package com.dordenia.travel.common.weibo;

import com.dordenia.travel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as Weibo's users/show answers: id, screen name and avatar.
 */
public class UserInfo {

	/**
	 * The fields start as "", so a failed parse leaves them empty rather than null.
	 */
	public String uid = "";
	public String nickname = "";
	public String avatarUrl = "";

	/**
	 * Reads idstr (or id), screen_name and avatar_large (or profile_image_url); fields stay empty
	 * when the text is no user.
	 */
	public static UserInfo parse(String json) {
		UserInfo info = new UserInfo();
		try {
			JSONObject user = new JSONObject(json);
			// idstr is preferred. Otherwise the id field is read as a string.
			info.uid = user.optString("idstr", user.optString("id"));
			info.nickname = user.optString("screen_name");
			info.avatarUrl = user.optString("avatar_large", user.optString("profile_image_url"));
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return info;
	}
}
