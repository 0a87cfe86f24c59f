/*
 * Replacement for the maker's in-house framework class com.android.date.DateSelector, written
 * from the app's calls: shows Android's date picker and reports the pick as "yyyy-MM-dd" (type 1)
 * or "yyyy-MM" (type 4, a month).
 */
package com.android.date;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Locale;

public class DateSelector {

    private static final int TYPE_DATE = 1;
    private static final int TYPE_MONTH = 4;

    private DateSelector(final Builder builder) {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(builder.context, (picker, year, month, day) -> {
            if (builder.listener != null) {
                builder.listener.onDateSelected(builder.type == TYPE_MONTH
                        ? String.format(Locale.US, "%04d-%02d", year, month + 1)
                        : String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static class Builder {

        private final Context context;
        private int type = TYPE_DATE;
        private OnDateSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder listener(OnDateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public DateSelector build() {
            return new DateSelector(this);
        }
    }
}
