/*
 * Public fields for a merchant and a rider, with no logic.
 */
package com.smart.property.owner.mall.body;

public class MerchantRiderBody {
    public String merchantId;
    public String merchantName;
    public String riderId;
    public String riderName;

    public String avatar;
    public String headPortrait;
}
