/*
 * Holds one notice summary with its id, title, content, creation time and read state. Only the
 * read state can change after the notice is filled.
 */
package com.smart.property.owner.mine.body;

/**
 * A community notice; readStatus "1" unread, "2" read; createTime is yyyy-MM-dd HH:mm:ss.
 */
public class NoticeBody {

    private String noticeId;

    private String title;

    private String content;

    /**
     * The time is kept as text. Any date handling has to parse the stated pattern itself.
     */
    private String createTime;

    private String readStatus;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * This lets a caller mark the notice read locally with "2".
     */
    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
