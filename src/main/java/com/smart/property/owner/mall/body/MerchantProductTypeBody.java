package com.smart.property.owner.mall.body;

/**
 * A shelf entry of the merchant order page, built by the app. goodsTypeId -1 is the seckill shelf
 * and -2 the group-buy shelf; goodsPosition is the index of the shelf's first goods in the list.
 */
public class MerchantProductTypeBody {

    private int goodsTypeId;

    private String goodsTypeName;

    private int goodsPosition;

    public boolean isSelect;

    public int getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public int getGoodsPosition() {
        return goodsPosition;
    }

    public void setGoodsPosition(int goodsPosition) {
        this.goodsPosition = goodsPosition;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
