package com.example.cp_new.api.tools;

import com.google.gson.Gson;

public class GsonUtil {

	public static <T> T json2Object(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
