package com.belnedor.sdk.util;

import android.view.View;
import android.view.ViewGroup;

import com.belnedor.sdk.plugin.PluginUtils;

/**
 * The web pages' helpers; the plug-in's PluginUtils does the parsing and logging.
 */
public class Utils {

	/** Takes the view out of its parent, so it can be added to another. */
	public static void removeParentView(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/** Logs as the SDK logs: only while PluginUtils.debugEnabled. */
	public static void E(String message) {
		PluginUtils.logErrorMessage(message);
	}

	/** 0 for null or text that is not an int. */
	public static int checkInt(Object value) {
		return PluginUtils.parseInt(value);
	}

	/** null for null or empty text. */
	public static String checkEmpty(Object value) {
		String text = PluginUtils.nullToEmpty(value);
		return text.length() == 0 ? null : text;
	}
}
