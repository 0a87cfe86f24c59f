package com.smart.property.owner.mall.event;

/**
 * Function：确认订单中修改购物车的消息
 */
public class EventConfirmOrderChangeShoppingCart {
}
