/*
 * Pairs a UserInfoBody with a type code such as TYPE_MOBILE or TYPE_INFO; the constructor stores
 * the code unchecked.
 */
package com.smart.property.owner.event;

import com.smart.property.owner.mine.body.UserInfoBody;

/**
 * Description:提交用户信息
 */
public class EventModifyUserInfo {

    //修改手机号
    public static final int TYPE_MOBILE = 10000;
    //修改用户信息
    public static final int TYPE_INFO = 20000;

    public EventModifyUserInfo(UserInfoBody userInfoBody, int type) {
        this.userInfoBody = userInfoBody;
        this.type = type;
    }

    public UserInfoBody userInfoBody;
    public int type;
}
