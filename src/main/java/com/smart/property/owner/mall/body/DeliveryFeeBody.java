/*
 * Holds a delivery fee and a delivery-time code as strings, behind getters and setters. Neither
 * value is parsed or checked, so null and empty strings pass through unchanged.
 */
package com.smart.property.owner.mall.body;

public class DeliveryFeeBody {
    //deliveryMoney	配送费	String	否
    //deliveryTime	配送时间 备注（数据字典，配送时间接口code）	String	否
    private String deliveryMoney;
    private String deliveryTime;

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
}
