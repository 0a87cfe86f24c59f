/*
 * Event that carries one PushBody, set at construction, to its receivers.
 */
package com.smart.property.owner.push;

public class EventOpenVideoTalk {

    public PushBody pushBody;

    public EventOpenVideoTalk(PushBody pushBody) {
        this.pushBody = pushBody;
    }

}
