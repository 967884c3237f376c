/*
 * isBlank treats null, empty and whitespace-only strings as blank alike.
 */
package com.belnedor.sdk.util;

public class StringUtil {


	static int defaultValue = 90;

	private static int counter = 0;

	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0);
	}

}
