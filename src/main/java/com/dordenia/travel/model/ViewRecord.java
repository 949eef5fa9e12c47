package com.dordenia.travel.model;

/**
 * A comment on a photo: the commenter's user id, nickname and head picture, the comment text and
 * its time.
 */
public class ViewRecord {

	public String recordId;
	public String userId;
	public String nickname;
	/**
	 * When this is empty or null, the comment list keeps the default head picture.
	 */
	public String headPic;
	public String content;
	public String time;
}
