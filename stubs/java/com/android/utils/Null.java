/*
 * Replacement for the maker's in-house framework class com.android.utils.Null, written from the
 * app's calls.
 */
package com.android.utils;

public class Null {

    public static boolean isNull(String s) {
        return s == null || s.isEmpty();
    }

    public static String value(String s) {
        return s == null ? "" : s;
    }
}
