package com.obbetia.framework.skysdk.properties;

import android.os.SystemProperties;

/**
 * Stand-in for the maker's framework SDK system properties: reads Android's system properties.
 */
public class SkySystemProperties {

	public static String getProperty(String key) {
		return SystemProperties.get(key);
	}
}
