/*
 * Carries a resource and its list of sub-entries between Android components by writing itself into
 * a Parcel and rebuilding from one. The outer writeToParcel writes an int, two strings and then
 * subList, and the Parcel constructor reads them back in that same order. SubListBean does the
 * same with three strings and a byte. Each class's CREATOR gives the framework a way to call its
 * Parcel constructor and to make typed arrays.
 */
package com.smart.property.owner.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CarPositionRentBody implements Parcelable {

    /**
     * This id is an int here, while SubListBean keeps its id as a String, so the two are written
     * and read with different Parcel calls.
     */
    public int housResourcesId;
    public String resourceName;
    public String resourceNumber;
    public List<SubListBean> subList;

    public static class SubListBean implements Parcelable {

        public static final Parcelable.Creator<SubListBean> CREATOR = new Parcelable.Creator<SubListBean>() {
            @Override
            public SubListBean createFromParcel(Parcel source) {
                return new SubListBean(source);
            }

            @Override
            public SubListBean[] newArray(int size) {
                return new SubListBean[size];
            }
        };

        public String housResourcesId;
        public String resourceName;
        public String resourceNumber;
        public boolean isSelect;

        public SubListBean() {
        }

        protected SubListBean(Parcel in) {
            this.housResourcesId = in.readString();
            this.resourceName = in.readString();
            this.resourceNumber = in.readString();
            // The flag travels as one byte: true is written as 1 and read back as true because 1
            // != 0, and false is written as 0.
            this.isSelect = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.housResourcesId);
            dest.writeString(this.resourceName);
            dest.writeString(this.resourceNumber);
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }
    }

    public CarPositionRentBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; swapping two lines
        // would put values into the wrong fields.
        dest.writeInt(this.housResourcesId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceNumber);
        dest.writeList(this.subList);
    }

    protected CarPositionRentBody(Parcel in) {
        this.housResourcesId = in.readInt();
        this.resourceName = in.readString();
        this.resourceNumber = in.readString();
        // A fresh list is made first because readList adds elements to the list it is given. The
        // SubListBean class loader lets it rebuild those entries.
        this.subList = new ArrayList<SubListBean>();
        in.readList(this.subList, SubListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarPositionRentBody> CREATOR = new Parcelable.Creator<CarPositionRentBody>() {
        @Override
        public CarPositionRentBody createFromParcel(Parcel source) {
            return new CarPositionRentBody(source);
        }

        @Override
        public CarPositionRentBody[] newArray(int size) {
            return new CarPositionRentBody[size];
        }
    };
}
