/*
 * HTTP callback for scenic guide data. A response with status 1 is saved to DetailCache under the
 * guide-page key built from cacheKey. Every response, parsed or not, is then passed to
 * ViewGuidActivity.parseDetail with the handler.
 */
package com.dordenia.travel.ui;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.dordenia.travel.contentvalue.DetailCache;
import com.dordenia.travel.model.PageKeys;
import com.dordenia.travel.util.HttpClient2;
import com.dordenia.travel.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ScenicDetailCallback implements HttpClient2.HttpCallback {
	private final String cacheKey;
	private final Handler handler;

	ScenicDetailCallback(String cacheKey, Handler handler) {
		this.cacheKey = cacheKey;
		this.handler = handler;
	}

	@Override
	public void onError(VolleyError error) {
		// A null handler suppresses the error toast.
		if (handler != null)
			ToastUtil.show("网络错误，请重试");
	}

	@Override
	public void onSuccess(String response) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(response);
			int status = obj.optInt("status");
			if (status == 1) {
				PageKeys viewModel = new PageKeys();
				viewModel.key = PageKeys.guidePage(this.cacheKey);
				viewModel.content = response;
				DetailCache.getInstance().save(viewModel);
			}
		} catch (JSONException e) {
			// Text that cannot be parsed is passed on as null.
			obj = null;
		}
		ViewGuidActivity.parseDetail(handler, obj);
	}
}
