/*
 * Wraps one private SharedPreferences file with static getters and setters for login details, the
 * selected city, flags and per-item markers. Every setter writes through commit(), so the value is
 * on disk when the call returns. When a key is absent, getters fall back to empty strings for
 * text, true for the first-run, path-update and remind flags, and false for the per-city download
 * and per-item report markers. Per-item keys are built by appending an id to a prefix, so one file
 * holds any number of such flags.
 */
package com.dordenia.travel.contentvalue;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SettingsPrefs {

	public static final String KEY_USER_PIC = "user_pic";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_TIME = "time";
	public static final String KEY_QINGCONG = "qingcong";//存储sharepref
	public static final String KEY_QQ = "qq";
	public static final String KEY_WEIBO = "weibo";
	public static final String KEY_WEIXIN_TOKEN = "weixin_token";
	public static final String KEY_SHARE_LOCATION = "share_location";
	public static final String KEY_NEED_UPDATE_PATH = "is_need_update_path";
	public static final String KEY_DOWN_FINISHED_PREFIX = "is_down_finsh_";
	public static final String KEY_NEED_REMIND = "is_need_remind";
	public static final String KEY_SELECT_CITY = "select_city";
	public static final String KEY_REPORT_PREFIX = "is_report_";

	// 是否是第一次运行
	private static final String KEY_FIRST_RUN = "is_first";

	/**
	 * Created when the class first loads, so MyApplication.getInstance() must already return the
	 * application by the first use of any member here.
	 */
	static SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(
			KEY_QINGCONG, Context.MODE_PRIVATE);

	public static void setWeixinToken(String token) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_WEIXIN_TOKEN, token);
		editor.commit();
	}

	public static String getWeixinToken() {
		return prefs.getString(KEY_WEIXIN_TOKEN, "");
	}

	/**
	 * Returns true until markNotFirst has run once; nothing here sets it back to true.
	 */
	public static boolean isFirst() {
		return prefs.getBoolean(KEY_FIRST_RUN, true);
	}

	public static void markNotFirst() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_FIRST_RUN, false);
		editor.commit();
	}

	/**
	 * 录入时间
	 * 
	 */
	public static void saveTime() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_TIME, getCurrentTime());
		editor.commit();
	}

	public static String getTime() {
		// If saveTime has never run, the current time is returned instead, formatted the same way.
		return prefs.getString(KEY_TIME, getCurrentTime());
	}

	/**
	 * Formats the moment of the call as a date plus 24-hour time to the second, in the default
	 * time zone; a new formatter is made on each call.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
	
	/**
	 * userID
	 * 
	 */
	public static String getUserId() {
		return prefs.getString(KEY_USER_ID, "");
	}
	public static void setUserId(String userId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USER_ID, userId);
		editor.commit();
	}
	
	/**
	 * userName
	 * 
	 */
	public static String getUserName() {
		return prefs.getString(KEY_USER_NAME, "");
	}
	public static void setUserName(String userName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USER_NAME, userName);
		editor.commit();
	}
	
	/**
	 * userPic url
	 * 
	 */
	public static String getUserPic() {
		return prefs.getString(KEY_USER_PIC, "");
	}
	public static void setUserPic(String userPic) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USER_PIC, userPic);
		editor.commit();
	}
	

	/**
	 * 共享好友位置
	 * 
	 */
	public static String getShareLocation() {
		return prefs.getString(KEY_SHARE_LOCATION, "");
	}
	public static void setShareLocation(String json) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SHARE_LOCATION, json);
		editor.commit();
	}
	
	/**
	 * 是否需要更新地图上的路线
	 * 
	 */
	public static boolean isNeedUpdatePath() {
		// Defaults to true, so the path counts as needing an update until clearNeedUpdatePath
		// runs.
		return prefs.getBoolean(KEY_NEED_UPDATE_PATH, true);
	}

	public static void clearNeedUpdatePath() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_NEED_UPDATE_PATH, false);
		editor.commit();
	}
	
	/**
	 * 是否下载完毕
	 * 
	 */
	public static boolean isDownFinished(String cityId) {
		// Example: cityId "12" reads the key "is_down_finsh_12"; a null cityId reads
		// "is_down_finsh_null".
		return prefs.getBoolean(KEY_DOWN_FINISHED_PREFIX + cityId, false);
	}

	public static void setDownFinished(String cityId, boolean isOK) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_DOWN_FINISHED_PREFIX + cityId, isOK);
		editor.commit();
	}
	
	
	/**
	 * 清除所有下载完成标记
	 */
	public static void clearDownFinished() {
		SharedPreferences.Editor editor = prefs.edit();
		Map<String, ?> all = prefs.getAll();
		for (Map.Entry<String, ?> entry : all.entrySet()) {
			String key = entry.getKey();
			// The prefix matches anywhere in the key, not only at its start; all removals go into
			// one editor and are written by the single commit below.
			if (entry.getKey().contains(SettingsPrefs.KEY_DOWN_FINISHED_PREFIX)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}
	
	/**
	 * 是否需要待上传的报点提醒
	 * 
	 */
	public static boolean isNeedRemind() {
		// Defaults to true until clearNeedRemind stores false.
		return prefs.getBoolean(KEY_NEED_REMIND, true);
	}

	public static void clearNeedRemind() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_NEED_REMIND, false);
		editor.commit();
	}
	
	/**
	 * 选择的城市
	 * 
	 */
	public static String getSelectCity() {
		return prefs.getString(KEY_SELECT_CITY, "");
	}

	public static void setSelectCity(String city) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_SELECT_CITY, city);
		editor.commit();
	}
	
	/**
	 * 是否已报点
	 * 
	 */
	public static boolean isReported(String artId) {
		// Keyed per artId; markReported only ever writes true, so nothing here unmarks an item.
		return prefs.getBoolean(KEY_REPORT_PREFIX + artId, false);
	}

	public static void markReported(String artId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_REPORT_PREFIX + artId, true);
		editor.commit();
	}
}
