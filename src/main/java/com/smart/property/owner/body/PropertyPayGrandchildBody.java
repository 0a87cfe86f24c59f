/*
 * Holds one billed period of a fee item: amount receivable, unit price, start and end dates, and
 * the ids that tie it to a fee item, a resource and a property bill. Amounts and dates stay
 * strings, so any sum or comparison needs parsing elsewhere. A prepay flag marks the entry.
 */
package com.smart.property.owner.body;

public class PropertyPayGrandchildBody {

    private String amountReceivable;//应收金额

    private String chargeItemsId;//费用项主键ID

    private String chargeItemsName;//费用项名称

    private String endDate;//结束时间

    /**
     * Defaults to false. The accessor pair is named isPrepay and setPrepay after the field, so the
     * field has no getter with a get prefix.
     */
    private boolean isPrepay;//是否预交费

    public boolean isPrepay() {
        return isPrepay;
    }

    public void setPrepay(boolean prepay) {
        isPrepay = prepay;
    }

    private String housResourcesId;//房源主键ID

    private String itemType;//费用项类型

    private String propertyBillId;//物业账单主键ID

    private String startDate;//开始时间

    /**
     * Kept as text like the amounts, so no arithmetic or range check happens in this class.
     */
    private String unitPrice;//单价

    public String getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(String amountReceivable) {
        this.amountReceivable = amountReceivable;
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public String getPropertyBillId() {
        return propertyBillId;
    }

    public void setPropertyBillId(String propertyBillId) {
        this.propertyBillId = propertyBillId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
