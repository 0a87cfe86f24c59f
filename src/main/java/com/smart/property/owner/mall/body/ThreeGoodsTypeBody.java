/*
 * Holds a mutable id and name pair for a category tab. Both fields have setters, so a tab can be
 * built in code as well as filled from data.
 */
package com.smart.property.owner.mall.body;

/**
 * A third-level goods category tab.
 */
public class ThreeGoodsTypeBody {

    private String goodsTypeId;

    private String goodsTypeName;

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }
}
