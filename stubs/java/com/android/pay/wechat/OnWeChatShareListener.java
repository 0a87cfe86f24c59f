/*
 * Stand-in for the maker's WeChat share callback com.android.pay.wechat.OnWeChatShareListener:
 * receives the result of a WeChatShare.
 */
package com.android.pay.wechat;

public interface OnWeChatShareListener {

    void onWeChatShare(int errCode, String errStr);
}
