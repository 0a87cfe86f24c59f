/*
 * Holds one forum comment's text, author nickname, portrait, address and time.
 */
package com.smart.property.owner.body;

public class ForumCommentBody {

    public String addr;
    public String content;
    public String headPortrait;
    public String createTime;
    public String nickname;
}
