/*
 * Holds the string fields of one push message and can move between Android components as a
 * Parcelable. Every field is a nullable String with a plain getter and setter, and the no-argument
 * constructor leaves all of them null. writeToParcel and the Parcel constructor move all seventeen
 * fields in one fixed order, and CREATOR is how Android rebuilds the object from a Parcel. The
 * REQUEST, CANCEL and HANGUP constants are values compared against cmdType.
 */
package com.smart.property.owner.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushBody implements Parcelable {

    private String accessToken;
    private String buildingNumber;
    private String cameraNo;
    private String cmdType;
    private String devIndex;
    private String deviceSerial;
    private String floorNumber;
    private String hkDeviceId;
    private String periodNumber;
    private String roomNumber;
    private String unitNumber;
    private String unitType;
    private String validateCode;

    /**
     * These three fields, and then resourceName, come after the first thirteen in the parcel order
     * too. A new field must be added at the end of both writeToParcel and the Parcel constructor.
     */
    private String roomNumber1;
    private String token;
    private String deviceId;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    /**
     * Declared after its accessors, yet still the last field written to and read from the parcel.
     */
    private String resourceName;

    public String getRoomNumber1() {
        return roomNumber1;
    }

    /**
     * The parameter is named roomNumber, but it sets roomNumber1, which is a separate field from
     * roomNumber.
     */
    public void setRoomNumber1(String roomNumber) {
        this.roomNumber1 = roomNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(String cameraNo) {
        this.cameraNo = cameraNo;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getDevIndex() {
        return devIndex;
    }

    public void setDevIndex(String devIndex) {
        this.devIndex = devIndex;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getHkDeviceId() {
        return hkDeviceId;
    }

    public void setHkDeviceId(String hkDeviceId) {
        this.hkDeviceId = hkDeviceId;
    }

    public String getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(String periodNumber) {
        this.periodNumber = periodNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    /**
     * Known cmdType values; PushHelper compares cmdType against REQUEST.
     */
    public static final String REQUEST = "request";
    public static final String CANCEL = "cancel";
    public static final String HANGUP = "hangUp";

    /**
     * Android uses CREATOR to rebuild a PushBody from a Parcel and to size arrays of them.
     * createFromParcel hands off to the protected Parcel constructor.
     */
    public static final Creator<PushBody> CREATOR = new Creator<PushBody>() {
        @Override
        public PushBody createFromParcel(Parcel source) {
            return new PushBody(source);
        }

        @Override
        public PushBody[] newArray(int size) {
            return new PushBody[size];
        }
    };

    /**
     * Declared explicitly because the Parcel constructor exists, so Java would otherwise provide
     * no empty constructor for building a PushBody and filling it through setters.
     */
    public PushBody() {
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout. The Parcel constructor reads the same seventeen
        // strings in exactly this sequence, and any mismatch shifts every later value into the
        // wrong field. writeString keeps nulls, so unset fields come back null.
        dest.writeString(this.accessToken);
        dest.writeString(this.buildingNumber);
        dest.writeString(this.cameraNo);
        dest.writeString(this.cmdType);
        dest.writeString(this.devIndex);
        dest.writeString(this.deviceSerial);
        dest.writeString(this.floorNumber);
        dest.writeString(this.hkDeviceId);
        dest.writeString(this.periodNumber);
        dest.writeString(this.roomNumber);
        dest.writeString(this.unitNumber);
        dest.writeString(this.unitType);
        dest.writeString(this.validateCode);
        dest.writeString(this.roomNumber1);
        dest.writeString(this.token);
        dest.writeString(this.deviceId);
        dest.writeString(this.resourceName);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; it is reached through
     * CREATOR.
     */
    protected PushBody(Parcel in) {
        this.accessToken = in.readString();
        this.buildingNumber = in.readString();
        this.cameraNo = in.readString();
        this.cmdType = in.readString();
        this.devIndex = in.readString();
        this.deviceSerial = in.readString();
        this.floorNumber = in.readString();
        this.hkDeviceId = in.readString();
        this.periodNumber = in.readString();
        this.roomNumber = in.readString();
        this.unitNumber = in.readString();
        this.unitType = in.readString();
        this.validateCode = in.readString();
        this.roomNumber1 = in.readString();
        this.token = in.readString();
        this.deviceId = in.readString();
        this.resourceName = in.readString();
    }
}
