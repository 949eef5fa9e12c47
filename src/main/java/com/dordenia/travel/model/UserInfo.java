package com.dordenia.travel.model;

/**
 * A WeChat user as its user info service answers.
 */
public class UserInfo {

	public String unionId;
	public String nickname;
	public String headImgUrl;

	/**
	 * The getters return the public fields as they stand, unchecked.
	 */
	public String getUnionId() {
		return unionId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}
}
