/*
 * Message object whose isShow flag carries a single yes-or-no state to receivers.
 */
package com.smart.property.owner.event;

/*
 * Description: 认证通过事件
 */
public class EventAuthState {


    public EventAuthState(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;
}
