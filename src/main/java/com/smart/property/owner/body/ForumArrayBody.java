/*
 * Holds one forum item: post text, author, address and time, int counts for comments and likes, a
 * like state, and nested image entries.
 */
package com.smart.property.owner.body;

import java.util.List;

/**
 * 论坛列表
 */
public class ForumArrayBody {

    public int commentNum;
    public String releaseAddr;
    public String content;
    public String headPortrait;
    public String postId;
    public String likeState;
    public String createTime;
    public String nickname;
    public int likeNum;
    public List<ImgListBean> imgList;

    public static class ImgListBean {

        public String imgUri;
    }
}
