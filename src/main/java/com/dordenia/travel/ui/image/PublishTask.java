/*
 * Sends the params through PhotoApi.addPhoto on whatever thread runs it. It reports the result to
 * the activity's handler as 100 for success or 101 for failure, the codes PublishResultCallback
 * handles.
 */
package com.dordenia.travel.ui.image;

import java.util.List;

import com.dordenia.travel.common.PhotoApi;

class PublishTask implements Runnable {
	final PublishPhoto activity;
	private final List params;

	PublishTask(PublishPhoto activity, List params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		if (PhotoApi.addPhoto(params)) {
			activity.handler.sendEmptyMessage(100);
		} else {
			activity.handler.sendEmptyMessage(101);
		}
	}

}
