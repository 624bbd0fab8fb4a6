package com.elraro.user.data;

import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.util.HashMap;
import java.util.Map;

/**
 * Named request parameters of a user service command, sent as one serialized map.
 */
public class MemberParams {
	private Map<String, Object> params = new HashMap<String, Object>();

	public MemberParams() {
	}

	@SuppressWarnings("unchecked")
	public MemberParams(byte[] bytes) {
		Map<String, Object> map = (Map<String, Object>) SkyObjectByteSerialzie.toObject(bytes, Map.class);
		if (map != null) {
			params = map;
		}
	}

	public void add(String key, Object value) {
		params.put(key, value);
	}

	public String getString(String key) {
		Object value = params.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Numbers come back from the serialized form as doubles; a missing key gives 0.
	 */
	public int getInt(String key) {
		Object value = params.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public byte[] getBytes() {
		return SkyObjectByteSerialzie.toBytes(params);
	}
}
