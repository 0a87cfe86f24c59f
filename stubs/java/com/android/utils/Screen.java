/*
 * Replacement for the maker's in-house framework class com.android.utils.Screen, written from the
 * app's calls: the display's size and density.
 */
package com.android.utils;

import android.content.res.Resources;

public class Screen {

    public static int width() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
