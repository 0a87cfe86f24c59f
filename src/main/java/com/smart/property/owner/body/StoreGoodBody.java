package com.smart.property.owner.body;

/**
 * A goods item shown under a store in the store lists.
 */
public class StoreGoodBody {

    private String goodsId;

    private String goodsName;

    private String coverPicture;

    private String sellingPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }
}
