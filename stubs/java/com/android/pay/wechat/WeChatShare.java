/*
 * Stand-in for the maker's WeChat share wrapper com.android.pay.wechat.WeChatShare (a sign-in and
 * share service, not part of this build): nothing is shared; the listener hears, on the main
 * thread, code -2, the user cancelled.
 */
package com.android.pay.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WeChatShare {

    private WeChatShare(final Builder builder) {
        new Handler(Looper.getMainLooper()).post(() -> builder.listener.onWeChatShare(-2, "cancel"));
    }

    public static class Builder {

        private final Activity activity;
        private String appId, imagePath;
        private int type, scene;
        private OnWeChatShareListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder imagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder scene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder listener(OnWeChatShareListener listener) {
            this.listener = listener;
            return this;
        }

        public WeChatShare build() {
            return new WeChatShare(this);
        }
    }
}
