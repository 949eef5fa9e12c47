/*
 * Holds one visited or tracked place, with position, date and time stored as strings, and converts
 * to and from the TravelTrace model. Place type and upload state live only here. The TravelTrace
 * constructor tags every converted point as type 1, and toEntity copies back only the id, name,
 * coordinates, date and time. setTimestamp fills date and time from one millisecond value.
 */
package com.dordenia.travel.contentvalue;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.dordenia.travel.model.TravelTrace;

/**
 * 已访问的景点数据类
 * 
 */
public class VisitPlace {

	public static final String TABLE_NAME = "visitplace";
	
	/**
	 * Name strings used with TABLE_NAME for the visitplace records.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_LATITUDE = "locationla";
	public static final String KEY_LONGITUDE = "locationlo";
	public static final String KEY_DATE = "date";
	public static final String KEY_TIME = "time";
	public static final String KEY_NAME = "name";
	public static final String KEY_IS_UP = "isup";// 是否已上报
	public static final String KEY_PLACE_TYPE = "ptype";// 景点类别

	
	// 景点类别：1、自动轨迹点 2、游玩景点 3、景点轨迹
	public static final int PLACE_TYPE_1 = 1; 
	public static final int PLACE_TYPE_2 = 2; 
	public static final int PLACE_TYPE_3 = 3; 

	public int sortIndex;
	public String placeId;// 景点编号
	public String placeName;// 景点名
	public String latitude;// 纬度
	public String longitude;// 经度
	public String date;// 签到日期
	public String time;// 签到时间
	public int placeType; // 景点类别
	public boolean uploaded; // 是否已上传服务器

	public VisitPlace() {
	}

	/**
	 * sortIndex and uploaded keep their defaults of 0 and false.
	 */
	public VisitPlace(TravelTrace tt) {
		placeId = tt.id;
		placeName = tt.name;
		time = tt.time;
		date = tt.date;
		latitude = tt.latitude;
		longitude = tt.longitude;
		placeType = PLACE_TYPE_1;
	}
	
	public TravelTrace toEntity() {
		TravelTrace tt = new TravelTrace();
		tt.id = placeId;
		tt.name = placeName;
		tt.longitude = longitude;
		tt.latitude = latitude;
		tt.time = time;
		tt.date = date;
		return tt;
	}

	@Override
	public String toString() {
		return "visit place name:" + placeName + " id:" + placeId;
	}

	/**
	 * Both parts come from the same timestamp in the default time zone, so the date "yyyy-MM-dd"
	 * and the time "HH:mm:ss" describe one instant.
	 */
	public void setTimestamp(long timestamp) {
		time = formatTime(timestamp);
		date = formatDate(timestamp);
	}

	public String formatDate(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd");
		return sb.format(date);
	}

	public String formatTime(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sb = new SimpleDateFormat("HH:mm:ss");
		return sb.format(date);
	}

}
