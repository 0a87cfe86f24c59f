/*
 * Replacement for the maker's in-house framework interface com.android.date.OnDateSelectListener,
 * written from the app's calls: receives the date picked in a DateSelector.
 */
package com.android.date;

public interface OnDateSelectListener {

    void onDateSelected(String date);
}
