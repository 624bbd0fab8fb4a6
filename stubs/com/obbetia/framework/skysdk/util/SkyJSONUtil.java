package com.obbetia.framework.skysdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's framework SDK JSON helper, handing on to Gson. Null values are kept.
 */
public class SkyJSONUtil {
	private static final SkyJSONUtil instance = new SkyJSONUtil();
	private final Gson gson = new GsonBuilder().serializeNulls().create();

	public static SkyJSONUtil getInstance() {
		return instance;
	}

	public <T> List<T> parseArray(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	public String compile(Object object) {
		return gson.toJson(object);
	}
}
