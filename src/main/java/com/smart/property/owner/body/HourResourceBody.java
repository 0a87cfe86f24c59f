/*
 * Pairs a resource id with its display name as two strings.
 */
package com.smart.property.owner.body;

public class HourResourceBody {

    public String resourceName;
    public String housResourcesId;
}
