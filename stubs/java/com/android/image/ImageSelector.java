/*
 * Replacement for the maker's in-house framework class com.android.image.ImageSelector, written
 * from the app's calls: describes the system image pick (asking for a crop when set). The page
 * (BaseActivity/BaseFragment) starts build()'s Intent for result with REQUEST_CODE and hands the
 * returned Uri to onImageSelectSucceed.
 */
package com.android.image;

import android.content.Intent;

import com.android.app.page.BaseActivity;
import com.android.app.page.BaseFragment;

public class ImageSelector {

    public static final int REQUEST_CODE = 0x1a1;

    public static class Builder {

        private BaseActivity activity;
        private BaseFragment fragment;
        private boolean crop;
        private int aspectX = 1;
        private int aspectY = 1;

        public Builder(BaseActivity activity) {
            this.activity = activity;
        }

        public Builder(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder aspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public Builder aspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        /**
         * The Intent that picks the image, for the page to start for result.
         */
        public Intent build() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            if (crop) {
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
            }
            return intent;
        }
    }
}
