/*
 * Holds one owner vehicle record as strings: plate, brand, colour, type, lease start and end,
 * parking lot and parking type. It is Parcelable, so it can be passed between Android components
 * in an Intent or Bundle. The nine fields are written by writeToParcel and read back by the Parcel
 * constructor, which CREATOR calls. Both methods must list the fields in the same order.
 */
package com.smart.property.owner.mine.body;

import android.os.Parcel;
import android.os.Parcelable;

public class CarBody implements Parcelable {

	private String carBrand;
	private String carColour;
	private String carType;
	private String leaseEndDate;
	private String leaseStartDate;
	private String numberPlate;
	private String ownerVehicleId;//车辆ID
	private String parkingLot;//车位号
	private String parkingType;

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarColour() {
		return carColour;
	}

	public void setCarColour(String carColour) {
		this.carColour = carColour;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getLeaseEndDate() {
		return leaseEndDate;
	}

	public void setLeaseEndDate(String leaseEndDate) {
		this.leaseEndDate = leaseEndDate;
	}

	public String getLeaseStartDate() {
		return leaseStartDate;
	}

	public void setLeaseStartDate(String leaseStartDate) {
		this.leaseStartDate = leaseStartDate;
	}

	public String getNumberPlate() {
		return numberPlate;
	}

	public void setNumberPlate(String numberPlate) {
		this.numberPlate = numberPlate;
	}

	public String getOwnerVehicleId() {
		return ownerVehicleId;
	}

	public void setOwnerVehicleId(String ownerVehicleId) {
		this.ownerVehicleId = ownerVehicleId;
	}

	public String getParkingLot() {
		return parkingLot;
	}

	public void setParkingLot(String parkingLot) {
		this.parkingLot = parkingLot;
	}

	public String getParkingType() {
		return parkingType;
	}

	public void setParkingType(String parkingType) {
		this.parkingType = parkingType;
	}

	public CarBody() {
	}

	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the parcel layout. Adding, removing or reordering a field needs the same
	 * change in the Parcel constructor, or values land in the wrong fields. writeString accepts
	 * null, so unset fields come back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.carBrand);
		dest.writeString(this.carColour);
		dest.writeString(this.carType);
		dest.writeString(this.leaseEndDate);
		dest.writeString(this.leaseStartDate);
		dest.writeString(this.numberPlate);
		dest.writeString(this.ownerVehicleId);
		dest.writeString(this.parkingLot);
		dest.writeString(this.parkingType);
	}

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them.
	 */
	protected CarBody(Parcel in) {
		this.carBrand = in.readString();
		this.carColour = in.readString();
		this.carType = in.readString();
		this.leaseEndDate = in.readString();
		this.leaseStartDate = in.readString();
		this.numberPlate = in.readString();
		this.ownerVehicleId = in.readString();
		this.parkingLot = in.readString();
		this.parkingType = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild CarBody instances and arrays from a
	 * parcel.
	 */
	public static final Creator<CarBody> CREATOR = new Creator<CarBody>() {
		@Override
		public CarBody createFromParcel(Parcel source) {
			return new CarBody(source);
		}

		@Override
		public CarBody[] newArray(int size) {
			return new CarBody[size];
		}
	};
}
