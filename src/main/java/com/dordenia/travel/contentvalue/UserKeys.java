/*
 * Collects string keys for user account, profile, password-change and feedback fields, so that
 * callers share one spelling of each. The values are plain field names, and the class holds no
 * behavior of its own.
 */
package com.dordenia.travel.contentvalue;

public class UserKeys {

	public static final String KEY_EMAIL = "email";
	public static final String KEY_NICK = "nick";
	public static final String KEY_PWD = "pwd";
	public static final String KEY_CONFIRM_PWD = "confirm_pwd";
	public static final String KEY_CITY_ID = "cityid";
	public static final String KEY_USER_TYPE = "user_type";
	public static final String KEY_SCHOOL_ID = "schoolid";
	public static final String KEY_DEPARTMENT = "department";
	public static final String KEY_MAJOR = "major";

	public static final String KEY_POINTS = "points";

	public static final String KEY_COMPANY = "company";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_CONTACT = "contact"; // 负责人
	public static final String KEY_TEL = "tel";
	public static final String KEY_CODE = "code";
	public static final String KEY_CERTI = "certi";
	
	public static final String KEY_ID = "id";
	
	public static final String KEY_UPLOAD_PIC = "upload_pic"; // 头像
	
	/**
	 * Lists eight profile keys in a fixed order; the array is public and not final, so any caller
	 * can replace or alter it.
	 */
	public static String[] PROFILE_KEYS_LIST = {KEY_ID, KEY_EMAIL,KEY_NICK, KEY_CITY_ID, KEY_SCHOOL_ID, KEY_DEPARTMENT,KEY_MAJOR, KEY_UPLOAD_PIC};
	
	
	
	public static final String KEY_OLD_PWD = "oldpwd";//旧密码
	public static final String KEY_NEW_PWD = "newpwd";//新密码
	public static final String KEY_RE_PWD = "repwd";//重复新密码
	/**
	 * Holds the same value as KEY_EMAIL, so both constants address one field.
	 */
	public static final String KEY_EMAIL_ALT = "email";//邮箱
	public static final String KEY_CONTENT = "content";//意见反馈


}
