/*
 * Holds a parking resource number and its end date as strings.
 */
package com.smart.property.owner.body;

public class MyParkBody {

    public String endDate;
    public String resourceNumber;
}
