package com.dordenia.travel.ui;

import android.view.View;

import com.android.volley.VolleyError;
import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.HttpClient2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the server accepts the new nickname, it is stored locally and the edit form is closed;
 * errors leave the form open.
 */
class UserInfoSaveListener implements HttpClient2.HttpCallback {

	private final String nickname;
	final UserInfoActivity activity;

	UserInfoSaveListener(UserInfoActivity activity, String nickname) {
		this.activity = activity;
		this.nickname = nickname;
	}

	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(String response) {
		try {
			if (new JSONObject(response).optInt("status") != 1)
				return;
		} catch (JSONException e) {
			return;
		}
		SettingsPrefs.setUserName(this.nickname);
		activity.nameLayout.setVisibility(View.GONE);
		activity.infoName.setText(this.nickname);
	}
}
