/*
 * Replacement for the maker's in-house framework class com.android.utils.Number, written from the
 * app's calls.
 */
package com.android.utils;

public class Number {

    /**
     * The value of the text; 0 for null, empty or invalid text.
     */
    public static double formatDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
