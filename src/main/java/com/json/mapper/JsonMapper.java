/*
 * Wraps one Gson instance that turns JSON text into an object of a given class.
 */
package com.json.mapper;

import com.google.gson.Gson;

/**
 * JSON 文本转对象（Gson）
 */
public class JsonMapper {

	private final Gson gson = new Gson();

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

}
