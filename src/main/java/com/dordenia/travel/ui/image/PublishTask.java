package com.dordenia.travel.ui.image;

import java.util.List;

import com.dordenia.travel.common.PhotoApi;

/**
 * Runs off the main thread; it only reports the outcome through the handler as 100 or 101.
 */
class PublishTask implements Runnable {
	final PublishPhoto photo;
	private final List images;

	PublishTask(PublishPhoto photo, List images) {
		this.photo = photo;
		this.images = images;
	}

	@Override
	public void run() {
		if (PhotoApi.addPhoto(images)) {
			photo.handler.sendEmptyMessage(100);
		} else {
			photo.handler.sendEmptyMessage(101);
		}
	}

}
