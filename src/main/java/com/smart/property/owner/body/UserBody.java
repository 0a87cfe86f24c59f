/*
 * Holds an owner's profile: id, auth state, birthday, coupon count, face and head images, points,
 * nickname, phone and sex. All of them are private strings behind get and set pairs that store and
 * return values unchanged. Numeric-looking values such as couponNum and integral stay text, so no
 * parsing or range check happens in this class.
 */
package com.smart.property.owner.body;

public class UserBody {

    private String ownerId;//业主主键ID

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    private String authState;

    private String birthday;

    /**
     * A count held as text; callers that do arithmetic with it have to parse it and handle
     * non-numeric input themselves.
     */
    private String couponNum;

    private String faceImg;

    private String headPortrait;

    private String integral;

    private String nickname;

    private String phone;

    private String sex;

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
