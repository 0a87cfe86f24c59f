/*
 * Holds one title and content text pair, both set together at construction.
 */
package com.smart.property.owner.order.body;

public class OrderInfoContentBody {

    public String title, content;

    public OrderInfoContentBody(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
