/*
 * Holds what one payment object owes: total amount, resource id, tenant and resource names, and a
 * list of PropertyPayChildBody fee items, each with PropertyPayGrandchildBody entries below it.
 * Two view flags come along with the data: spread starts false and isCheck starts true.
 */
package com.smart.property.owner.body;

import com.android.utils.Decimal;
import com.android.utils.Null;

import java.util.List;

public class PropertyPayBody {

    private String amountMoney;//总金额

    private String housResourcesId;//房源主键ID

    private String paymentObj;//缴费对象

    private String residentName;//租户名称

    private String resourceName;//可租房源名称

    private boolean spread;//缴费对象展开

    /**
     * Starts true, so a new object counts as checked until setCheck(false) is called.
     */
    private boolean isCheck = true;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private List<PropertyPayChildBody> billDetails;//费用项

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public String getAmountMoney() {
        // Unlike the other getters, this one does not return the stored text directly. It passes
        // the text through Null.value and then Decimal.format, so the result can differ from what
        // setAmountMoney stored.
        return Decimal.format(Null.value(amountMoney));
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }

    public List<PropertyPayChildBody> getBillDetails() {
        return billDetails;
    }

    public void setBillDetails(List<PropertyPayChildBody> billDetails) {
        this.billDetails = billDetails;
    }

    public String getHousResourcesId() {
        return housResourcesId;
    }

    public void setHousResourcesId(String housResourcesId) {
        this.housResourcesId = housResourcesId;
    }

    public String getPaymentObj() {
        return paymentObj;
    }

    public void setPaymentObj(String paymentObj) {
        this.paymentObj = paymentObj;
    }

    public String getResidentName() {
        return residentName;
    }

    public void setResidentName(String residentName) {
        this.residentName = residentName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
