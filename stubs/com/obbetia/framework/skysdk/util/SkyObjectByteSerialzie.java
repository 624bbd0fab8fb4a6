package com.obbetia.framework.skysdk.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's framework SDK object serializer, handing on to Gson: an object travels
 * as the UTF-8 bytes of its JSON.
 */
public class SkyObjectByteSerialzie {
	private static final Gson gson = new Gson();

	public static byte[] toBytes(Object object) {
		return gson.toJson(object).getBytes(StandardCharsets.UTF_8);
	}

	/** No bytes give null. */
	public static Object toObject(byte[] bytes, Class<?> clazz) {
		return bytes == null ? null : gson.fromJson(new String(bytes, StandardCharsets.UTF_8), clazz);
	}
}
