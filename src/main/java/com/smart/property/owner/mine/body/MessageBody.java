/*
 * Holds one owner message with its id, title, content and read state. Only the read state can
 * change after the message is filled.
 */
package com.smart.property.owner.mine.body;

/**
 * A message to the owner; readStatus "1" unread, "2" read.
 */
public class MessageBody {

    private String ownerMessageId;

    private String title;

    private String content;

    private String readStatus;

    public String getOwnerMessageId() {
        return ownerMessageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * This lets a caller mark the message read locally, for example with "2", without fetching it
     * again.
     */
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
