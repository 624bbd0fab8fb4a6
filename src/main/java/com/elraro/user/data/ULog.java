package com.elraro.user.data;

import android.util.Log;

/**
 * Log lines of the user client library.
 */
public class ULog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
