/*
 * Holds a list position, a product count and a change type; the constructor takes them as
 * position, number, type.
 */
package com.smart.property.owner.mall.event;

public class EventProductNumberChange {
    public int position;//当前的位置
    public String type;// 1 增加  2 减少
    public int number;//当前商品的数量

    public EventProductNumberChange(int position, int number, String type) {
        this.position = position;
        this.number = number;
        this.type = type;
    }
}
