package com.smart.property.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a person does in the tests: reads and taps shown texts, types, picks photos, swipes lists. */
public final class Steps {

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the app to show that toast. */
    public static void waitToast(String text) {
        AppTestBase.waitFor(() -> text.equals(toast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for the text in the dialog shown last and taps it. */
    public static void tapDialog(String text) {
        AppTestBase.waitFor(() -> ShadowDialog.getLatestDialog() != null && find(dialog(), text) != null);
        tap(dialog(), text);
    }

    /** The shown view under root whose text is that, or null. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the text shows under root. */
    public static TextView waitText(View root, String text) {
        AppTestBase.waitFor(() -> find(root, text) != null);
        return find(root, text);
    }

    /** Waits for the text under root and taps it, or the row it sits in. */
    public static void tap(View root, String text) {
        View view = waitText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger taps the view. */
    public static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id in the list row that shows the text. */
    public static <T extends View> T inRow(View root, String text, int id) {
        View row = waitText(root, text);
        while (!(row.getParent() instanceof AdapterView || row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Waits for the page that the app starts and opens it. */
    public static Activity next() {
        AppTestBase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppTestBase.startNext();
    }

    /** Waits for the page that the app starts and hands back its intent, unopened. */
    public static Intent nextIntent() {
        AppTestBase.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks a new photo in the image picker that the page has just opened. */
    public static void pickPhoto(Activity page) throws IOException {
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page.getApplication()).getNextStartedActivity();
        File file = new File(page.getCacheDir(), "photo" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Scrolls a SwipeRequestLayout's list to its top and pulls it down (refresh), or to its end and pushes it up (load more). */
    public static void swipe(View layout, boolean up) {
        View content = ((ViewGroup) layout).getChildAt(0);
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(up ? ((AbsListView) content).getCount() - 1 : 0);
        } else if (content instanceof RecyclerView) {
            ((RecyclerView) content).scrollToPosition(up ? ((RecyclerView) content).getAdapter().getItemCount() - 1 : 0);
        } else {
            content.scrollTo(0, up ? ((ViewGroup) content).getChildAt(0).getHeight() : 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f, dy = up ? -600 : 600;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 10, y + (i == 0 ? 0 : i == 1 ? dy / 10 : dy), 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
