/*
 * Stand-in for the maker's WeChat sign-in/share-result entry activity com.android.pay.wxapi.WeChatAuthActivity (WeChat is
 * not part of this build, so no result ever arrives): it closes at once.
 */
package com.android.pay.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WeChatAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
