/*
 * Stand-in for the Hikvision cloud SDK (not served): debug logging to logcat.
 */
package com.hikvision.cloud.sdk.util;

import android.util.Log;

public class LogUtils {

    public static void deBug(String msg) {
        Log.d("CloudOpenSDK", msg);
    }
}
