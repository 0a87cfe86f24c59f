/*
 * Message object carrying one type string, stored as given without checks.
 */
package com.smart.property.owner.event;

/**
 * Description:更换小区
 */
public class EventChangeCommunity {

    public EventChangeCommunity(String type) {
        this.type = type;
    }

    public String type;
}
