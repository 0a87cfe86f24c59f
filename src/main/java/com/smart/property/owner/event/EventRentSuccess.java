/*
 * Field-less marker; CarPositionRentAty reloads rentable spots when it arrives.
 */
package com.smart.property.owner.event;

/**
 * Description: 租赁成功通知车位列表刷新
 */
public class EventRentSuccess {

    public EventRentSuccess() {
    }
}
