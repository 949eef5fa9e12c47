package com.dordenia.travel.model;

/**
 * A comment on a photo: recordName holds the user id, recordCity the nickname, recordAddress the
 * head picture, recordImage the comment text and recordDesc its time.
 */
public class ViewRecord {

	public String recordId;
	public String recordName;
	public String recordCity;
	public String recordAddress;
	public String recordImage;
	public String recordDesc;
}
