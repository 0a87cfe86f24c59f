/*
 * Field-less marker object whose type is the whole message.
 */
package com.smart.property.owner.event;

public class EventSoundPoolMusic {

    public EventSoundPoolMusic() {
    }
}
