/*
 * Holds a car type's id and name as two public strings.
 */
package com.smart.property.owner.body;

public class CartTypeBody {

    public String cartypeId;
    public String cartypeName;
}
