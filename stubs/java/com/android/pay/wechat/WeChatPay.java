/*
 * Stand-in for the maker's WeChat Pay wrapper com.android.pay.wechat.WeChatPay (a payment
 * service, not part of this build): no payment is made; the listener hears, on the main thread,
 * code -2, the user cancelled, so every order stays unpaid.
 */
package com.android.pay.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WeChatPay {

    private WeChatPay(final Builder builder) {
        new Handler(Looper.getMainLooper()).post(() -> builder.listener.onResult(-2, "cancel"));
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
