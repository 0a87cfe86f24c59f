/*
 * Holds one forum post's detail view: title, content, author, time and address, like state with an
 * int like count, and nested image entries.
 */
package com.smart.property.owner.body;

import java.util.List;

public class ForumDetailsBody {

    public String content;
    public String releaseAddr;
    public String headPortrait;
    public String postId;
    public String likeState;
    public String createTime;
    public String nickname;
    public int likeNum;
    public String title;
    public List<ImgListBean> imgList;

    public static class ImgListBean {

        public String imgUri;
    }
}
