/*
 * Replacement for the maker's in-house framework enum com.android.app.mode.ToastMode, written
 * from the app's calls: the kind of message given to showToast(ToastMode, String).
 */
package com.android.app.mode;

public enum ToastMode {
    SUCCEED, FAILURE
}
