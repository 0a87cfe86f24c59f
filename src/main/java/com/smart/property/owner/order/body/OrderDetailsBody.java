package com.smart.property.owner.order.body;

import java.util.List;

/**
 * 用于解析 订单详情
 */
public class OrderDetailsBody {
    /**
     * 订单id
     * 订单状态String 10 待付款 20 已付款 30 商家已接单 40 商家已拒绝 50 骑手已接单 60 已完成 99 订单已取消
     * 倒计时 String
     * 订单创建时间 String
     * 配送方式 String
     * 联系电话 String
     * 配送时间 String
     * 联系人 String
     * 送货地址 String
     * 商家名称 String
     * 商家电话 String
     * 优惠券 String
     * String 商家id
     * 骑手送达时间 String
     * 骑手电话 String
     * 订单类型 String 10 外卖 20 自提
     * 备注信息 String
     * 待收货时隐藏 String 剩余收货时间
     */
    public String orderId, orderStatus, countDown, createTime, deliveryMethod, contactNumber,
            estimatedTime, contacts, shippingAddress, merchantName, tradeNo,
            sellerPhone, useCoupon, merchantId, riderReceiveTime, riderPhone,
            orderType, remarks, difference;

    /**
     * 商品信息数组 List[]
     */
    public List<GoodsSkuBody> goodsSkuList;

    /**
     * 订单支付金额 String
     * 支付时间 String
     * 优惠码 String
     * 自提码 String
     * 截止日期时隐藏 String 有效期限
     */
    public String totalPrice, actualPrice, payTime, couponCode, transactionVoucher, expirationTime, endTime, pickupTime, receiveTime;

}
