package com.smart.property.owner.body;

import java.io.Serializable;

/**
 * The parking fee due for a plate; passed between screens as a Serializable.
 * defrayMethod is set by the app: "1" WeChat, "2" Alipay, "3" points.
 */
public class ParkPaymentBody implements Serializable {

    private String plateNumber;

    private String upayFee;

    private String inTime;

    private String duration;

    private String orderNo;

    private String parkId;

    private String defrayMethod;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getUpayFee() {
        return upayFee;
    }

    public String getInTime() {
        return inTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getParkId() {
        return parkId;
    }

    public String getDefrayMethod() {
        return defrayMethod;
    }

    public void setDefrayMethod(String defrayMethod) {
        this.defrayMethod = defrayMethod;
    }
}
