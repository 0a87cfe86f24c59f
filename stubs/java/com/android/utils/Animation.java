/*
 * Replacement for the maker's in-house framework class com.android.utils.Animation, written from
 * the app's calls.
 */
package com.android.utils;

import android.view.View;

public class Animation {

    /**
     * Slides the view horizontally to toX px from its laid-out place, where it stays.
     */
    public static void startTranslate(View view, int toX) {
        view.animate().translationX(toX).setDuration(200).start();
    }
}
