/*
 * Carries a car rental submission between Android components as a Parcelable, with vehicle, plate,
 * payment, contact, dates, price and resource fields. writeToParcel writes all fifteen strings in
 * a fixed order, and the Parcel constructor reads them back in that exact order. CREATOR hands
 * that constructor to the framework.
 */
package com.smart.property.owner.body;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitRentBody implements Parcelable {

    public static final Parcelable.Creator<SubmitRentBody> CREATOR = new Parcelable.Creator<SubmitRentBody>() {
        @Override
        public SubmitRentBody createFromParcel(Parcel source) {
            return new SubmitRentBody(source);
        }

        @Override
        public SubmitRentBody[] newArray(int size) {
            return new SubmitRentBody[size];
        }
    };

    public String carmodelid;
    public String cartypeid;
    public String chargingStandard;
    public String defrayMethod;
    public String empMoblie;
    public String empName;
    public String endDate;
    public String housResourcesId;
    public String ownerVehicleId;
    public String payMethod;
    public String plateNumber;
    public String startDate;
    /**
     * The price is kept as text, so it travels unchanged and is not checked here.
     */
    public String totalPrice;
    public String resourceNumber;
    public String resourceName;


    public SubmitRentBody() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout of the parcel. A new field must go in at the same place in both
        // this method and the Parcel constructor, or every later value lands in the wrong field.
        dest.writeString(this.carmodelid);
        dest.writeString(this.cartypeid);
        dest.writeString(this.chargingStandard);
        dest.writeString(this.defrayMethod);
        dest.writeString(this.empMoblie);
        dest.writeString(this.empName);
        dest.writeString(this.endDate);
        dest.writeString(this.housResourcesId);
        dest.writeString(this.ownerVehicleId);
        dest.writeString(this.payMethod);
        dest.writeString(this.plateNumber);
        dest.writeString(this.startDate);
        dest.writeString(this.totalPrice);
        dest.writeString(this.resourceNumber);
        dest.writeString(this.resourceName);
    }

    /**
     * Reads are positional: the first string becomes carmodelid, the second cartypeid, and so on,
     * one for one with writeToParcel.
     */
    protected SubmitRentBody(Parcel in) {
        this.carmodelid = in.readString();
        this.cartypeid = in.readString();
        this.chargingStandard = in.readString();
        this.defrayMethod = in.readString();
        this.empMoblie = in.readString();
        this.empName = in.readString();
        this.endDate = in.readString();
        this.housResourcesId = in.readString();
        this.ownerVehicleId = in.readString();
        this.payMethod = in.readString();
        this.plateNumber = in.readString();
        this.startDate = in.readString();
        this.totalPrice = in.readString();
        this.resourceNumber = in.readString();
        this.resourceName = in.readString();
    }
}
