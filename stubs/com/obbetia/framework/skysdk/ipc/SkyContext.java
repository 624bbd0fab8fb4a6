package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

/**
 * Stand-in for the maker's framework SDK: the application context, set by SkyApplication.
 */
public class SkyContext {
	public static Context context;

	public static Context getContext() {
		return context;
	}
}
