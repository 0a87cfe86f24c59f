/*
 * Carries one merchant's page data and can travel between screens in a Parcel. writeToParcel
 * writes the thirteen strings and then the image list, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same sequence. The stream holds no field names, so position
 * alone decides which value lands in which field.
 */
package com.smart.property.owner.mall.body;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A merchant page. businessStatus "2" is closed; deliveryMethod "1" pickup, "2" delivery,
 * "3" both; business times are "HH:mm:ss". Passed between screens as a Parcelable.
 */
public class MerchantDetailsBody implements Parcelable {

    private String merchantId;

    private String merchantName;

    private String address;

    private String avatar;

    private String latitude;

    private String longitude;

    private String distance;

    private String evaluationNumber;

    private String introduction;

    private String businessStartTime;

    private String businessEndTime;

    private String businessStatus;

    private String deliveryMethod;

    private List<String> imgList;

    public String getMerchantId() {
        return merchantId;
    }

    /**
     * The only setter, so merchantId is the one field app code can change on an existing instance.
     */
    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getEvaluationNumber() {
        return evaluationNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * 0 states that no file descriptors are written, which holds since only strings and a string
     * list are.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in MerchantDetailsBody(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding its write here and its read in the Parcel constructor at the
        // same position; adding it to one side only shifts every later value, so deliveryMethod
        // would be read from the image list's data.
        dest.writeString(this.merchantId);
        dest.writeString(this.merchantName);
        dest.writeString(this.address);
        dest.writeString(this.avatar);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.distance);
        dest.writeString(this.evaluationNumber);
        dest.writeString(this.introduction);
        dest.writeString(this.businessStartTime);
        dest.writeString(this.businessEndTime);
        dest.writeString(this.businessStatus);
        dest.writeString(this.deliveryMethod);
        // A null list is written as a length of -1, which createStringArrayList reads back as
        // null, so both null and an empty list survive the trip.
        dest.writeStringList(this.imgList);
    }

    /**
     * Leaves every field null, for building an instance without a Parcel.
     */
    public MerchantDetailsBody() {
    }

    protected MerchantDetailsBody(Parcel in) {
        // readString returns null where writeString was given null, so a missing field stays null
        // after the trip.
        this.merchantId = in.readString();
        this.merchantName = in.readString();
        this.address = in.readString();
        this.avatar = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.distance = in.readString();
        this.evaluationNumber = in.readString();
        this.introduction = in.readString();
        this.businessStartTime = in.readString();
        this.businessEndTime = in.readString();
        this.businessStatus = in.readString();
        this.deliveryMethod = in.readString();
        this.imgList = in.createStringArrayList();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild the object, so renaming or removing
     * it breaks reading from a Parcel.
     */
    public static final Creator<MerchantDetailsBody> CREATOR = new Creator<MerchantDetailsBody>() {
        @Override
        public MerchantDetailsBody createFromParcel(Parcel source) {
            return new MerchantDetailsBody(source);
        }

        @Override
        public MerchantDetailsBody[] newArray(int size) {
            return new MerchantDetailsBody[size];
        }
    };
}
