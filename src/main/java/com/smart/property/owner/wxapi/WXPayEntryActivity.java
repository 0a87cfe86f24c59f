package com.smart.property.owner.wxapi;

import com.android.pay.wxapi.WeChatPayActivity;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends WeChatPayActivity {
}
