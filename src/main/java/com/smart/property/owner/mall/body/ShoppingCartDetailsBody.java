/*
 * Carries a cart item's purchase price and original price as strings, and its quantity as an int.
 * Every getter returns the stored value unchanged.
 */
package com.smart.property.owner.mall.body;

public class ShoppingCartDetailsBody {

    private String purchasePrice;
    private String originalPrice;
    private int goodsNumber;

    /**
     * Returns 0 until setGoodsNumber is called. No range is enforced, so negative values are kept.
     */
    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
}
