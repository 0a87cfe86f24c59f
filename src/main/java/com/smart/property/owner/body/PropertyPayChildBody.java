/*
 * Holds one fee item under a payment object: id, name, type, resource id and total price as
 * strings, a check flag, and the list of PropertyPayGrandchildBody entries that make up the item.
 * Getters and setters pass values through unchanged.
 */
package com.smart.property.owner.body;

import java.util.List;

public class PropertyPayChildBody {

    private String chargeItemsId;//费用项主键ID

    private String chargeItemsName;//费用项名称

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Defaults to true, so every item starts checked. The field sits below its accessors, but Java
     * still runs its initializer when each instance is constructed.
     */
    private boolean isCheck = true;

    private String housResourcesId;//房源主键ID

    private String itemType;//费用项类型

    private String totalPrice;//费用项总金额

    /**
     * Null until setBillDetails is called; nothing here creates an empty list.
     */
    private List<PropertyPayGrandchildBody> billDetails;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getChargeItemsId() {
        return chargeItemsId;
    }

    public void setChargeItemsId(String chargeItemsId) {
        this.chargeItemsId = chargeItemsId;
    }

    public String getChargeItemsName() {
        return chargeItemsName;
    }

    public void setChargeItemsName(String chargeItemsName) {
        this.chargeItemsName = chargeItemsName;
    }

    public String getHousResourcesId() {
        return housResourcesId;
    }

    public void setHousResourcesId(String housResourcesId) {
        this.housResourcesId = housResourcesId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<PropertyPayGrandchildBody> getBillDetails() {
        return billDetails;
    }

    public void setBillDetails(List<PropertyPayGrandchildBody> billDetails) {
        this.billDetails = billDetails;
    }
}
