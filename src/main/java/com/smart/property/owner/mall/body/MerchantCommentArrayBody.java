/*
 * Read-only record of one review: who wrote it, when, its text, the SKU name, a star score and the
 * attached images.
 */
package com.smart.property.owner.mall.body;

import java.util.List;

/**
 * One review of a merchant or product; score is the number of stars.
 */
public class MerchantCommentArrayBody {

    private String headPortrait;

    private String nickname;

    private String createTime;

    private String content;

    private String goodsSkuName;

    /**
     * The only numeric field; as a float it keeps a fractional score such as 4.5, and it is 0
     * unless set.
     */
    private float score;

    private List<String> imgList;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getGoodsSkuName() {
        return goodsSkuName;
    }

    public float getScore() {
        return score;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
