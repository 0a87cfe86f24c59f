/*
 * Holds one payment record: method, online or offline marker, total fee and date as strings, plus
 * a list of PropertyBillChildBody items and a spread flag. Each accessor stores or returns its
 * field as is, with no conversion.
 */
package com.smart.property.owner.body;

import java.util.List;

public class PropertyBillBody {

    private String paymentMethod;//商家优惠（记录）

    private String onlineOrOffline;//线下付款（记录）

    private String fee;//总金额（记录）

    private String createTime;//缴费记录日期

    private List<PropertyBillChildBody> billList;

    /**
     * Starts false and changes only through setSpread; nothing in this class flips it on its own.
     */
    private boolean spread;//缴费记录

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOnlineOrOffline() {
        return onlineOrOffline;
    }

    public void setOnlineOrOffline(String onlineOrOffline) {
        this.onlineOrOffline = onlineOrOffline;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<PropertyBillChildBody> getBillList() {
        return billList;
    }

    public void setBillList(List<PropertyBillChildBody> billList) {
        this.billList = billList;
    }
}
