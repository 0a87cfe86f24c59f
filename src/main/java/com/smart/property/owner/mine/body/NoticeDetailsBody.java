/*
 * Holds the read-only title, creation time and content of one notice, all as text with no setters.
 */
package com.smart.property.owner.mine.body;

/**
 * A notice with its HTML content.
 */
public class NoticeDetailsBody {

    private String title;

    private String createTime;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
