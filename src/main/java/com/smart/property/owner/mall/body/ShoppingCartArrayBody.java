/*
 * Holds one cart row: the goods and SKU ids, names, image and prices as text, the quantity, and
 * the points price. The quantity is the only value that can be changed after the row is filled.
 */
package com.smart.property.owner.mall.body;

/**
 * One row of a merchant shopping cart; sellingPrice is a decimal number text.
 */
public class ShoppingCartArrayBody {

    private String goodsId;

    private String goodsSkuId;

    private String goodsName;

    private String goodsSkuName;

    private String imgUri;

    private String sellingPrice;

    private String costPrice;

    /**
     * This is the one field with a setter, so a quantity change is made on the row itself.
     */
    private int goodsNumber;

    /**
     * The points price is an int, unlike the text prices above it.
     */
    private int integralPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSkuName() {
        return goodsSkuName;
    }

    public String getImgUri() {
        return imgUri;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public int getIntegralPrice() {
        return integralPrice;
    }
}
