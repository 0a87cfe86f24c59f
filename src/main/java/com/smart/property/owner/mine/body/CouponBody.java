/*
 * Holds one coupon: its name, face value, validity period, use state and merchant id. Every field
 * is read-only text.
 */
package com.smart.property.owner.mine.body;

/**
 * A coupon of the owner; useState "1" unused, "2" used, "3" expired.
 */
public class CouponBody {

    private String couponName;

    /**
     * The face value is text and has to be parsed before any arithmetic.
     */
    private String faceValue;

    /**
     * The start and end times are kept as the raw text received. No parsing or range check is done
     * here.
     */
    private String effectiveStartTime;

    private String effectiveEndTime;

    private String useState;

    private String merchantId;

    public String getCouponName() {
        return couponName;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public String getUseState() {
        return useState;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
