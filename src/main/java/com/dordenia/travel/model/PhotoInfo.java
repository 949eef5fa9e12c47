package com.dordenia.travel.model;

/**
 * A photo of the photo wall: imageUrl its address, location the place it was taken, mood its text,
 * likeCount its likes and favorited whether the user likes it.
 */
public class PhotoInfo {

	public String id;
	public String imageUrl;
	public String location;
	public String mood;
	/**
	 * The photo pager changes likeCount and favorited locally on each like tap.
	 */
	public int likeCount;
	public boolean favorited;
}
