package com.smart.property.owner.mine.body;

/**
 * A house of the owner. The selected one is kept in DataStorage; housResourcesId is the
 * room used by bills, parking, repairs and devices.
 */
public class CommunityBody {

    private String householdId;

    private String housResourcesId;

    private String resourceName;

    private String communityName;

    private String ownerName;

    private String phone;

    private String billingArea;

    private String constructionArea;

    private String agentId;

    private String address;

    public String getHouseholdId() {
        return householdId;
    }

    public String getHousResourcesId() {
        return housResourcesId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getBillingArea() {
        return billingArea;
    }

    public String getConstructionArea() {
        return constructionArea;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAddress() {
        return address;
    }
}
