package com.smart.property.owner.mine.body;

import java.util.Objects;

/**
 * The owner's profile, kept in local storage. authState "Y" is a certified owner; sex "1" male,
 * "2" female, anything else unset. Two bodies are equal when every field is.
 */
public class UserInfoBody {

    private String ownerId;

    private String authState;

    private String birthday;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCouponNum() {
        return couponNum;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserInfoBody that = (UserInfoBody) o;
        return Objects.equals(ownerId, that.ownerId) && Objects.equals(authState, that.authState)
                && Objects.equals(birthday, that.birthday) && Objects.equals(couponNum, that.couponNum)
                && Objects.equals(faceImg, that.faceImg) && Objects.equals(headPortrait, that.headPortrait)
                && Objects.equals(integral, that.integral) && Objects.equals(nickname, that.nickname)
                && Objects.equals(phone, that.phone) && Objects.equals(sex, that.sex);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ownerId, authState, birthday, couponNum, faceImg, headPortrait, integral, nickname, phone, sex);
    }
}
