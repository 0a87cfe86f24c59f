/*
 * Replacement for the maker's in-house framework class com.android.utils.Decimal, written from
 * the app's calls: amounts as plain digits rounded half-up to 2 decimals.
 */
package com.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimal {

    /**
     * "120.5" gives "120.50" and "1.0E7" gives "10000000.00"; empty or invalid text gives "0.00".
     */
    public static String format(String number) {
        try {
            return new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }
}
