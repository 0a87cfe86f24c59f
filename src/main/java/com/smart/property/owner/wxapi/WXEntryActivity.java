package com.smart.property.owner.wxapi;

import com.android.pay.wxapi.WeChatAuthActivity;

/**
 * 微信登录
 */
public class WXEntryActivity extends WeChatAuthActivity {
}
