/*
 * Part of the replacement for the maker's in-house framework package com.android.app.page: what
 * BaseActivity and BaseFragment share (toasts, status bar colour, loading dialog, queue of
 * run-time permission requests).
 */
package com.android.app.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PageSupport {

    static final int REQUEST_PERMISSIONS = 0x7F01;

    static void toast(Context context, String msg, int duration) {
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, duration).show());
        }
    }

    /**
     * Light colours get dark status bar icons.
     */
    static void setStatusBarColor(Activity activity, int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(ColorUtils.calculateLuminance(color) > 0.5
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Run-time permission requests of one page, asked one after another: a request made while
     * another is waiting for the user is queued.
     */
    abstract static class Permissions {

        private final LinkedList<String[]> queue = new LinkedList<>();
        private boolean asking;

        abstract Context context();

        abstract void request(String[] permissions);

        abstract void succeed(String[] permissions, int[] grantResults);

        abstract void failed(String[] permissions, int[] grantResults);

        void check(String[] permissions) {
            queue.add(permissions);
            next();
        }

        void onResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_PERMISSIONS || !asking) {
                return;
            }
            asking = false;
            String[] asked = queue.poll();
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                succeed(asked, new int[asked.length]);
            } else {
                failed(permissions, grantResults);
            }
            next();
        }

        private void next() {
            while (!asking && !queue.isEmpty()) {
                String[] permissions = queue.peek();
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context(), permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    asking = true;
                    request(missing.toArray(new String[0]));
                    return;
                }
                queue.poll();
                succeed(permissions, new int[permissions.length]);
            }
        }
    }
}
