/*
 * Fixed destination: the constructor sets all four fields and only getters follow, so the values
 * cannot change afterward.
 */
package com.smart.property.owner.body;

/**
 * Destination handed to the navigation-app chooser.
 */
public class StartMapBody {

    private String latitude;

    private String longitude;

    private String merchantName;

    private String address;

    /**
     * The first two arguments are both text coordinates in the order latitude, longitude; swapping
     * them raises no error but gives a wrong point.
     */
    public StartMapBody(String latitude, String longitude, String merchantName, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.merchantName = merchantName;
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getAddress() {
        return address;
    }
}
