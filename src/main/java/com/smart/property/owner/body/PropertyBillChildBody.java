/*
 * Read-only record of one charge item: its name, the amount received and the start and end dates,
 * all held as the reply's text with no parsing or formatting here.
 */
package com.smart.property.owner.body;

/**
 * One charge item of a paid property bill.
 */
public class PropertyBillChildBody {

    private String chargeItemsName;

    private String amountReceived;

    private String startDate;

    private String endDate;

    public String getChargeItemsName() {
        return chargeItemsName;
    }

    public String getAmountReceived() {
        return amountReceived;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
