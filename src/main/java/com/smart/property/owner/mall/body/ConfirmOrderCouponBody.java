/*
 * A plain holder for one coupon offered at checkout, with public fields and no logic. isSelect and
 * flag are only stored here.
 */
package com.smart.property.owner.mall.body;

public class ConfirmOrderCouponBody {

    public String couponUserId;
    public String couponName;
    public String faceValue;
    public String fullReduction;
    public String effectiveStartTime;
    public String effectiveEndTime;
    public String isAvailable;  // 0是不需要显示不能用的原因，1是需要显示不能用的原因
    public String notUseReason;
    public boolean isSelect;
    public boolean flag;
}
