package com.dordenia.travel.model;

/**
 * A ticket offer of a scenic area; the prices come with their currency sign.
 */
public class TicketInfo {

	public String policyName;
	public String notice;
	/**
	 * Kept as text with the sign, for display only, never parsed here.
	 */
	public String tcPrice;
	public String price;
	public String orderUrl;
}
