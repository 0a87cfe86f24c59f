/*
 * Field-less marker object; its type alone is the signal.
 */
package com.smart.property.owner.event;

/**
 * Description:车辆列表刷新
 */
public class EventCar {

    public EventCar() {
    }
}
