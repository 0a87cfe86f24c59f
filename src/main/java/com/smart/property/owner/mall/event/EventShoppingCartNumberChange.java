/*
 * Carries a list position, a change type string and goods and SKU ids, all set by its single
 * constructor.
 */
package com.smart.property.owner.mall.event;

public class EventShoppingCartNumberChange {
    public int position;
    public String type;
    public String goodsId;
    public String goodsSkuId;

    public EventShoppingCartNumberChange(int position, String type, String goodsId, String goodsSkuId) {
        this.position = position;
        this.type = type;
        this.goodsId = goodsId;
        this.goodsSkuId = goodsSkuId;
    }
}
