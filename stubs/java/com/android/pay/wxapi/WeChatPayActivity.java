/*
 * Stand-in for the maker's WeChat pay-result entry activity com.android.pay.wxapi.WeChatPayActivity (WeChat is
 * not part of this build, so no result ever arrives): it closes at once.
 */
package com.android.pay.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WeChatPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
