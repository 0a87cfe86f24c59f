/*
 * Stand-in for the maker's WeChat pay-result entry activity com.android.pay.wxapi.WeChatPayActivity:
 * WeChat starts the app's subclass (wxapi.WXPayEntryActivity) with the payment's answer, the code
 * (1 paid, -1 failed, -2 cancelled) and its message; it hands them to the waiting WeChatPay and
 * closes.
 */
package com.android.pay.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.pay.wechat.WeChatPay;

public class WeChatPayActivity extends Activity {

    public static final String EXTRA_CODE = "errCode";
    public static final String EXTRA_MSG = "errStr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPay.onResp(getIntent().getIntExtra(EXTRA_CODE, -1), getIntent().getStringExtra(EXTRA_MSG));
        finish();
    }
}
