package com.obbetia.framework.skysdk.logger;

import android.util.Log;

/**
 * Stand-in for the maker's framework SDK logger: writes to the device log.
 */
public class SkyLogger {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
