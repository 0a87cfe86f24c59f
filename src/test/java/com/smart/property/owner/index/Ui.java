package com.smart.property.owner.index;

import static com.smart.property.owner.Steps.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.property.owner.AppTestBase;
import com.smart.property.owner.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a person sees on a screen of these tests, and a few gestures. */
final class Ui {

    /** The shown texts under the view, each followed by "|". */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the text, or the row holding it when only the row takes taps. */
    static void tap(View root, String text) {
        TextView view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + text(root));
        }
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the screen's view with that id. */
    static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the screen's pay button, then picks the method of that view id in the payment dialog and confirms. */
    static void pay(Activity screen, int button, int method) {
        View press = screen.findViewById(button);
        press.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestBase.waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_confirm) != null);
        View dialog = dialog();
        dialog.findViewById(method).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A finger scrolls the list to its top and pulls it down, as for a refresh. */
    static void pull(View layout) {
        ((ViewGroup) layout).getChildAt(0).scrollTo(0, 0);
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
