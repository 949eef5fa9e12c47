package com.dordenia.travel.model;

/**
 * A footprint as the server keeps it.
 */
public class TravelTrace {

	public String id;
	public String name;
	public String time;
	public String date;
	/**
	 * Coordinates are text and must be parsed before building a map position.
	 */
	public String latitude;
	public String longitude;
}
