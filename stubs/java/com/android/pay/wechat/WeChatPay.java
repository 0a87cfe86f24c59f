/*
 * Stand-in for the maker's WeChat Pay wrapper com.android.pay.wechat.WeChatPay (a payment
 * service, not part of this build): no payment is made. As WeChat does when its user leaves the
 * payment, the stand-in starts the app's wxapi.WXPayEntryActivity with code -2, cancelled, and
 * that activity hands the code to the listener on the main thread, so every order stays unpaid.
 */
package com.android.pay.wechat;

import android.app.Activity;
import android.content.Intent;

import com.android.pay.wxapi.WeChatPayActivity;

public class WeChatPay {

    /** The listener of the payment that waits for WeChat's answer. */
    private static OnResultListener pending;

    private WeChatPay(final Builder builder) {
        pending = builder.listener;
        Intent intent = new Intent().setClassName(builder.activity, builder.activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(WeChatPayActivity.EXTRA_CODE, -2);
        intent.putExtra(WeChatPayActivity.EXTRA_MSG, "cancel");
        builder.activity.startActivity(intent);
    }

    /** Hands the answer that WXPayEntryActivity received to the waiting payment, once. */
    public static void onResp(int code, String msg) {
        OnResultListener listener = pending;
        pending = null;
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign, extData;
        private OnResultListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder partnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public Builder prepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public Builder nonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public Builder timeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder packageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder extData(String extData) {
            this.extData = extData;
            return this;
        }

        public Builder listener(OnResultListener listener) {
            this.listener = listener;
            return this;
        }

        public WeChatPay build() {
            return new WeChatPay(this);
        }
    }

    /**
     * code 1 paid, -1 failed, -2 cancelled by the user.
     */
    public interface OnResultListener {
        void onResult(int code, String msg);
    }
}
