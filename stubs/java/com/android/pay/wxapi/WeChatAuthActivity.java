/*
 * Stand-in for the maker's WeChat sign-in/share-result entry activity
 * com.android.pay.wxapi.WeChatAuthActivity: WeChat starts the app's subclass
 * (wxapi.WXEntryActivity) with a share's answer, the code (0 shared, -2 cancelled) and its
 * message; it hands them to the waiting WeChatShare and closes. The app has no WeChat sign-in.
 */
package com.android.pay.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.pay.wechat.WeChatShare;

public class WeChatAuthActivity extends Activity {

    public static final String EXTRA_CODE = "errCode";
    public static final String EXTRA_MSG = "errStr";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.onResp(getIntent().getIntExtra(EXTRA_CODE, -1), getIntent().getStringExtra(EXTRA_MSG));
        finish();
    }
}
