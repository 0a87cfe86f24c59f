/*
 * Replacement for the maker's in-house framework class com.android.utils.SMSTimer, written from
 * the app's calls: a 60 s countdown on the "get code" view, which stays disabled and shows the
 * seconds left until the end, then gets its text back.
 */
package com.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class SMSTimer {

    private static final int SECONDS = 60;

    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence text;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left > 0) {
                view.setText(left + "s");
                handler.postDelayed(this, 1000);
            } else {
                cancel();
            }
        }
    };

    public SMSTimer(TextView view) {
        this.view = view;
    }

    public void start() {
        cancel();
        text = view.getText();
        left = SECONDS;
        view.setEnabled(false);
        view.setText(left + "s");
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown and gives the view back its text; nothing happens when none runs.
     */
    public void cancel() {
        handler.removeCallbacks(tick);
        if (text != null) {
            view.setText(text);
            view.setEnabled(true);
            text = null;
        }
    }
}
