/*
 * Static helpers shared by the plugin classes: reading a channel tag from the installed APK's zip
 * entries, null-tolerant string conversion, integer parsing that falls back to 0,
 * map-to-query-string formatting for logs, and logging gated by one switch.
 */
package com.belnedor.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginUtils {

    /**
     * Each log helper checks this on every call, so setting it false silences all three of them.
     */
    public static boolean debugEnabled = true;
    public static String logTag = "sdk_plugin";

    // Returns the part after the first '_' of the first APK entry whose name contains the prefix.
    public static String getChannelFromApk(Context context, String channelPrefix) {
        String channel = "";
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.indexOf(channelPrefix) != -1) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                    zipfile = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: entry META-INF/chan_abc_1 matched with prefix chan splits into META-INF/chan,
        // abc and 1. The substring after the first 13 characters plus the underscore gives abc_1.
        // If nothing matched or the zip failed to open, channel stays empty, split yields one
        // element, and "" is returned.
        String[] strings = channel.split("_");
        if (strings != null && strings.length >= 2) {
            channel = channel.substring(strings[0].length() + 1);
            return channel;
        }
        return "";
    }

    /**
     * Both null and an object whose toString is empty map to "", so the result can go straight
     * into request parameters.
     */
    public static String nullToEmpty(Object obj) {
        if (null == obj) {
            return "";
        }

        String str = obj.toString();
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        return str;
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Log.d(logTag, message);
        }
    }

    public static void logError(String message, Throwable e) {
        if (debugEnabled) {
            Log.e(logTag, message, e);
        }
    }

    /**
     * Trims the text before parsing. Null, non-numeric or out-of-int-range input yields 0; for
     * example " 42 " gives 42 and "4.2" gives 0.
     */
    public static int parseInt(Object val) {
        int result = 0;

        if (val != null) {
            try {
                result = Integer.valueOf(val.toString().trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Only a HashMap is formatted; null or any other type yields "". Pairs follow HashMap
     * iteration order, and values are appended as-is without URL encoding. A non-String key raises
     * ClassCastException, which is caught and also gives "".
     */
    public static String mapToQueryString(Object map) {

        if (null == map) {
            return "";
        }

        StringBuffer sb;
        if (map instanceof HashMap) {

            HashMap mp = (HashMap) map;
            Iterator iterator = mp.keySet().iterator();
            sb = new StringBuffer();
            try {
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = mp.get(key);
                    sb.append(key + "=" + value + "&");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }

        if (sb.length() == 0) {
            return "";
        }

        // Drops the "&" after the last pair; for example {a=1} builds a=1& and returns a=1. The
        // empty check above keeps this from slicing to -1.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Like nullToEmpty, but returns the text null for null or empty input.
     */
    public static String toDisplayString(Object obj) {
        if (null == obj) {
            return "null";
        }

        String str = obj.toString();
        if (TextUtils.isEmpty(str)) {
            return "null";
        }

        return str;
    }

    /**
     * Logs at error level without a throwable; the listeners use this for all their tracing.
     */
    public static void logErrorMessage(String mes) {
        if (debugEnabled) {
            Log.e(logTag, mes);
        }
    }
}
