package com.dordenia.travel.ui.image;

/**
 * Image addresses on the server for the image list and the gallery.
 */
public final class SampleImages {

	/**
	 * Both arrays are mutable, so changing an entry changes it for every screen reading it.
	 */
	public static final String[] URLS = {
			"http://service.example/files/photo1.png",
			"http://service.example/files/photo2.png",
			"http://service.example/files/photo3.png",
			"http://service.example/files/cover.png" };

	public static final String[] IMAGE_URLS = {
			"http://service.example/files/lingyin.png",
			"http://service.example/files/feilai.png",
			"http://service.example/files/duanqiao.png",
			"http://service.example/files/luxun.png",
			"http://service.example/files/dadian.png" };
}
