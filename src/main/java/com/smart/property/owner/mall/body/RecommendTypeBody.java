package com.smart.property.owner.mall.body;

/**
 * A goods category shown in the mall menus.
 */
public class RecommendTypeBody {

    private String goodsTypeId;

    private String goodsTypeName;

    private String imgUri;

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public String getImgUri() {
        return imgUri;
    }
}
