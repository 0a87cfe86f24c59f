package com.smart.property.owner.wxapi;

/**
 * WeChat Pay parameters handed out by the server for one prepaid order.
 */
public class WXPayBody {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
