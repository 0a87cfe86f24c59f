/*
 * Field-less marker object; its arrival is the whole message.
 */
package com.smart.property.owner.event;

/**
 * Description:租赁房屋刷新事件
 */
public class EventLeaseRent {

    public EventLeaseRent() {
    }
}
