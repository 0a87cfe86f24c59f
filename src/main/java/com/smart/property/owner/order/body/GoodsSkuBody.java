package com.smart.property.owner.order.body;

/**
 * 订单商品信息
 */
public class GoodsSkuBody {
    /**
     * 购买商品名称 String
     * 购买商品规格名称 String
     * 商品图片URL String
     * 积分兑换的积分 int
     * 购买商品单价 String
     * 购买数量 int
     */
    public String goodsName, goodsSkuName, imgUri;
    /**
     * unitPrice stays a String while integralPrice is an int, so any arithmetic on the price needs
     * parsing first.
     */
    public int integralPrice, purchaseQuantity;
    public String unitPrice;

}
