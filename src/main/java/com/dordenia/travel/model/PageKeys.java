package com.dordenia.travel.model;

/**
 * A cached page: its key and the raw JSON it holds.
 */
public class PageKeys {

	public String key;
	public String content;

	public static String homeMainPage() {
		return "home_main";
	}

	public static String homePhotoPage() {
		return "home_photo";
	}

	/**
	 * E.g. "detail_12" for scenic area 12.
	 */
	public static String detailPage(String id) {
		// Plain concatenation: a null id gives "detail_null", the same key for every such call.
		return "detail_" + id;
	}

	public static String guidePage(String id) {
		return "guide_" + id;
	}
}
