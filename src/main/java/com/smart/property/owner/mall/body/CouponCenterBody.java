package com.smart.property.owner.mall.body;

/**
 * canReceive works with two caps, where issueNumber 0 means no total cap. Examples: issueNumber 0
 * with limitCollar 0 gives true; issueNumber 100 with numberReceived 100 gives false; issueNumber
 * 100, numberReceived 20, limitCollar 2, receiveNumber 1 gives true.
 */
public class CouponCenterBody {
    // faceValue    面值	string	否

    //numberReceived	已领数量	int	否
    //limitCollar	每人领取数量	int	是
    //couponId	优惠券ID	String	否
    //couponName	优惠券名称	String	否
    //couponType	优惠券类型	String	否
    //effectiveEndTime	生效结束时间	date	否
    //effectiveStartTime	生效起始时间	date	否
    //fullReduction	满减设置	String	否
    private String faceValue;
    private String couponId;
    private String couponName;
    /**
     * canReceive checks this total against issueNumber, never against limitCollar.
     */
    private int numberReceived;
    /**
     * When issueNumber is 0, a limitCollar of 0 means there is no per-person cap.
     */
    private int limitCollar;
    private String couponType;
    private String effectiveEndTime;
    private String effectiveStartTime;
    private String fullReduction;

    //issueNumber	发行数量	int	否
    //receiveNumber	领取数量	int	否
    private int issueNumber;
    /**
     * canReceive checks this per-person count against limitCollar.
     */
    private int receiveNumber;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getNumberReceived() {
        return numberReceived;
    }

    public void setNumberReceived(int numberReceived) {
        this.numberReceived = numberReceived;
    }

    public int getLimitCollar() {
        return limitCollar;
    }

    public void setLimitCollar(int limitCollar) {
        this.limitCollar = limitCollar;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getEffectiveEndTime() {
        return effectiveEndTime;
    }

    public void setEffectiveEndTime(String effectiveEndTime) {
        this.effectiveEndTime = effectiveEndTime;
    }

    public String getEffectiveStartTime() {
        return effectiveStartTime;
    }

    public void setEffectiveStartTime(String effectiveStartTime) {
        this.effectiveStartTime = effectiveStartTime;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getFullReduction() {
        return fullReduction;
    }

    public void setFullReduction(String fullReduction) {
        this.fullReduction = fullReduction;
    }

    public int getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(int issueNumber) {
        this.issueNumber = issueNumber;
    }

    public int getReceiveNumber() {
        return receiveNumber;
    }

    public void setReceiveNumber(int receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    /**
     * 是否还可以领取
     */
    public boolean canReceive() {
        // 发行数量为0时不限总量，每人领取数量为0时不限每人数量
        return issueNumber == 0
                ? limitCollar == 0 || receiveNumber < limitCollar
                : numberReceived < issueNumber && receiveNumber < limitCollar;
    }
}
