package com.smart.property.owner.mall.body;

import java.util.List;

/**
 * One shelf of a merchant with its goods; goodsTypeId -1 is the seckill shelf, -2 the
 * group-buy shelf.
 */
public class MerchantProductBody {

    private int goodsTypeId;

    private String goodsTypeName;

    private List<ProductArrayBody> goodsList;

    public int getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public List<ProductArrayBody> getGoodsList() {
        return goodsList;
    }
}
