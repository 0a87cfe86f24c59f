/*
 * Replacement for the maker's in-house framework class com.android.app.dialog.Dialog, written
 * from the app's calls: an android.app.Dialog made by a Builder from a layout, whose inflated
 * view is contentView. The animation and theme constants are platform styles.
 */
package com.android.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class Dialog extends android.app.Dialog {

    public static int ANIM_ZOOM = android.R.style.Animation_Dialog;
    public static int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
    public static int THEME_TRANSLUCENT = android.R.style.Theme_Translucent_NoTitleBar;

    public View contentView;

    public Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int themeResId;
        private int layoutResId;
        private int animResId;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder themeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder layoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder animResId(int animResId) {
            this.animResId = animResId;
            return this;
        }

        /**
         * Makes the dialog without showing it.
         */
        public Dialog build() {
            Dialog dialog = new Dialog(context, themeResId);
            dialog.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            dialog.setContentView(dialog.contentView);
            // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it goes first.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            window.setLayout(width, height);
            window.setWindowAnimations(animResId);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            return dialog;
        }
    }
}
