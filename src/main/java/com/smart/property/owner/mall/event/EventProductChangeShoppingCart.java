package com.smart.property.owner.mall.event;

/**
 * Function：在商品详情中改变购物车的数量
 */
public class EventProductChangeShoppingCart {
}
