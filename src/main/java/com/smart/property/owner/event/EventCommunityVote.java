/*
 * Message object carrying one int position chosen by the sender.
 */
package com.smart.property.owner.event;

public class EventCommunityVote {

    public EventCommunityVote(int position) {
        this.position = position;
    }

    public int position;
}
