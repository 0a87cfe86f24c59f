/*
 * Replacement for the maker's in-house framework enum com.android.app.mode.LoadingMode, written
 * from the app's calls: how showLoadingDialog shows progress (a modal dialog).
 */
package com.android.app.mode;

public enum LoadingMode {
    DIALOG
}
