package com.obbetia.framework.skysdk.logger;

import android.content.Context;
import android.util.Log;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.Map;

/**
 * Stand-in for the maker's log server client: the log server can't be had, so what is submitted
 * goes to the device log under the tag SkyServerLogger, unmasked.
 */
public class SkyServerLogger {
	public static final String TAG = "SkyServerLogger";

	public enum LOGTYPE {
		Action
	}

	public static void submitAppLog(Context context, String tag, LOGTYPE type, String action, int value,
			Map<String, String> message, boolean now) {
		Log.i(TAG, tag + ", " + type + ", " + action + ", " + value + ", "
				+ SkyJSONUtil.getInstance().compile(message));
	}
}
