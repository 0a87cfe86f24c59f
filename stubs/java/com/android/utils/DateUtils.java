/*
 * Replacement for the maker's in-house framework class com.android.utils.DateUtils, written from
 * the app's calls: formats and parses dates, by default as yyyy-MM-dd HH:mm:ss.
 */
package com.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String now() {
        return now(PATTERN);
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Parses with the default pattern or, failing that, as a date alone; the epoch when neither
     * fits.
     */
    public static Date parse(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return parse(date, "yyyy-MM-dd");
        }
    }

    /**
     * Parses with the pattern; the epoch when the text does not fit it.
     */
    public static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    public static long parseToTimestamp(String date, String pattern) {
        return parse(date, pattern).getTime();
    }
}
