/*
 * Replacement for the maker's in-house framework class com.android.utils.App, written from the
 * app's calls.
 */
package com.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class App {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
