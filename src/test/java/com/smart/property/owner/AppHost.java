package com.smart.property.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app in its host: Robolectric opens the manifest's launcher activity, which talks to the
 * running stand-in named by -Downer.server, and prints what each screen shows. -Dsteps=a,b,... then
 * acts as a person would, in turn: "id" clicks the view with that id name, "id=text" types into it,
 * any other text taps the shown view or row with that text; a screen that the app starts is opened
 * and printed too, and one that finishes hands back to the screen below it; an open dialog is printed
 * with its screen and takes the steps while it shows. -Dlocation=lat,lng places the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /** The screens below the shown one, the last opened first. */
    private final Deque<Activity> back = new ArrayDeque<>();

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // the person at the screen grants what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (System.getProperty("location") != null) {
            String[] at = System.getProperty("location").split(",");
            AppTestBase.setLocation(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        }
        Activity screen = open(launch);
        for (String step : System.getProperty("steps", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            String[] parts = step.split("=", 2);
            int id = screen.getResources().getIdentifier(parts[0], "id", pkg);
            // a dialog that is open takes the step, as it would take a finger
            View root = dialog() != null ? dialog().getWindow().getDecorView() : screen.getWindow().getDecorView();
            if (id == 0) {
                Steps.tap(root, step);
            } else if (parts.length == 2) {
                ((EditText) root.findViewById(id)).setText(parts[1]);
            } else {
                root.findViewById(id).performClick();
            }
            System.out.println("> " + step);
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                back.push(screen);
                screen = open(next);
                continue;
            }
            // a screen that finishes hands back to the one that opened it
            while (screen.isFinishing() && !back.isEmpty()) {
                screen = back.pop();
            }
            show(screen);
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return show(activity);
        }
        back.push(activity);
        return open(next);
    }

    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Activity show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        if (dialog() != null) {
            System.out.println("  --- dialog");
            print(dialog().getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            if (view.getId() != View.NO_ID)
                id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // a view without an id of the app's
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + id + ": " + shown);
            }
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println(indent + id + ": " + shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
