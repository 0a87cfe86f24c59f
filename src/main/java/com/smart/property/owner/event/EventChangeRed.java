/*
 * Field-less marker object; receivers act on its type alone.
 */
package com.smart.property.owner.event;

/**
 * Description:修改小红点
 */
public class EventChangeRed {

    public EventChangeRed() {
    }
}
