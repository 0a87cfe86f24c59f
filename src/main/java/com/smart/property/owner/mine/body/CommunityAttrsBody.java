package com.smart.property.owner.mine.body;

/**
 * A level of the house picker (building, unit, floor, room); type "4" is a unit.
 */
public class CommunityAttrsBody {

    private String housResourcesId;

    private String resourceNumber;

    private String type;

    public CommunityAttrsBody(String housResourcesId, String resourceNumber) {
        this.housResourcesId = housResourcesId;
        this.resourceNumber = resourceNumber;
    }

    public String getHousResourcesId() {
        return housResourcesId;
    }

    public String getResourceNumber() {
        return resourceNumber;
    }

    public String getType() {
        return type;
    }
}
