/*
 * Holds a type code, a latitude and longitude pair, a location text and a face photo string, and
 * can be flattened into an Android Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what the platform uses to rebuild
 * instances.
 */
package com.smart.property.owner.event;

import android.os.Parcel;
import android.os.Parcelable;

public class EventHumanFaceFinish implements Parcelable {
    public int type;
    public double latitude;
    public double longitude;
    public String location;
    public String facePhoto;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order int, double, double, String, String must match the reads in the Parcel
        // constructor, or fields come back shifted.
        dest.writeInt(this.type);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.location);
        dest.writeString(this.facePhoto);
    }

    public EventHumanFaceFinish() {
    }

    protected EventHumanFaceFinish(Parcel in) {
        this.type = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.location = in.readString();
        this.facePhoto = in.readString();
    }

    public static final Parcelable.Creator<EventHumanFaceFinish> CREATOR = new Parcelable.Creator<EventHumanFaceFinish>() {
        @Override
        public EventHumanFaceFinish createFromParcel(Parcel source) {
            return new EventHumanFaceFinish(source);
        }

        @Override
        public EventHumanFaceFinish[] newArray(int size) {
            return new EventHumanFaceFinish[size];
        }
    };
}
