/*
 * Handles publish results on the handler's thread. Code 100 dismisses the loading dialog, shows a
 * success toast, finishes the activity and logs an event with the share location and 2. Code 101
 * dismisses the dialog and shows a failure toast but leaves the form open. Returning true marks
 * every message as handled.
 */
package com.dordenia.travel.ui.image;

import android.os.Handler;
import android.os.Message;

import com.dordenia.travel.contentvalue.SettingsPrefs;
import com.dordenia.travel.util.EventLogger;
import com.dordenia.travel.util.ToastUtil;

class PublishResultCallback implements Handler.Callback {
	final PublishPhoto activity;

	PublishResultCallback(PublishPhoto activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			activity.loadingDialog.dismiss();
			ToastUtil.show(activity, "发布成功！");
			activity.finish();
			EventLogger.log(SettingsPrefs.getShareLocation(), 2);
			break;
		case 101:
			activity.loadingDialog.dismiss();
			ToastUtil.show(activity, "发布失败，请检查所填写的内容！");
			break;
		}

		return true;
	}
}
