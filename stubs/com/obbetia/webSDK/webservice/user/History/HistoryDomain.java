package com.obbetia.webSDK.webservice.user.History;

/**
 * Stand-in for the maker's webSDK history entry: a played resource, its provider and type, and
 * when it was played (ms since the epoch).
 */
public class HistoryDomain {
	public String resId;
	public String provider;
	public String type;
	public long playTime;
}
