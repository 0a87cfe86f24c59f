/*
 * Holds a resource id and name with an int type that is matched against the three constants.
 */
package com.smart.property.owner.body;

public class ResourceBody {

    // 1.社区，2.楼栋，3.单元

    public static final int TYPE_COMMUNITY = 1;

    public static final int TYPE_BUILDING = 2;

    public static final int TYPE_UNIT = 3;

    public String housResourcesId;

    public String resourceName;

    /**
     * Defaults to 0, which matches none of the constants until a value is set.
     */
    public int type;
}
