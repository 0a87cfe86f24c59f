/*
 * Stand-in for the maker's WeChat share wrapper com.android.pay.wechat.WeChatShare (a sign-in and
 * share service, not part of this build): nothing is shared. As WeChat does when its user leaves
 * the share, the stand-in starts the app's wxapi.WXEntryActivity with code -2, cancelled, and that
 * activity hands the code to the listener on the main thread.
 */
package com.android.pay.wechat;

import android.app.Activity;
import android.content.Intent;

import com.android.pay.wxapi.WeChatAuthActivity;

public class WeChatShare {

    /** The listener of the share that waits for WeChat's answer. */
    private static OnWeChatShareListener pending;

    private WeChatShare(final Builder builder) {
        pending = builder.listener;
        Intent intent = new Intent().setClassName(builder.activity, builder.activity.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtra(WeChatAuthActivity.EXTRA_CODE, -2);
        intent.putExtra(WeChatAuthActivity.EXTRA_MSG, "cancel");
        builder.activity.startActivity(intent);
    }

    /** Hands the answer that WXEntryActivity received to the waiting share, once. */
    public static void onResp(int code, String msg) {
        OnWeChatShareListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onWeChatShare(code, msg);
        }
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
