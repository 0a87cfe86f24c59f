/*
 * Replacement for the maker's in-house framework class com.android.utils.Log, written from the
 * app's calls: hands on to android.util.Log.
 */
package com.android.utils;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
