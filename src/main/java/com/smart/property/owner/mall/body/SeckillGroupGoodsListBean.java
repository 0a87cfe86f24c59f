/*
 * Holds one goods item that can be shown as a seckill or a group-buy offer. It carries both
 * prices, and productType says which one applies. Every field but productType is read-only and
 * stays null unless filled from outside.
 */
package com.smart.property.owner.mall.body;

/**
 * A seckill or group-buy goods item; productType is set by the app, -1 seckill and
 * -2 group-buy.
 */
public class SeckillGroupGoodsListBean {

    private String goodsId;

    private String goodsName;

    private String coverPicture;

    private String merchantId;

    /**
     * Both prices are kept as text. Only the one that matches productType is meaningful for a
     * given item.
     */
    private String seckillPrice;

    private String collagePrice;

    /**
     * This is the only mutable field. It stays 0, which is neither -1 nor -2, until setProductType
     * is called.
     */
    private int productType;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getSeckillPrice() {
        return seckillPrice;
    }

    public String getCollagePrice() {
        return collagePrice;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
