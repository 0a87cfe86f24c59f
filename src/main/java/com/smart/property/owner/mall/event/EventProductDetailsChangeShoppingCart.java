package com.smart.property.owner.mall.event;

/**
 * Function：在商品详情中修改购物车的消息
 */
public class EventProductDetailsChangeShoppingCart {
}
