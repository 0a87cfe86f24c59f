/*
 * Carries either a count with goods and SKU ids, or a clear flag; each constructor sets only its
 * own fields, leaving the rest at Java defaults (0, null, false).
 */
package com.smart.property.owner.mall.event;

public class EventShoppingCartChangerProduct {

    public int number;
    public String goodsId;
    public String goodsSkuID;

    public boolean isClear;

    public EventShoppingCartChangerProduct(int number, String goodsId, String goodsSkuID) {
        this.number = number;
        this.goodsId = goodsId;
        this.goodsSkuID = goodsSkuID;
    }


    public EventShoppingCartChangerProduct(boolean isClear) {

        this.isClear = isClear;
    }
}
