/*
 * Gson-based conversion between objects and JSON, plus flattening an object's fields into a string
 * map for request parameters. The shared Gson writes null fields as JSON null.
 */
package com.torleno.zshotel.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class JsonUtil {
	private static Gson gson = new GsonBuilder().serializeNulls().create();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		T o = null;
		try {
			// Empty input makes Gson return null. That and any parse exception both yield null, so
			// callers must check the result.
			o = gson.fromJson(json, classOfT);
			if (o == null)
				LogUtil.logDebug("fail to parse JSON to Object");
		} catch (Exception e) {
			LogUtil.logDebug(e.getMessage());
			o = null;
		}

		return o;
	}

	public static String toJson(Object src) {
		String strJson = null;
		try {
			strJson = gson.toJson(src);
		} catch (Exception e) {
			LogUtil.logDebug(e.getMessage());
			strJson = null;
		}

		return strJson;
	}

	public static HashMap<String, String> toParamMap(Object src) {
		HashMap<String, String> params = new HashMap<String, String>();
		Class<?> clazz = src.getClass();

		// Only fields declared on the object's own class are read. A primitive field is never
		// null, so it is included unless a rule below drops it.
		for (Field field : clazz.getDeclaredFields()) {
			field.setAccessible(true);
			try {
				// Drops Latitude or Longitude equal to 0, and LandmarkId below 0. For example,
				// LandmarkId -1 is left out and Latitude 31.2 becomes "31.2".
				if (field.get(src) != null
						&& !((field.getName().compareTo("Latitude") == 0) && (field
								.getDouble(src) == 0))
						&& !((field.getName().compareTo("Longitude") == 0) && (field
								.getDouble(src) == 0))
						&& !((field.getName().compareTo("LandmarkId") == 0) && (field
								.getInt(src) < 0))) {
					params.put(field.getName(), String.valueOf(field.get(src)));
				}
			} catch (IllegalArgumentException e) {
				LogUtil.logDebug("IllegalArgumentException" + clazz.toString());
				e.printStackTrace();
				// Any reflection error discards the whole map and returns null.
				return null;
			} catch (IllegalAccessException e) {
				LogUtil.logDebug("IllegalAccessException" + clazz.toString());
				e.printStackTrace();
				return null;
			}
		}
		return params;
	}
}
