package com.smart.property.owner.order.body;

import java.util.List;

/**
 * 列表 订单信息
 */
public class OrderArrayBody {
    /**
     * 订单id
     * 交易号
     * 实际支付金额
     * 订单总支付金额
     * 商品总量
     * 订单商户id
     * 订单状态String 10 待付款 20 已付款 30 商家已接单 40 商家已拒绝 50 骑手已接单 60 已完成 99 订单已取消
     * 89 拒单成功
     */
    public String orderId, tradeNo, actualPrice, merchantId,
            totalPrice, goodsTotal, orderStatus;

    /**
     * 商品信息数组 List[]
     */
    public List<GoodsSkuBody> goodsSkuList;
}
