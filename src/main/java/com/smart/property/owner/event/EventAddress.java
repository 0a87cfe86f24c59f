/*
 * Empty marker object with no fields; receiving its type is the whole message.
 */
package com.smart.property.owner.event;

public class EventAddress {

    public EventAddress() {
    }
}
