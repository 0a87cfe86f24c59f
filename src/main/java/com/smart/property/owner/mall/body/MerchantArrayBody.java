/*
 * Read-only record of one merchant in a store list, including the goods shown under it; each value
 * keeps the reply's text, with no setters and no parsing here.
 */
package com.smart.property.owner.mall.body;

import com.smart.property.owner.body.StoreGoodBody;
import java.util.List;

/**
 * A merchant of the store lists. distance is in km; businessStatus "1" is open;
 * mainBusiness is comma separated.
 */
public class MerchantArrayBody {

    private String merchantId;

    private String merchantName;

    private String avatar;

    private String address;

    /**
     * Kept as text such as "1.2", so sorting or comparing distances needs parsing first; compared
     * as text, "10.0" would come before "9.0".
     */
    private String distance;

    private String businessStatus;

    private String businessStartTime;

    private String businessEndTime;

    private String groupStatus;

    private String seckillStatus;

    private String mainBusiness;

    private String monthSales;

    /**
     * No default is set, so it stays null unless the reply filled it, and callers should check
     * before looping.
     */
    private List<StoreGoodBody> goodsList;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public String getSeckillStatus() {
        return seckillStatus;
    }

    public String getMainBusiness() {
        return mainBusiness;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public List<StoreGoodBody> getGoodsList() {
        return goodsList;
    }
}
