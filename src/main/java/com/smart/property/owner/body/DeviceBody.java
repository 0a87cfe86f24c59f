/*
 * Read-only record of a door device with its id, name, room text and online status; there are no
 * setters, so the app never changes one after it is built.
 */
package com.smart.property.owner.body;

/**
 * A door device; status is "1" online and "0" offline.
 */
public class DeviceBody {

    private String deviceId;

    private String deviceName;

    private String roomInfo;

    private String status;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public String getStatus() {
        return status;
    }
}
