/*
 * Replacement for the maker's in-house framework class com.android.utils.ListUtils, written from
 * the app's calls.
 */
package com.android.utils;

import java.util.List;

public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
