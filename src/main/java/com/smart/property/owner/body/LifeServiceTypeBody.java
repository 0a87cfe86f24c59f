/*
 * Holds a life service type with an image, an id, a name and a selection flag. It goes through a
 * Parcel as three strings followed by one byte, and the Parcel constructor reads them back in
 * exactly that order. A boolean true is written as 1 and restored because 1 != 0.
 */
package com.smart.property.owner.body;

import android.os.Parcel;
import android.os.Parcelable;

public class LifeServiceTypeBody implements Parcelable {

    public String imgUri;
    public String serviceTypeId;
    public String serviceTypeName;
    public boolean isSelect;

    /**
     * Takes the name before the id, the reverse of the field order, and leaves imgUri null.
     * Entries built in code this way therefore carry no image.
     */
    public LifeServiceTypeBody(String serviceTypeName, String serviceTypeId, boolean isSelect) {
        this.serviceTypeName = serviceTypeName;
        this.serviceTypeId = serviceTypeId;
        this.isSelect = isSelect;
    }

    /**
     * Used when fields are filled in one by one; isSelect stays false until it is set.
     */
    public LifeServiceTypeBody() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUri);
        dest.writeString(this.serviceTypeId);
        dest.writeString(this.serviceTypeName);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected LifeServiceTypeBody(Parcel in) {
        this.imgUri = in.readString();
        this.serviceTypeId = in.readString();
        this.serviceTypeName = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<LifeServiceTypeBody> CREATOR = new Creator<LifeServiceTypeBody>() {
        @Override
        public LifeServiceTypeBody createFromParcel(Parcel source) {
            return new LifeServiceTypeBody(source);
        }

        @Override
        public LifeServiceTypeBody[] newArray(int size) {
            return new LifeServiceTypeBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
