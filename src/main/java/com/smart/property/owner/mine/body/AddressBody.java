/*
 * Holds one delivery address and carries it between Android components as a Parcelable. All eight
 * fields are strings. writeToParcel writes them and the Parcel constructor reads them back in the
 * same sequence. Android calls CREATOR to rebuild instances, through that constructor. In the code
 * shown, only the Parcel constructor assigns fields, so an address made with the public
 * constructor has every getter return null.
 */
package com.smart.property.owner.mine.body;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address; isDefault is "Y" or "N". Passed between screens as a Parcelable.
 */
public class AddressBody implements Parcelable {

    private String receivingAddressId;

    private String consignee;

    private String phone;

    private String area;

    private String address;

    /**
     * The default flag is text, not a boolean, so callers compare it with "Y".
     */
    private String isDefault;

    /**
     * Latitude and longitude are kept as text and have to be parsed before any numeric use.
     */
    private String latitude;

    private String longitude;

    public String getReceivingAddressId() {
        return receivingAddressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // This returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * The write order must match the read order in AddressBody(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receivingAddressId);
        dest.writeString(this.consignee);
        dest.writeString(this.phone);
        dest.writeString(this.area);
        dest.writeString(this.address);
        dest.writeString(this.isDefault);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    /**
     * This no-argument constructor leaves all eight fields null.
     */
    public AddressBody() {
    }

    /**
     * Each readString here takes the next value in the order writeToParcel wrote it. Adding a
     * field means adding it at the same position in both methods, or every later field shifts.
     */
    protected AddressBody(Parcel in) {
        this.receivingAddressId = in.readString();
        this.consignee = in.readString();
        this.phone = in.readString();
        this.area = in.readString();
        this.address = in.readString();
        this.isDefault = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels an AddressBody. newArray builds
     * typed arrays for parcelled lists.
     */
    public static final Creator<AddressBody> CREATOR = new Creator<AddressBody>() {
        @Override
        public AddressBody createFromParcel(Parcel source) {
            return new AddressBody(source);
        }

        @Override
        public AddressBody[] newArray(int size) {
            return new AddressBody[size];
        }
    };
}
