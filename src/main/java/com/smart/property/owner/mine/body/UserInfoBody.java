package com.smart.property.owner.mine.body;

import com.smart.property.owner.body.UserBody;

import java.util.Arrays;

/**
 * The owner's profile as the Mine tab shows it: the fields of UserBody, and two bodies are equal
 * when every field is, so that an unchanged profile is not drawn again.
 */
public class UserInfoBody extends UserBody {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserInfoBody that = (UserInfoBody) o;
        return Arrays.equals(fields(), that.fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{getOwnerId(), getAuthState(), getBirthday(), getCouponNum(), getFaceImg(),
                getHeadPortrait(), getIntegral(), getNickname(), getPhone(), getSex()};
    }
}
