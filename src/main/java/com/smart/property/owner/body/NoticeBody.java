package com.smart.property.owner.body;

/**
 * One entry of the home notice ticker.
 */
public class NoticeBody {

    private String noticeId;

    private String title;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }
}
