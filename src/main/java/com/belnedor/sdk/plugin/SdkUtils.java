/*
 * Static helpers for the plugin: error logging gated by the debug flag, null-tolerant conversions
 * of objects to strings and ints, and joining a HashMap into key=value pairs separated by "&".
 */
package com.belnedor.sdk.plugin;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

public class SdkUtils {

	public static String tag = "sdk_plugin";

	/**
	 * Logging stays off until this is set true, and both logError overloads check it on each call.
	 */
	public static boolean debug = false;

	public static void logError(String str) {
		if (debug)
			Log.e(tag, str);
	}
	public static void logError(String str, Throwable th) {
		if (debug)
			Log.e(tag, str, th);
	}


	public static String toNullString(Object value) {
		if (value == null)
			return "null";
		if (TextUtils.isEmpty(value.toString()))
			return "null";
		return value.toString();
	}

	/**
	 * Returns 0 for null or for text that does not parse after trimming; " 42 " gives 42, while
	 * "4.2" or "" gives 0.
	 */
	public static int toInt(Object value) {
		int ret = 0;
		if (value == null)
			return ret;
		try {
			ret = Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}


	public static String toSafeString(Object value) {
		if (value == null)
			return "";
		if (TextUtils.isEmpty(value.toString()))
			return "";
		return value.toString();
	}

	/**
	 * Only a HashMap is joined; anything else, or an empty map, gives "". Pair order follows
	 * HashMap iteration, so {a=1, b=2} may give "a=1&b=2" or "b=2&a=1".
	 */
	public static String toQueryString(Object data) {
		if (data == null)
			return "";
		if (data instanceof HashMap<?, ?>) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) data;
			Iterator<String> it = map.keySet().iterator();
			StringBuffer sb = new StringBuffer();
			String key = "";
			try {
				while (it.hasNext()) {
					key = it.next();
					sb.append(key + "=" + map.get(key) + "&");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			if (sb.length() == 0)
				return "";
			// drop the trailing "&"
			return sb.substring(0, sb.length() - 1);
		}
		return "";
	}

}
