package com.smart.property.owner.body;

/**
 * A house of the owner, as listed for parking payment.
 */
public class CommunityBody {

    private String housResourcesId;

    private String resourceName;

    public String getHousResourcesId() {
        return housResourcesId;
    }

    public String getResourceName() {
        return resourceName;
    }
}
