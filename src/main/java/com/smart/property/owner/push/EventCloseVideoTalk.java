/*
 * Event with no data; its type alone is the signal.
 */
package com.smart.property.owner.push;

public class EventCloseVideoTalk {

    public EventCloseVideoTalk() {
    }

}
