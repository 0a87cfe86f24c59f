/*
 * Marker object without fields; receivers react to its type only.
 */
package com.smart.property.owner.event;

public class EventQueryTalk {

    public EventQueryTalk() {
    }
}
