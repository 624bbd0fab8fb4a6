package com.elraro.user.data;

import java.nio.charset.StandardCharsets;

/**
 * Byte formats of the user service's command bodies and replies: a boolean is one byte (1 true,
 * 0 false), a string is its UTF-8 bytes.
 */
public class ByteUtil {

	public static byte[] getByteFromBool(boolean value) {
		return new byte[] { (byte) (value ? 1 : 0) };
	}

	/**
	 * No reply, or an empty one, reads as false.
	 */
	public static boolean getBoolFromByte(byte[] bytes) {
		return bytes != null && bytes.length > 0 && bytes[0] != 0;
	}

	public static String getStringFromBytes(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * A null or malformed value gives 0.
	 */
	public static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
