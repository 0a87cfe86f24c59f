/*
 * Stand-in for the maker's Alipay payment wrapper com.android.pay.alipay.AliPay (a payment
 * service, not part of this build): no payment is made; the listener hears, on the main thread,
 * Alipay's status "6001", the user cancelled, so every order stays unpaid.
 */
package com.android.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AliPay {

    private AliPay(final Builder builder) {
        new Handler(Looper.getMainLooper()).post(() -> builder.listener.onResult("6001", "", ""));
    }

    public static class Builder {

        private final Activity activity;
        private String orderInfo;
        private OnResultListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder orderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
            return this;
        }

        public Builder listener(OnResultListener listener) {
            this.listener = listener;
            return this;
        }

        public AliPay build() {
            return new AliPay(this);
        }
    }

    public interface OnResultListener {
        void onResult(String resultStatus, String memo, String result);
    }
}
