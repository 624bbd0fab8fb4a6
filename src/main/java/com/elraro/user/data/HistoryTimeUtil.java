/*
 * Turns a history timestamp in milliseconds into a date string and a relative-day label. The
 * relative label depends on whether the device clock looks set. The static block reads the build
 * time from ro.build.date.utc, and hasSync compares the current time against it. Today's local
 * midnight is cached in CUR_DAY_START and refreshed lazily before each relative-day calculation.
 */
package com.elraro.user.data;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.elraro.user.api.SkyUserApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 播放时间获取
 */
public class HistoryTimeUtil {

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private static final long MILLIS_OF_DAY = 24 * 60 * 60 * 1000;
	public static final String SAME_DAY = "当天";
	private static long CUR_DAY_START;
	/**
	 * Fallback used when the build-time property is missing or does not parse to a positive value.
	 */
	private static long CUR_TIMESTAMP = 1434567890000L;
	static {
		String utcString = SkySystemProperties.getProperty("ro.build.date.utc");
		SkyLogger.i(SkyUserApi.TAG, "get build utc = " + utcString);
		// 时间戳小于System.currentTimeMillis()时, 说明网络同步了时间
		long utcTime = ByteUtil.parseLong(utcString);
		if (utcTime > 0) {
			// The property is in seconds, so it is scaled to milliseconds to compare with
			// currentTimeMillis.
			CUR_TIMESTAMP = utcTime * 1000;
		}
	}
	
	public static boolean hasSync() {
		return System.currentTimeMillis() > CUR_TIMESTAMP;
	}

	/**
	 * Returns the date, then the relative label, then an empty third slot.
	 */
	public static String[] getDates(long time) {
		String dateTap = getDateTap(time);
		String date = getDate(time);
		SkyLogger.i(SkyUserApi.TAG, "constuctDay, " + date + ", " + dateTap);
		return new String[]{ date, dateTap, "" };
	}

	/**
	 * Empty when the clock is not considered synced. Example: a time 30 hours before today's
	 * midnight gives 30/24 = 1 whole day, plus one, so "2天前". A time 5 hours before midnight gives
	 * 0 + 1, so "1天前". Any time at or after midnight gives SAME_DAY.
	 */
	public static String getDateTap(long time) {
		String dateTap = "";
		if (HistoryTimeUtil.hasSync()) {
			initDayTimestamp();
			if (CUR_DAY_START > time) {
				long betweenDays = (CUR_DAY_START - time) / MILLIS_OF_DAY;
				if (betweenDays >= 0) {
					dateTap = (betweenDays + 1) + "天前";
				}
			} else {
				dateTap = HistoryTimeUtil.SAME_DAY;
			}
		}
		return dateTap;
	}
    
    public static String getDate(long time) {
		String dateStr = "";
		if (time > 0) {
			Date date = new Date(time);
			// A new instance per call avoids sharing a non-thread-safe SimpleDateFormat. It
			// formats in the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = format.format(date);
		} else {
			SkyLogger.i(SkyUserApi.TAG, "history, break -- time = " + time);
		}
		return dateStr;
	}
    
	private static void initDayTimestamp() {
		// Cached, and computed again once a day has passed since it, so it stays today's midnight.
		if (CUR_DAY_START <= 0 || System.currentTimeMillis() - CUR_DAY_START >= MILLIS_OF_DAY) {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// clear() resets every field, including milliseconds, so the set below yields exactly
			// 00:00:00.000 local time.
			cal.clear();
			cal.set(year, month, day, 0, 0, 0);
			CUR_DAY_START = cal.getTimeInMillis();
		}
	}

}
