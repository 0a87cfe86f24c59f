/*
 * Holds one certification record: the house broken into community, building, unit, floor and room,
 * plus the resident's name, label and household id. Every field is read-only text and stays null
 * unless filled from outside.
 */
package com.smart.property.owner.mine.body;

/**
 * The owner's certification for a house; residentLabel "1" is the owner.
 */
public class CommunityAttrsDetailsBody {

    private String community;

    private String building;

    private String unitNumber;

    private String floor;

    private String roomNumber;

    /**
     * The label is text, so callers compare it with the string "1" rather than a number.
     */
    private String residentLabel;

    private String residentName;

    private String householdId;

    public String getCommunity() {
        return community;
    }

    public String getBuilding() {
        return building;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getFloor() {
        return floor;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getResidentLabel() {
        return residentLabel;
    }

    public String getResidentName() {
        return residentName;
    }

    public String getHouseholdId() {
        return householdId;
    }
}
