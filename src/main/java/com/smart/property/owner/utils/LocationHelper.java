/*
 * Wraps one shared AMap location client set up for a single high-accuracy fix. The client and its
 * options are static, so every LocationHelper instance, public constructor included, uses the same
 * client. setLocationListener registers the listener and starts a request; clearLocationListener
 * then unregisters that same listener, so the two must be paired.
 */
package com.smart.property.owner.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.smart.property.owner.app.SPO;

public class LocationHelper {
    private static LocationHelper instance;
    /**
     * Created once on first construction and kept for the life of the process.
     */
    private static AMapLocationClient mlocationClient;
    private static AMapLocationClientOption mLocationOption;
    private AMapLocationListener locationListener;

    public LocationHelper() {
        if (mlocationClient == null)
            mlocationClient = new AMapLocationClient(SPO.app);
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            // One-shot mode delivers a single result per startLocation call, so each new fix needs
            // another setLocationListener call.
            mLocationOption.setOnceLocation(true);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public LocationHelper setLocationListener(AMapLocationListener locationListener) {
        this.locationListener = locationListener;
        if (mlocationClient != null) {
            mlocationClient.setLocationListener(locationListener);
            // Starting on every call means re-registering a listener also triggers a new location
            // request.
            mlocationClient.startLocation();
        }
        return this;
    }

    /**
     * 移除定位监听
     */
    public void clearLocationListener() {
        if (mlocationClient != null) {
            // Only the most recently set listener is removed, because setting a new one replaces
            // the stored reference.
            mlocationClient.unRegisterLocationListener(locationListener);
            locationListener = null;
        }
    }

}
