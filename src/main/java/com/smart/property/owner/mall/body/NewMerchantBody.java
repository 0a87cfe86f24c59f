/*
 * Read-only holder for a merchant's id, name, avatar and a list of its goods. No code here assigns
 * the fields, so each getter returns null until they are filled from outside, and the goods list
 * can be null rather than empty.
 */
package com.smart.property.owner.mall.body;

import java.util.List;

/**
 * A newly opened merchant with a few of its goods.
 */
public class NewMerchantBody {

    private String merchantId;

    private String merchantName;

    private String avatar;

    private List<GoodsListBean> goodsList;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Each goods entry carries only a cover picture, a name and a price, and the price is kept as
     * text.
     */
    public static class GoodsListBean {

        private String coverPicture;

        private String goodsName;

        private String sellingPrice;

        public String getCoverPicture() {
            return coverPicture;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }
    }
}
