package com.dordenia.travel.common;

import com.dordenia.travel.model.UserInfo;
import com.dordenia.travel.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WeChat's OAuth web API: the access token for a login code, then the user's info. The calls
 * block; run them off the main thread.
 */
public class WeChatApiClient {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private static final String BASE = "http://api.weixin.qq.com/sns/";

	/**
	 * The token answer (access_token, openid, ...; errcode on a bad code), or null when the request
	 * fails.
	 */
	public JSONObject fetchAccessToken(String code) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("appid", APP_ID);
		params.put("secret", APP_SECRET);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		// Error answers are returned as they are, so callers check errcode themselves.
		return fetch(BASE + "oauth2/access_token", params);
	}

	/**
	 * The user the token belongs to, or null when WeChat refuses the token or the request fails.
	 */
	public UserInfo fetchUserInfo(String accessToken, String openId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("access_token", accessToken);
		params.put("openid", openId);
		JSONObject reply = fetch(BASE + "userinfo", params);
		// Any errcode in the answer, whatever its value, means refusal.
		if (reply == null || reply.has("errcode")) {
			return null;
		}
		UserInfo info = new UserInfo();
		// Fields missing from the answer become "".
		info.unionId = reply.optString("unionid");
		info.nickname = reply.optString("nickname");
		info.headImgUrl = reply.optString("headimgurl");
		return info;
	}

	private static JSONObject fetch(String url, Map<String, String> params) {
		try {
			// A body that is not JSON gives null, the same as a network failure.
			return new JSONObject(SyncHttp.get(url, params));
		} catch (IOException e) {
			Logger.logError(e);
		} catch (JSONException e) {
			Logger.logError(e);
		}
		return null;
	}
}
